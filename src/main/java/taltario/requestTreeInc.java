/*
 * Builds the "browse available files" panel for one directory as an HTML table fragment. The
 * request supplies the current directory and Vectors of subdirectory and song MP3File entries. The
 * session supplies the directory ID used by "Request All". First it writes a breadcrumb by walking
 * parent links from the current directory up to the root. Next come rows for the subdirectories
 * flagged as random roots. Last, if there are any songs, it writes a "Choose a Song" heading and
 * one row per song with a popup icon, an add link and an optional play time. Exceptions discard
 * buffered output and go to the page context's handler.
 */
package taltario;

import com.streamsicle.MP3File;
import com.streamsicle.util.Utils;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.HttpJspBase;

/**
 *
 * A class that generates the 'browse available files' panel 
 *
 */
@SuppressWarnings("all")
public class requestTreeInc extends HttpJspBase {


  /**
   * Static and shared across requests: it is set after the first call so that _jspx_init is
   * skipped afterwards.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JasperException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;

    try {
      if (!_jspx_inited) {
	_jspx_init();
	_jspx_inited = true;
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=8859_1");
      pageContext = _jspxFactory.getPageContext(this, request, response,
		"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n");

		  
	Integer upDirID = (Integer) request.getAttribute("upDirID");
	// This must be a non-null MP3File under "currDirID", because the breadcrumb walk below
	// dereferences it straight away.
	MP3File currDir = (MP3File) request.getAttribute("currDirID");
	
	String[] dirList =  (String[]) request.getAttribute("dirList");
	int[] dirIDList = (int[]) request.getAttribute("dirIDList");
        String[] songList = (String[]) request.getAttribute("fileList");
	int[] songIDList = (int[]) request.getAttribute("fileIDList");
        
	// Both Vectors must be present and hold MP3File entries. Their sizes drive the directory and
	// song loops.
	Vector mp3SongList = (Vector) request.getAttribute("MP3fileList");
        Vector mp3DirList = (Vector) request.getAttribute("MP3dirList");
        
	// This needs an existing session that holds "dirID". Its string form becomes the fileID
	// parameter of the "Request All" link.
	String rDirID = session.getAttribute("dirID").toString();
	// A String's length can never exceed Integer.MAX_VALUE, so with this limit the truncation
	// branches below never shorten a name.
	int columnChars = Integer.MAX_VALUE;
	// Unlike the other panels, this base ends in "/", so the links below append "servlet/..." with
	// no leading slash.
	String servletURL = request.getContextPath()+"/";
        String lookURL = request.getContextPath()+"/look_default/";

	
      
      out.write("\r\n\r\n  <TABLE cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\r\n    <tr>\r\n        <td colspan=\"3\" class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=1 height=2 alt=\"\" border=\"0\"></td>\r\n    </tr>\r\n    <tr>\r\n        <td class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=2 height=1 alt=\"\" border=\"0\"></td>\r\n        <td class=\"content\"><img src=\"");
      out.print(lookURL);
      out.write("img/headers/hdr_songsavailable.gif\" alt=\"\" width=\"370\" height=\"18\" border=\"0\" />\r\n  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n   <TR valign=\"top\">\r\n    <td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n    <td class=\"content\" colspan=\"5\">\r\n        <b>Browsing\r\n        ");

        // browsing location
        
        MP3File current = currDir;
        String fileName;
        // Parents are found from child to root, so they are pushed here and popped afterwards to
        // print the path root-first.
        Stack s = new Stack();
        
        // The walk stops at the entry that is its own parent (compared by reference), which is
        // taken as the root. A parent chain that never reaches such an entry would not end.
        while (current != current.getParent()) {
            s.push(current);
            current = current.getParent();
        }
        
        // The root is pushed on its own because the loop exits before pushing it.
        s.push(current);
        
        while (s.size() > 0) {
            current = (MP3File) s.pop();
            fileName = current.getName();
            // The root usually has an empty name, so it is shown as "Top". Example: for directory
            // C under B under root A, the output is /Top/B/C, each part linking to its dirID.
            if ("".equals(fileName))
                fileName = "Top";
        
      out.write("/<a href=\"");
      out.print(servletURL);
      out.write("servlet/Streamsicle?dirID=");
      out.print(current.getFileID());
      out.write("\" class=\"actionTextsmall\">");
      out.print(Utils.htmlSanitize(fileName));
      out.write("</a>");
 } 
      out.write("\r\n    </b><br><br>\r\n\t</td>\r\n\t</tr>\r\n\r\n\r\n");

	String dirName = "";
	
	for (int t=0; t < mp3DirList.size(); t++) {
	    dirName = ((MP3File) mp3DirList.elementAt(t)).getName();
		
	    int fileID = ((MP3File) mp3DirList.elementAt(t)).getFileID();
	    if (dirName.length() > columnChars)
		dirName = "..." + dirName.substring(dirName.length() - columnChars);
      out.write("\r\n            ");
 // Only subdirectories flagged as random roots get a row. Other entries in mp3DirList write
 // nothing but whitespace.
 if (((MP3File) mp3DirList.elementAt(t)).getIsARandomRoot()) { 
      out.write("\r\n            <tr>\r\n            <td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      // The popup script reads dirId to offer random play from this directory. The name link
      // instead browses into it through the dirID parameter.
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n            <td class=\"content\" width=\"10\">&nbsp;</td>\r\n            <td class=\"content\"><A HREF=\"#\" onclick=\"javascript: dirId=");
      out.print(fileID);
      out.write("; return !showPopup('dirPopup', event);\" class=\"actionTextsmall\"><img src=\"");
      out.print(lookURL);
      out.write("img/icons/mini-nub.gif\" align=\"center\" border=\"0\" alt=\"Play randomly from here\"></A></td>\r\n            <td class=\"content\" width=\"1\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n\t\t    <td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n\t\t    <td class=\"content\" width=\"500\">\r\n                    <A title=\"");
      out.print(Utils.htmlSanitize(dirName));
      out.write("\" HREF=\"");
      out.print(servletURL);
      out.write("servlet/Streamsicle?dirID=");
      out.print(fileID);
      out.write("\" class=\"actionTextsmall\">");
      out.print(Utils.htmlSanitize(dirName));
      out.write("</A><br>\r\n \t\t    </td>\r\n   \t        </TR>\r\n            ");
} 
      out.write("\r\n");

	}
      out.write("\r\n\r\n");
// The "Choose a Song" heading and the "Request All" link appear only when the directory has at
// least one song.
if (mp3SongList.size() > 0) { 
      out.write("\r\n\r\n\t<TR valign=\"top\">\r\n\t\t<td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n\t\t<td class=\"content\" colspan=\"5\">\r\n\t\t\t<br>\r\n\t\t\t<strong>Choose a Song</strong> <A HREF=\"");
      out.print(servletURL);
      out.write("servlet/Streamsicle?action=playall&fileID=");
      out.print(rDirID);
      out.write("\" class=\"actionTextsmall\">[Request All]</A><br><br></td>\r\n\t    </TR>\r\n");
 
	String songName = "";
        for (int t=0; t < mp3SongList.size(); t++) {
	    songName = ((MP3File) mp3SongList.elementAt(t)).getName();
	    int fileID = ((MP3File) mp3SongList.elementAt(t)).getFileID();
	    if (songName.length() > columnChars)
		songName = "..." +
		    songName.substring(songName.length() - columnChars);

            // The same element fetched again, kept to read the artist and play time below.
            MP3File m = (MP3File) mp3SongList.elementAt(t);
            
      out.write("\r\n\r\n    <TR>\r\n\t\t<td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n\t\t<td class=\"content\" width=\"10\">&nbsp;</td>\r\n        <td class=\"content\" width=\"14\"><a href=\"#\" onclick=\"javascript: artistName='");
      out.print(Utils.htmlSanitize(Utils.jsEscape(Utils.stripSpaces(m.getArtist()))));
      out.write("'; id3FileId=");
      // The popup ID is taken from the parallel int array at the same index, not from the MP3File.
      // songIDList must therefore have at least as many entries as mp3SongList, in the same order,
      // or the page fails with an index error.
      out.print(songIDList[t]);
      out.write("; return !showPopup('songRequestPopup', event);\" class=\"actionTextsmall\"><img src=\"");
      out.print(lookURL);
      out.write("img/icons/mini-nub.gif\" border=\"0\" alt=\"Click for song info\"></a></td>\r\n        <td class=\"content\" width=\"1\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n        <td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n        <td class=\"content\" width=\"500\">\r\n            <A title=\"");
      out.print(Utils.htmlSanitize(songName));
      out.write("\" HREF=\"");
      out.print(servletURL);
      out.write("servlet/Streamsicle?action=add&song=");
      out.print(fileID);
      out.write("\" class=\"actionTextsmall\">");
      out.print(Utils.htmlSanitize(songName));
      out.write("</A>\r\n            ");

                            // Unlike the history panel, this also skips songs whose play time
                            // string is empty, which avoids printing an empty "()".
                            if (application.getAttribute("showSongTimes") != null && m.getTimeLength().length() > 0) {
                        
      out.write("\r\n                &nbsp;(");
      out.print(m.getTimeLength());
      out.write(")\r\n            ");
 } 
      out.write("\r\n        </td>\r\n\t</TR>\r\n\r\n\r\n\r\n");

	  } // for loop
			     
      out.write("\r\n\r\n");
  } // if length > 0 
      out.write("\r\n        <tr>\r\n            <td class=\"content\" colspan=\"6\" height=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n        </tr>\r\n   </TD>\r\n   </TR>\r\n   </table>\r\n   </td>\r\n   <td class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=2 height=1 alt=\"\" border=\"0\"></td>\r\n   </tr>\r\n    <tr>\r\n        <td colspan=\"3\" class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=1 height=2 alt=\"\" border=\"0\"></td>\r\n    </tr>\r\n</TABLE>\r\n");
    } catch (Exception ex) {
      // Partially written rows are dropped before the exception handler runs.
      if (out.getBufferSize() != 0)
        out.clearBuffer();
      pageContext.handlePageException(ex);
    } finally {
      try {
        // The page context is released in the inner finally even if this flush throws.
        out.flush();
      } finally {
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
