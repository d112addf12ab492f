<%@ page import="com.streamsicle.MP3File, com.streamsicle.util.Utils, java.util.Vector" %>
<%
    // Set by the controller when a search was submitted.
    Vector found = (Vector) request.getAttribute("searchResults");
    String search = request.getParameter("search");
    String servletURL = request.getContextPath() + "/";
    String lookURL = request.getContextPath() + "/look_default/";
%>
  <TABLE cellpadding="0" cellspacing="0" border="0" width="100%">
    <tr>
        <td colspan="3" class="white"><img src="<%= lookURL %>img/spacer.gif" width=1 height=2 alt="" border="0"></td>
    </tr>
    <tr>
        <td class="white"><img src="<%= lookURL %>img/spacer.gif" width=2 height=1 alt="" border="0"></td>
        <td class="content">
  <table width="100%" border="0" cellpadding="0" cellspacing="0">
   <TR valign="top">
    <td class="content" width="6"><img src="<%= lookURL %>img/spacer.gif" width="1" height="1" border="0" alt=""></td>
    <td class="content" colspan="3">
        <br><strong>Search for a Song</strong><br>
        <form action="<%= servletURL %>servlet/Streamsicle" method="GET">
            <input type="hidden" name="rightTab" value="searchreq">
            <input type="text" name="search" size="30" value="<%= search == null ? "" : Utils.htmlSanitize(search) %>">
            <input type="submit" value="Search">
        </form>
    </td>
   </TR>
<% if (found != null && found.size() == 0) { %>
   <TR><td class="content" width="6">&nbsp;</td><td class="content" colspan="3">No songs found.<br><br></td></TR>
<% }
   for (int t = 0; found != null && t < found.size(); t++) {
       MP3File m = (MP3File) found.elementAt(t);
%>
    <TR>
        <td class="content" width="6">&nbsp;</td>
        <td class="content" width="14"><a href="#" onclick="javascript: artistName='<%= Utils.htmlSanitize(Utils.jsEscape(Utils.stripSpaces(m.getArtist()))) %>'; id3FileId=<%= m.getFileID() %>; return !showPopup('songRequestPopup', event);" class="actionTextsmall"><img src="<%= lookURL %>img/icons/mini-nub.gif" border="0" alt="Click for song info"></a></td>
        <td class="content" width="6">&nbsp;</td>
        <td class="content" width="500">
            <A title="<%= Utils.htmlSanitize(m.getName()) %>" HREF="<%= servletURL %>servlet/Streamsicle?action=add&song=<%= m.getFileID() %>" class="actionTextsmall"><%= Utils.htmlSanitize(m.getName()) %></A>
<% if (application.getAttribute("showSongTimes") != null && m.getTimeLength().length() > 0) { %>
            &nbsp;(<%= m.getTimeLength() %>)
<% } %>
        </td>
    </TR>
<% } %>
    <tr>
        <td class="content" colspan="4" height="6"><img src="<%= lookURL %>img/spacer.gif" width="1" height="1" border="0" alt=""></td>
    </tr>
  </table>
        </td>
        <td class="white"><img src="<%= lookURL %>img/spacer.gif" width=2 height=1 alt="" border="0"></td>
    </tr>
    <tr>
        <td colspan="3" class="white"><img src="<%= lookURL %>img/spacer.gif" width=1 height=2 alt="" border="0"></td>
    </tr>
</TABLE>
