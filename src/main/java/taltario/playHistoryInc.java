/*
 * Builds the "Recently Played Songs" panel as an HTML table fragment, written straight to the
 * response. It takes the InteractiveStream stored under the request attribute "stream" and asks
 * its play history for a list. It then writes one row per MP3File in that list. Each row has a
 * popup icon that sets the artist, file ID and parent directory ID for a client-side showPopup
 * call, and a link that adds the song back to the queue. Failures inside _jspService discard any
 * buffered output and go to the page context's exception handling.
 */
package taltario;

import com.streamsicle.MP3File;
import com.streamsicle.fluid.InteractiveStream;
import com.streamsicle.util.Utils;

import java.io.IOException;
import java.util.Enumeration;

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
 * A class that generates the 'Recently Played Songs' panel
 */ 
@SuppressWarnings("all")
public class playHistoryInc extends HttpJspBase {


  /**
   * Static, so it is shared by all requests: it is set after the first call so that later requests
   * skip _jspx_init.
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
      // The arguments are: no error page URL, a session is required, an 8192-character output
      // buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
		"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n");
        // The request must carry an InteractiveStream under "stream". A missing or wrong attribute
        // throws here and ends up in the catch block below. getPlayHistory is called with 30, and
        // the rows follow the order of the returned collection's elements.
        Enumeration e = ((InteractiveStream) request.getAttribute("stream")).getPlayHistory().getPlayHistory(30).elements();
	// This is the display limit for song names. Longer names are cut from the front so that their
	// endings stay visible.
	int columnChars = 55;

	MP3File mp3File;
        
	String servletURL = request.getContextPath();
        String lookURL = request.getContextPath()+"/look_default/";
      
      out.write("\r\n\r\n  <TABLE cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\r\n    <tr>\r\n        <td colspan=\"3\" class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=1 height=2 alt=\"\" border=\"0\"></td>\r\n    </tr>\r\n    <tr>\r\n        <td class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=2 height=1 alt=\"\" border=\"0\"></td>\r\n        <td class=\"content\"><img src=\"");
      out.print(lookURL);
      out.write("img/headers/hdr_history.gif\" alt=\"\" width=\"370\" height=\"18\" border=\"0\" />\r\n  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n");
      out.write("\r\n     <TR valign=\"top\">\r\n      <td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n      <td class=\"content\" colspan=\"5\">\r\n      <strong>Recently Played Songs</strong><br><br></td>\r\n     </TR>\r\n");

	  while(e.hasMoreElements()) {
	      mp3File = (MP3File) e.nextElement();

	      String name = mp3File.getName();
	        
              // Example: a 60-character name keeps its last 55 characters behind "...", so 58
              // characters are shown.
              if (name.length() > columnChars)
        	name = "..." + name.substring(name.length() - columnChars);
      
      out.write("\r\n \r\n    <TR valign=\"top\">\r\n        <td class=\"content\" width=\"6\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n        <td class=\"content\" width=\"10\">&nbsp;</td>\r\n        <td class=\"content\" width=\"16\"><a href=\"#\" onclick=\"javascript: artistName='");
      // The artist is placed inside a single-quoted JavaScript string within an onclick attribute,
      // so spaces are stripped and the text escaped for the script, then for HTML, before printing.
      out.print(Utils.htmlSanitize(Utils.jsEscape(Utils.stripSpaces(mp3File.getArtist()))));
      out.write("'; id3FileId=");
      // The popup script reads id3FileId and dirId. dirId comes from the song's parent directory
      // entry, so each history entry needs a non-null parent.
      out.print(mp3File.getFileID());
      out.write("; dirId=");
      out.print(mp3File.getParent().getFileID());
      out.write("; return !showPopup('historyPopup', event);\" class=\"actionTextsmall\"><img src=\"");
      out.print(lookURL);
      out.write("img/icons/mini-nub.gif\" border=\"0\" alt=\"Click for song info\"></a></td>\r\n        <td class=\"content\" width=\"6\"></td>\r\n        <td class=\"content\" width=\"1\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n        <td class=\"content\" width=\"500\" valign=\"bottom\"><A title=\"");
      // The tooltip uses the full, untruncated name, while the visible link text below uses the
      // shortened one.
      out.print(Utils.htmlSanitize(mp3File.getName()));
      out.write("\" HREF=\"");
      out.print(servletURL);
      out.write("/servlet/Streamsicle?action=add&song=");
      out.print(mp3File.getFileID());
      out.write("\" class=\"actionTextsmall\">");
      out.print(Utils.htmlSanitize(name));
      out.write("</A>");

                            // Play times are shown only while the application-scope attribute
                            // "showSongTimes" is set to something. Its value is never read.
                            if (application.getAttribute("showSongTimes") != null) {
                        
      out.write("\r\n                                &nbsp;(");
      out.print(mp3File.getTimeLength());
      out.write(")\r\n                                ");
 } 
      out.write("</td>\r\n    </TR>\r\n");
 } 
      out.write("\r\n\t<tr>\r\n   \t<td class=\"content\" colspan=\"8\"><img src=\"");
      out.print(servletURL);
      out.write("/img/spacer.gif\" width=\"1\" height=\"1\" border=\"0\" alt=\"\"></td>\r\n   \t</tr>\r\n       </table>\r\n   </td>\r\n   <td class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=2 height=1 alt=\"\" border=\"0\"></td>\r\n   </tr>\r\n    <tr>\r\n        <td colspan=\"3\" class=\"white\"><img src=\"");
      out.print(lookURL);
      out.write("img/spacer.gif\" width=1 height=2 alt=\"\" border=\"0\"></td>\r\n    </tr>\r\n</TABLE>\r\n");
    } catch (Exception ex) {
      // Any partial table still in the buffer is discarded, so the exception handler starts from
      // empty output.
      if (out.getBufferSize() != 0)
        out.clearBuffer();
      pageContext.handlePageException(ex);
    } finally {
      // The nested finally releases the page context even when flushing throws.
      try {
        out.flush();
      } finally {
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
