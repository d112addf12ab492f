package com.streamsicle;

import com.streamsicle.fluid.InteractiveStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The controller behind servlet/Streamsicle. It keeps the chosen tab and folder in the session,
 * carries out the action asked for, gives the pages their attributes and forwards to main.jsp.
 * Actions that change something answer with a redirect to the plain page, so that the page's
 * 60-second refresh does not repeat them.
 */
public class Streamsicle extends HttpServlet {

    private static final List TABS = Arrays.asList(new String[] {"requestTree", "playHistory", "searchreq"});

    private volatile MP3Library library;
    private InteractiveStream stream;
    private List exstreamers;

    /** A context parameter of web.xml, which a system property of the same name overrides. */
    private String setting(String name) {
        String value = System.getProperty(name);
        if (value == null)
            value = getServletContext().getInitParameter(name);
        return value == null ? "" : value.trim();
    }

    public void init() {
        library = new MP3Library(new File(setting("musicDirectory")));
        stream = new InteractiveStream(library.getRoot());
        stream.start();
        if ("true".equals(setting("showSongTimes")))
            getServletContext().setAttribute("showSongTimes", "true");
        String addresses = setting("exstreamers");
        String[] list = addresses.length() == 0 ? new String[0] : addresses.split("\\s*,\\s*");
        exstreamers = Arrays.asList(list);
        getServletContext().setAttribute("exstreamers", list);
    }

    public void destroy() {
        stream.shutdown();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGet(request, response);
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        HttpSession session = request.getSession();
        String action = request.getParameter("action");
        if ("m3u".equals(action)) {
            int minutes = number(request.getParameter("timer"), -1);
            response.setContentType("audio/x-mpegurl");
            response.getWriter().print("#EXTM3U\r\n#EXTINF:-1,Streamsicle\r\n" + streamURL(request)
                    + (minutes >= 0 ? "&timer=" + minutes : "") + "\r\n");
            return;
        }
        if ("stream".equals(action)) {
            listen(number(request.getParameter("timer"), -1), response);
            return;
        }
        if ("info".equals(action)) {
            request.setAttribute("song", find(request.getParameter("fileID")));
            getServletContext().getRequestDispatcher("/songInfo.jsp").forward(request, response);
            return;
        }
        if (action != null) {
            act(action, request, session);
            response.sendRedirect(request.getContextPath() + "/servlet/Streamsicle");
            return;
        }

        String tab = request.getParameter("rightTab");
        if (TABS.contains(tab))
            session.setAttribute("rightTab", tab);
        // The folder asked for, else the one kept in the session, else the root: an unknown id,
        // or one that a rescan has made a song, leaves the page working.
        MP3File dir = find(request.getParameter("dirID"));
        if (dir == null || !dir.directory)
            dir = library.get(number(String.valueOf(session.getAttribute("dirID")), 0));
        if (dir == null || !dir.directory)
            dir = library.getRoot();
        session.setAttribute("dirID", new Integer(dir.getFileID()));
        request.setAttribute("currDirID", dir);
        request.setAttribute("upDirID", new Integer(dir.getParent().getFileID()));
        request.setAttribute("MP3dirList", dir.dirs);
        request.setAttribute("MP3fileList", dir.songs);
        request.setAttribute("dirList", names(dir.dirs));
        request.setAttribute("dirIDList", ids(dir.dirs));
        request.setAttribute("fileList", names(dir.songs));
        request.setAttribute("fileIDList", ids(dir.songs));
        request.setAttribute("stream", stream);
        String search = request.getParameter("search");
        if (search != null)
            request.setAttribute("searchResults", library.search(search));
        getServletContext().getRequestDispatcher("/main.jsp").forward(request, response);
    }

    private void act(String action, HttpServletRequest request, HttpSession session) {
        String fileID = request.getParameter("add".equals(action) ? "song" : "fileID");
        int id = number(fileID, -1);
        MP3File file = library.get(id);
        if ("add".equals(action) && file != null && !file.directory) {
            stream.addToQueue(file);
        } else if ("playall".equals(action) && file != null && file.directory) {
            for (int i = 0; i < file.songs.size(); i++)
                stream.addToQueue((MP3File) file.songs.elementAt(i));
        } else if ("setrandom".equals(action) && file != null && file.directory) {
            stream.setRandomRoot(file);
        } else if ("skip".equals(action)) {
            stream.skip();
        } else if ("remove".equals(action)) {
            stream.removeFromQueue(id);
        } else if ("totop".equals(action)) {
            stream.moveInQueue(id, Integer.MAX_VALUE);
        } else if ("tobottom".equals(action)) {
            stream.moveInQueue(id, Integer.MIN_VALUE);
        } else if ("move".equals(action)) {
            stream.moveInQueue(id, number(request.getParameter("numSpaces"), 0));
        } else if ("randomizeQueue".equals(action)) {
            stream.randomizeQueue();
        } else if ("clearQueue".equals(action)) {
            stream.clearQueue();
        } else if ("reloadFiles".equals(action)) {
            String password = request.getParameter("password");
            if (password != null && password.length() > 0 && password.equals(setting("reloadPassword"))) {
                library = new MP3Library(new File(setting("musicDirectory")));
                stream.setRandomRoot(library.getRoot());
                session.setAttribute("message", "Files reloaded.");
            } else {
                session.setAttribute("message", "Reload refused: wrong password.");
            }
        } else if ("startExstreamer".equals(action) || "stopExstreamer".equals(action)) {
            String addr = request.getParameter("addr");
            // Only the configured players are called, so the server sends no request elsewhere.
            if (!exstreamers.contains(addr))
                return;
            boolean start = "startExstreamer".equals(action);
            String command;
            try {
                command = start ? "L=" + URLEncoder.encode(streamURL(request), "UTF-8") : "ac=3";
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + addr + "/rc.cgi?" + command).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (c.getResponseCode() != 200)
                    throw new IOException("HTTP " + c.getResponseCode());
                c.disconnect();
                session.setAttribute("message", "exStreamer " + addr + (start ? " started." : " stopped."));
            } catch (IOException e) {
                session.setAttribute("message", "exStreamer " + addr + " did not answer: " + e.getMessage());
            }
        }
    }

    /** The URL of the stream on this server, as the request reached it. */
    private static String streamURL(HttpServletRequest request) {
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                + request.getContextPath() + "/servlet/Streamsicle/stream.mp3?action=stream";
    }

    /**
     * Sends the shared stream to one listener until it leaves or, with a timer, until that many
     * minutes have passed.
     */
    private void listen(int minutes, HttpServletResponse response) throws IOException {
        long end = minutes < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + minutes * 60000L;
        response.setContentType("audio/mpeg");
        OutputStream out = response.getOutputStream();
        BlockingQueue pieces = new LinkedBlockingQueue(64);
        stream.addListener(pieces);
        try {
            for (long now = System.currentTimeMillis(); now < end; now = System.currentTimeMillis()) {
                byte[] piece = (byte[]) pieces.poll(Math.min(1000, end - now), TimeUnit.MILLISECONDS);
                if (piece != null) {
                    out.write(piece);
                    out.flush();
                }
            }
        } catch (InterruptedException e) {
            // the server is stopping
        } finally {
            stream.removeListener(pieces);
        }
    }

    private MP3File find(String fileID) {
        return library.get(number(fileID, -1));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String[] names(Vector files) {
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((MP3File) files.elementAt(i)).getName();
        return names;
    }

    private static int[] ids(Vector files) {
        int[] ids = new int[files.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((MP3File) files.elementAt(i)).getFileID();
        return ids;
    }
}
