/*
 * Builds the main HTML page of a music streaming interface on each request. _jspService takes a
 * page context and writer from the default JspFactory, builds two URL prefixes from the request's
 * context path, and writes a head with a stylesheet, scripts and inline JavaScript whose functions
 * go to servlet/Streamsicle with an action query parameter. The body holds hidden popup blocks and
 * a fixed-width layout table whose cells are filled by including other pages: a status page on the
 * left, then a tab bar and a tab page chosen from the session attribute rightTab on the right,
 * then a footer. The one-time init flag is checked before the page context is taken, and the
 * context is released in a finally block after the output is flushed.
 */
package taltario;

import java.io.IOException;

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
 * Page servlet: the container calls _jspService once per request, and all per-request state lives
 * in that method's locals, so the class itself holds only the static init flag.
 */
public class main extends HttpJspBase {


  /**
   * Shared by every instance of this class; once set, _jspx_init is not called again while the
   * class stays loaded.
   */
  private static boolean _jspx_inited = false;

  /**
   * Public no-argument constructor, which the servlet container needs to create the page instance.
   */
  public main( ) {
  }

  /**
   * Runs on the first request that finds the init flag unset; its body is empty, so setting the
   * flag is the only effect of first-request initialization.
   */
  public final void _jspx_init() throws JasperException {
  }

  /**
   * Writes the whole page to the buffered JspWriter; an exception thrown while writing or
   * including is caught below and passed to the page context's error handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // The implicit JSP objects are declared before the try so the catch and finally blocks can
    // reach the writer and page context acquired inside it.
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      // The flag is set only after _jspx_init returns, so an exception from init leaves it unset
      // and the next request tries again.
      if (!_jspx_inited) {
        _jspx_init();
        _jspx_inited = true;
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before any page text is written, so the response writer encodes the output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are this servlet, the request and response, an empty error page URL, true to
      // join or create an HTTP session, an 8192-character output buffer, and autoflush on, so a
      // full buffer is sent to the client instead of raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session is available here because getPageContext was asked for one; it is read further
      // down to choose the right-hand tab page.
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n\r\n");

  // Both prefixes are absolute paths built from the context path: with a context path of "/music",
  // contextPath is "/music/" and basePath is "/music/look_default/", while an application deployed
  // at the root gives "/" and "/look_default/".
  String contextPath = request.getContextPath() + "/";
  // basePath prefixes static assets such as the stylesheet, scripts, images and timer.jsp;
  // contextPath prefixes servlet URLs.
  String basePath = request.getContextPath() + "/look_default/";

      // The meta refresh makes the browser reload the page every 60 seconds, which runs this
      // method again and picks up any change to the session's rightTab.
      out.write("\r\n\r\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head><title>Streamsicle</title>\r\n\r\n<META HTTP-EQUIV=\"refresh\" content=\"60\">\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(basePath);
      out.write("streamsicle.css\">\r\n<script language=\"JavaScript\" src=\"");
      out.print(basePath);
      // reloadFiles copies a prompted password into the hidden field of reloadFilesForm, written
      // at the end of the body, and submits it; renaming that form or its password field breaks
      // this script.
      out.write("window.js\"></script>\r\n</head>\r\n   <SCRIPT language=\"javascript\">\r\n        function reloadFiles() {\r\n            password = window.prompt( \"Enter password for reloading files:\", \"\" );\r\n            document.reloadFilesForm.password.value = password;\r\n            document.reloadFilesForm.submit();\r\n        }\r\n\r\n        function timer( ) {\r\n            win2=window.open( \"");
      out.print(basePath);
      // The popup action functions take no arguments and read the page-global variables declared
      // here, so whatever sets them must do so before a popup link is clicked; the queue popup's
      // up and down links, for example, set moveAmount to 1 or -1 just before calling moveInQueue.
      out.write("timer.jsp\", \"sleepTimer\", \"toolbar=no,location=no,width=450,height=180,resizable=yes\" );\r\n            win2.focus();\r\n        }\r\n\r\n        /**\r\n         * Functions to do actions on popups\r\n         */\r\n\r\n        var artistName = \"\";        // For Allmusic lookup\r\n        var id3FileId = 0;          // For ID3 popup info window\r\n        var dirId = 0;              // For setting random playpoint\r\n        var queueFileId = 0;        // For doing things to the queue\r\n        var moveAmount = 0;         // Number of spaces to move in queue\r\n\r\n        function allMusic() {\r\n            window.open('http://www.allmusic.com/cg/amg.dll?P=amg&uid=search&opt1=1&sql='+artistName,\"_blank\",\"\");\r\n            // window.location = 'http://www.allmusic.com/cg/amg.dll?P=amg&uid=search&opt1=1&sql='+artistName;\r\n        }\r\n\r\n        function songInfo() {\r\n            win1=window.open( '");
      out.print(contextPath);
      // Each action function appends its id to the contextPath prefix, which is printed inside a
      // single-quoted JavaScript string, to form the servlet URL it navigates to.
      out.write("servlet/Streamsicle?action=info&fileID='+id3FileId, \"songInfo\", \"scrollbars=yes,toolbar=no,location=no,width=410,height=300,resizable=yes\" );\r\n            win1.focus();\r\n        }\r\n\r\n        function setRandom() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=setrandom&fileID='+dirId;\r\n        }\r\n\r\n        function viewDir() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?rightTab=requestTree&dirID='+dirId;\r\n        }\r\n\r\n        function removeQueueItem() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=remove&fileID='+queueFileId;\r\n        }\r\n\r\n        function moveToTop() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=totop&fileID='+queueFileId;\r\n        }\r\n\r\n        function moveToBottom() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=tobottom&fileID='+queueFileId;\r\n        }\r\n\r\n        function randomizeQueue() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=randomizeQueue';\r\n        }\r\n\r\n        function clearQueue() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=clearQueue';\r\n        }\r\n\r\n        function moveInQueue() {\r\n            window.location = '");
      out.print(contextPath);
      // With queueFileId 42 and moveAmount -1, the browser goes to contextPath followed by
      // "servlet/Streamsicle?action=move&fileID=42&numSpaces=-1".
      out.write("servlet/Streamsicle?action=move&fileID='+queueFileId+'&numSpaces='+moveAmount;\r\n        }\r\n\r\n        function startExstreamer() {\r\n            window.location = '");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=startExstreamer&addr='+addr;\r\n        }\r\n\r\n        function stopExstreamer() {\r\n            window.location = '");
      out.print(contextPath);
      // hiddenUrl sets an image's source to a URL on the host in addr, so the browser issues a GET
      // request without leaving the page.
      out.write("servlet/Streamsicle?action=stopExstreamer&addr='+addr;\r\n        }\r\n\r\n        function hiddenUrl(params) {\r\n            doIt = new Image();\r\n            doIt.src = 'http://' + addr + '/' + params;\r\n        }\r\n\r\n   </SCRIPT>\r\n\r\n<script src=\"");
      out.print(basePath);
      out.write("popup.js\"></script>\r\n<script src=\"");
      out.print(basePath);
      // Each popup div sets cancelBubble on click so that a click inside the popup does not reach
      // handlers on enclosing elements.
      out.write("utility.js\"></script>\r\n\r\n<body>\r\n\r\n<!-- Popup for song requests -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"songRequestPopup\" style=\"width: 150;\">\r\n    <span class=\"popupContent\">\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='songInfo(); hideCurrentPopup(); return true;'>View ID3 Info</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='allMusic(); hideCurrentPopup(); return true;'>View Allmusic Entry</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n<!-- Popup for directories -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"dirPopup\" style=\"width: 200;\">\r\n    <span class=\"popupContent\">\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='setRandom(); hideCurrentPopup(); return true;'>Play Songs From This Directory</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n<!-- Popup for song now playing -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"nowPlayingPopup\" style=\"width: 150;\">\r\n    <span class=\"popupContent\">\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='viewDir(); hideCurrentPopup(); return true;'>View Entire Album</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='songInfo(); hideCurrentPopup(); return true;'>View ID3 Info</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='allMusic(); hideCurrentPopup(); return true;'>View Allmusic Entry</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"");
      out.print(contextPath);
      // The skip link uses a real href and so works without script, whereas the popup's other
      // links use "#" and rely entirely on their onclick handlers.
      out.write("servlet/Streamsicle?action=skip\" onclick='hideCurrentPopup(); return true;'>Skip This Song</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n<!-- Popup for song in history list -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"historyPopup\" style=\"width: 150;\">\r\n    <span class=\"popupContent\">\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='viewDir(); hideCurrentPopup(); return true;'>View Entire Album</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='songInfo(); hideCurrentPopup(); return true;'>View ID3 Info</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='allMusic(); hideCurrentPopup(); return true;'>View Allmusic Entry</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n<!-- Popup for queued song -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"queuePopup\" style=\"width: 150;\">\r\n    <span class=\"popupContent\">\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='removeQueueItem(); hideCurrentPopup(); return true;'>Remove From Queue</a><br/>\r\n    <hr>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='moveToTop(); hideCurrentPopup(); return true;'>Move To Top</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='moveAmount=1; moveInQueue(); hideCurrentPopup(); return true;'>Move Up 1 Space</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='moveAmount=-1; moveInQueue(); hideCurrentPopup(); return true;'>Move Down 1 Space</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='moveToBottom(); hideCurrentPopup(); return true;'>Move To Bottom</a><br/>\r\n    <hr>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='randomizeQueue(); hideCurrentPopup(); return true;'>Randomize Queue</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='clearQueue(); hideCurrentPopup(); return true;'>Clear Queue</a><br/>\r\n    <hr>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='viewDir(); hideCurrentPopup(); return true;'>View Entire Album</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='songInfo(); hideCurrentPopup(); return true;'>View ID3 Info</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='allMusic(); hideCurrentPopup(); return true;'>View Allmusic Entry</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n<!-- Popup for sleep timer -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"sleepPopup\" style=\"width: 200;\">\r\n<span class=\"popupContent\">\r\n    How long do you want to listen?<br>\r\n    <a class=\"actionTextsmall\" href=\"");
      out.print(contextPath);
      // Every sleep timer link points to the m3u playlist URL with timer set to the minutes in its
      // label, from 1 up to 120 for "2 Hours", and also calls setRandom on click.
      out.write("servlet/Streamsicle/playlist.m3u?action=m3u&timer=1\" onclick='setRandom(); hideCurrentPopup(); return true;'>1 Minute</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle/playlist.m3u?action=m3u&timer=5\" onclick='setRandom(); hideCurrentPopup(); return true;'>5 Minutes</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle/playlist.m3u?action=m3u&timer=10\" onclick='setRandom(); hideCurrentPopup(); return true;'>10 Minutes</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle/playlist.m3u?action=m3u&timer=30\" onclick='setRandom(); hideCurrentPopup(); return true;'>30 Minutes</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle/playlist.m3u?action=m3u&timer=60\" onclick='setRandom(); hideCurrentPopup(); return true;'>1 Hour</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"");
      out.print(contextPath);
      // The layout is a centered 766-pixel table: a 762-pixel content column between two 2-pixel
      // white edge columns.
      out.write("servlet/Streamsicle/playlist.m3u?action=m3u&timer=120\" onclick='setRandom(); hideCurrentPopup(); return true;'>2 Hours</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n<!-- Popup for directories -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"playingFromPopup\" style=\"width: 200;\">\r\n    <span class=\"popupContent\">\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='setRandom(); hideCurrentPopup(); return true;'>Play From Top Directory</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n<!-- Popup for exStreamer control -->\r\n<div onclick='event.cancelBubble = true;' class=\"popup\" id=\"exstreamerPopup\" style=\"width: 100;\">\r\n    <span class=\"popupContent\">\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='startExstreamer(); hideCurrentPopup(); return true;'>Start playing</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='stopExstreamer(); hideCurrentPopup(); return true;'>Stop playing</a><br/>\r\n    <hr>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='hiddenUrl(\"rc.cgi?ac=19\"); return true;'>Increase Volume</a><br/>\r\n    <a class=\"actionTextsmall\" href=\"#\" onclick='hiddenUrl(\"rc.cgi?ac=20\"); return true;'>Decrease Volume</a><br/>\r\n    [<a class=\"actionTextsmall\" href='#' onclick='hideCurrentPopup(); return false;'>close</a>]\r\n    </span>\r\n</div>\r\n\r\n\r\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"766\">\r\n<tbody><tr>\r\n\t<td width=\"2\" class=\"white\"><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"2\" height=\"1\" border=\"0\"></td>\r\n\t<td width=\"762\">\r\n<!--------------------------------------LOGO------------------------------------------------>\r\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"762\">\r\n\t<tbody><tr>\r\n\t\t<td colspan=\"5\" class=\"white\" width=\"100%\"><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"1\" height=\"2\" border=\"0\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td class=\"title\" width=\"642\"><a href=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle\"><img src=\"");
      out.print(basePath);
      out.write("img/titlebar.gif\" alt=\"Streamsicle\" border=\"0\"></a></td>\r\n                <td class=\"title\" align=\"right\" width=\"40\"><A href=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle/playlist.m3u?action=m3u\"><img src=\"");
      out.print(basePath);
      out.write("img/icons/play-38x38.gif\" alt=\"Play\" border=\"0\"></a></td>\r\n                <td class=\"title\" align=\"right\" width=\"40\"><A HREF=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle?action=skip\"><img src=\"");
      out.print(basePath);
      // The onclick returns the negation of showPopupAtCoords's result, so a true result cancels
      // the default "#" navigation; the popup is placed at offsets -230 and -5 from the click.
      out.write("img/icons/skip-38x38.gif\" alt=\"Skip\" border=\"0\"></a></td>\r\n                <td class=\"title\" align=\"right\" width=\"40\"><A HREF=\"#\" onclick=\"return !showPopupAtCoords('sleepPopup', event, -230, -5);\"><img src=\"");
      out.print(basePath);
      out.write("img/icons/sleep-38x38.gif\" alt=\"Sleep Timer\" border=\"0\"></a></td>\r\n                <td class=\"title\"><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"5\" border=\"0\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td colspan=\"5\" class=\"white\"><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"1\" height=\"2\" border=\"0\"></td>\r\n\t</tr>\r\n\t</tbody></table>\r\n<!--------------------------------------MAIN FRAMEWORK------------------------------------------------>\r\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"762\">\r\n\t<tbody><tr>\r\n\t\t<td width=\"762\" align=\"center\">\r\n<!--------------------------------------MAIN CONTENT------------------------------------------------>\r\n\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"762\">\r\n\t\t\t<tbody>\r\n            <tr>\r\n            <tr>\r\n\t\t\t\t<td colspan=\"5\"><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"1\" height=\"4\" border=\"0\"></td>\r\n\t\t\t</tr>\r\n\t\t\t<tr valign=\"top\">\r\n                <td><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"4\" height=\"1\" border=\"0\"></td>\r\n\t\t\t\t<!----------------------------------------LEFT SIDE----------------------------------------------->\r\n\t\t\t\t<td width=\"372\">\r\n                                    ");
      // Including another page first flushes everything written so far, so from here on the
      // response is committed and the catch block can only clear output buffered after the most
      // recent include.
      pageContext.include("streamStatusInc.jsp");
      out.write("\r\n\t\t\t\t</td>\r\n                <td><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"4\" height=\"1\" border=\"0\"></td>\r\n\t\t\t\t<!------------------------------RIGHT SIDE----------------------------------------------->\r\n\t\t\t\t<td width=\"372\">\r\n                                    ");
      // The tab bar is included before the selected tab page so that it renders above it in the
      // same cell.
      pageContext.include("rightTabsInc.jsp");
      out.write("\r\n                                    ");

                                            // The attribute is cast to String, so any other type
                                            // stored under rightTab makes the cast fail and sends
                                            // the request to error handling.
                                            String rightTab = (String) session.getAttribute("rightTab");
                                            String includePage;
                                            if (rightTab != null) {
                                                // The attribute value names the page directly:
                                                // "queue" selects queueInc.jsp, and an absent
                                                // attribute falls back to requestTreeInc.jsp,
                                                // matching the rightTab=requestTree value used by
                                                // the viewDir script.
                                                includePage = rightTab + "Inc.jsp";
                                            } else {
                                                includePage = "requestTreeInc.jsp";
                                            }
                                        
      out.write("\r\n                                         ");
      out.write("\r\n                                         ");
      // The relative name is resolved against this page's location, so the tab page must sit
      // beside it; a value with no matching page makes the include fail and lands in the catch
      // block.
      pageContext.include(includePage);
      out.write("\r\n\r\n\t\t\t\t</td>\r\n                <td><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"6\" height=\"1\" border=\"0\"></td>\r\n\t\t\t</tr>\r\n\t\t\t</tbody></table>\r\n    ");
      // The footer is included last inside the main content cell, after both columns are complete.
      pageContext.include("streamsicleFooterDefault.jsp");
      out.write("</td>\r\n<!--------------------------------------END MAIN CONTENT------------------------------------------------>\r\n </tr>\r\n\t<tr>\r\n\t\t<td class=\"white\"><img src=\"");
      out.print(basePath);
      out.write("img/spacer.gif\" alt=\"\" width=\"1\" height=\"2\" border=\"0\"></td>\r\n\t</tr>\r\n\t</tbody></table>\r\n\r\n\t</td>\r\n\t<td width=\"2\" class=\"white\"><img src=\"");
      out.print(basePath);
      // This form has no visible controls and is only submitted by the reloadFiles script, posting
      // action=reloadFiles and the prompted password to the servlet.
      out.write("img/spacer.gif\" alt=\"\" width=\"2\" height=\"1\" border=\"0\"></td>\r\n</tr>\r\n</tbody></table>\r\n\r\n<FORM name=\"reloadFilesForm\" action=\"");
      out.print(contextPath);
      out.write("servlet/Streamsicle\" method=\"POST\">\r\n  <INPUT type=\"hidden\" name=\"action\" value=\"reloadFiles\">\r\n  <INPUT type=\"hidden\" name=\"password\" value=\"\">\r\n</FORM>\r\n\r\n</body></html>");
    } catch (Exception ex) {
      // Discards output still held in the buffer so that a partial page is not sent ahead of the
      // error handling; with a zero buffer size there is nothing held to discard.
      if (out.getBufferSize() != 0)
        out.clearBuffer();
      // Passes the exception to the page context, which handles it according to the page's error
      // settings.
      pageContext.handlePageException(ex);
    } finally {
      try {
        // Flushing in finally sends any remaining buffered output on both the normal path and the
        // error path.
        out.flush();
      } finally {
        // The nested finally returns the page context to the factory even when flush throws,
        // because the factory owns the context and the writer it handed out.
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
