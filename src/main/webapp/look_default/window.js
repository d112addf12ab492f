// Loaded by main.jsp; the page's window functions (timer, songInfo) are written in the page itself.
