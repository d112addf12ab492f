<%@ page import="com.streamsicle.MP3File, com.streamsicle.util.Utils, com.mpatric.mp3agic.ID3v1, com.mpatric.mp3agic.Mp3File" %>
<%-- The window of "View ID3 Info": the song's ID3 fields, length and bitrate. --%>
<%
    MP3File song = (MP3File) request.getAttribute("song");
    Mp3File mp3 = null;
    try {
        mp3 = new Mp3File(song.getFile());
    } catch (Exception e) {
        // no such song, or a folder
    }
    ID3v1 tag = mp3 == null ? null : mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
    String[][] fields = tag == null ? new String[0][] : new String[][] {
        {"Title", tag.getTitle()}, {"Artist", tag.getArtist()}, {"Album", tag.getAlbum()},
        {"Year", tag.getYear()}, {"Genre", tag.getGenreDescription()}, {"Comment", tag.getComment()},
        {"Track", tag.getTrack()}};
%>
<html><head><title>Song Info</title>
<link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/look_default/streamsicle.css">
</head>
<body class="content">
<% if (mp3 == null) { %>
    There is no such song.
<% } else { %>
<table border="0" cellpadding="2" cellspacing="0">
    <tr><td><b>Song</b></td><td><%= Utils.htmlSanitize(song.getName()) %></td></tr>
<% for (int i = 0; i < fields.length; i++)
       if (fields[i][1] != null && fields[i][1].trim().length() > 0) { %>
    <tr><td><b><%= fields[i][0] %></b></td><td><%= Utils.htmlSanitize(fields[i][1].trim()) %></td></tr>
<% } %>
    <tr><td><b>Length</b></td><td><%= song.getTimeLength() %></td></tr>
    <tr><td><b>Bitrate</b></td><td><%= mp3.getBitrate() %> kbit/s</td></tr>
</table>
<% } %>
    <br>[<a class="actionTextsmall" href="#" onclick="window.close(); return false;">close</a>]
</body></html>
