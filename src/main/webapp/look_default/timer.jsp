<%-- The sleep timer window that timer() opens: the same choices as the Sleep popup of main.jsp. --%>
<%
    String playlist = request.getContextPath() + "/servlet/Streamsicle/playlist.m3u?action=m3u&timer=";
    int[] minutes = {1, 5, 10, 30, 60, 120};
    String[] labels = {"1 Minute", "5 Minutes", "10 Minutes", "30 Minutes", "1 Hour", "2 Hours"};
%>
<html><head><title>Sleep Timer</title>
<link rel="stylesheet" type="text/css" href="streamsicle.css">
</head>
<body class="content">
    How long do you want to listen?<br>
<% for (int i = 0; i < minutes.length; i++) { %>
    <a class="actionTextsmall" href="<%= playlist + minutes[i] %>"><%= labels[i] %></a><br>
<% } %>
    [<a class="actionTextsmall" href="#" onclick="window.close(); return false;">close</a>]
</body></html>
