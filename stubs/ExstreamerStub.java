// A stand-in for the exStreamer, the network MP3 player that this program can tell to play its
// stream; the device itself is not to be had here. It takes the device's rc.cgi commands over
// HTTP, prints each one and keeps the state they set.
// Start: java stubs/ExstreamerStub.java [PORT]   (8099 when none is given)

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class ExstreamerStub {

    static String playing = null;  // the URL it was told to play, null when stopped
    static int volume = 10;        // 0 to 20

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rc.cgi", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? "" : query).split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                if (kv[0].equals("L"))
                    playing = value;
                else if (pair.equals("ac=3"))
                    playing = null;
                else if (pair.equals("ac=19"))
                    volume = Math.min(20, volume + 1);
                else if (pair.equals("ac=20"))
                    volume = Math.max(0, volume - 1);
            }
            String state = "playing=" + playing + " volume=" + volume;
            System.out.println("rc.cgi?" + query + " -> " + state);
            byte[] body = (state + "\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("exStreamer stand-in on 127.0.0.1:" + port);
    }
}
