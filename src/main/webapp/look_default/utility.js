// Loaded by main.jsp; the page needs no helper from here beyond those of popup.js.
