/*
 * Writes the row of three tabs (Request, History, Search) that sit over the right column. The tab
 * named in the session attribute "rightTab" is marked as selected. The attribute defaults to
 * "requestTree" when it is absent, and each tab links back to the servlet with its own rightTab
 * value.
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
 *
 * A class that generates the clickable tabs that float over 
 * the right column
 *
 */
@SuppressWarnings("all")
public class rightTabsInc extends HttpJspBase {


  /**
   * Static and shared by all requests: it is set after the first call so that _jspx_init runs
   * once.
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

	String rightTab = (String) session.getAttribute("rightTab");
	// The default makes the Request tab appear selected on a session's first view. The session
	// must exist, or the lookup above throws.
	if (rightTab == null) rightTab = "requestTree";
        String requestNameModifier = "";
	String historyNameModifier = "";
	String searchNameModifier = "";

	// the selected tab keeps the plain class names, the others get "UnSelected"
	if (!rightTab.equals("requestTree"))
	    requestNameModifier = "UnSelected";

	// The checks are independent. A rightTab value that matches none of the three names leaves all
	// three tabs unselected.
	if (!rightTab.equals("playHistory"))
	    historyNameModifier = "UnSelected";

	if (!rightTab.equals("searchreq"))
	    searchNameModifier = "UnSelected";
			
      	String servletURL = request.getContextPath();
       
      
      // The modifier is appended to the CSS class names. For example, the selected tab gets
      // "tab"/"tabLink" and the others get "tabUnSelected"/"tabLinkUnSelected".
      out.write("\r\n\r\n<TABLE class=\"tabTable\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\r\n   <TR align=\"center\">\r\n      <TD class=\"tab");
      out.print(requestNameModifier);
      out.write("\" width=\"80px\">\r\n        <A class=\"tabLink");
      out.print(requestNameModifier);
      out.write("\"\r\n\t   href=\"");
      // Each link sends its tab name as the rightTab parameter, the same strings compared above.
      out.print(servletURL);
      out.write("/servlet/Streamsicle?rightTab=requestTree\">Request</A>\r\n      </TD>\r\n      <TD class=\"tab");
      out.print(historyNameModifier);
      out.write("\" width=\"80px\">\r\n        <A class=\"tabLink");
      out.print(historyNameModifier);
      out.write("\"\r\n\t   href=\"");
      out.print(servletURL);
      out.write("/servlet/Streamsicle?rightTab=playHistory\">History</A>\r\n      </TD>\r\n      <TD class=\"tab");
      out.print(searchNameModifier);
      out.write("\" width=\"80px\">\r\n        <A class=\"tabLink");
      out.print(searchNameModifier);
      out.write("\"\r\n\t   href=\"");
      out.print(servletURL);
      out.write("/servlet/Streamsicle?rightTab=searchreq\">Search</A>\r\n      </TD>\r\n      <TD class=\"emptyTab\" width=\"*\">&nbsp;</TD>\r\n   </TR>\r\n</TABLE>\r\n");
    } catch (Exception ex) {
      // Buffered tab markup is cleared so the exception handler does not send a half-written
      // table.
      if (out.getBufferSize() != 0)
        out.clearBuffer();
      pageContext.handlePageException(ex);
    } finally {
      try {
        out.flush();
      } finally {
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
