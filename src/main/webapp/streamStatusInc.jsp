<%@ page import="com.streamsicle.MP3File, com.streamsicle.fluid.InteractiveStream, com.streamsicle.util.Utils, java.util.Vector" %>
<%!
    // One line of the column: a nub whose onclick sets the page's variables and opens the popup,
    // then the text.
    String row(String lookURL, String onclick, String popup, String text) {
        return "<TR valign=\"top\"><td class=\"content\" width=\"6\">&nbsp;</td>"
            + "<td class=\"content\" width=\"16\"><a href=\"#\" onclick=\"javascript: " + onclick
            + " return !showPopup('" + popup + "', event);\" class=\"actionTextsmall\"><img src=\""
            + lookURL + "img/icons/mini-nub.gif\" border=\"0\" alt=\"Click for actions\"></a></td>"
            + "<td class=\"content\">" + text + "</td></TR>\r\n";
    }

    // The variables that the song popups read.
    String songVariables(MP3File song) {
        return "artistName='" + Utils.htmlSanitize(Utils.jsEscape(Utils.stripSpaces(song.getArtist()))) + "'; id3FileId="
            + song.getFileID() + "; dirId=" + song.getParent().getFileID() + ";";
    }

    // A line of text across the column.
    String line(String text) {
        return "<TR><td class=\"content\" width=\"6\">&nbsp;</td><td class=\"content\" colspan=\"2\">"
            + text + "</td></TR>\r\n";
    }

    String heading(String text) {
        return line("<br><strong>" + text + "</strong>");
    }
%>
<%
    InteractiveStream stream = (InteractiveStream) request.getAttribute("stream");
    MP3File playing = stream.getCurrent();
    MP3File from = stream.getRandomRoot();
    Vector queue = stream.getQueue();
    String[] exstreamers = (String[]) application.getAttribute("exstreamers");
    // A message of the last action (reload, exStreamer) is shown once.
    String message = (String) session.getAttribute("message");
    session.removeAttribute("message");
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
<%
    if (message != null)
        out.print(heading(Utils.htmlSanitize(message)));
    out.print(heading("Now Playing"));
    if (playing == null)
        out.print(line("Nothing is playing."));
    else
        out.print(row(lookURL, songVariables(playing), "nowPlayingPopup", Utils.htmlSanitize(playing.getName())
            + (playing.getArtist().length() > 0 ? " - " + Utils.htmlSanitize(playing.getArtist()) : "")));

    out.print(heading("Playing From"));
    out.print(row(lookURL, "dirId=0;", "playingFromPopup",
        from.getName().length() == 0 ? "Top" : Utils.htmlSanitize(from.getName())));

    out.print(heading("Queue"));
    if (queue.size() == 0)
        out.print(line("The queue is empty."));
    for (int i = 0; i < queue.size(); i++) {
        MP3File song = (MP3File) queue.elementAt(i);
        out.print(row(lookURL, "queueFileId=" + song.getFileID() + "; " + songVariables(song), "queuePopup",
            (i + 1) + ". " + Utils.htmlSanitize(song.getName())));
    }

    if (exstreamers.length > 0)
        out.print(heading("exStreamers"));
    for (int i = 0; i < exstreamers.length; i++)
        out.print(row(lookURL, "addr='" + Utils.htmlSanitize(Utils.jsEscape(exstreamers[i])) + "';", "exstreamerPopup",
            Utils.htmlSanitize(exstreamers[i])));
%>
    <tr>
        <td class="content" colspan="3" height="6"><img src="<%= lookURL %>img/spacer.gif" width="1" height="1" border="0" alt=""></td>
    </tr>
  </table>
        </td>
        <td class="white"><img src="<%= lookURL %>img/spacer.gif" width=2 height=1 alt="" border="0"></td>
    </tr>
    <tr>
        <td colspan="3" class="white"><img src="<%= lookURL %>img/spacer.gif" width=1 height=2 alt="" border="0"></td>
    </tr>
</TABLE>
