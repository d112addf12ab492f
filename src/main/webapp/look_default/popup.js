// The popups of main.jsp: one at a time, shown beside the click that opens it, hidden again by
// its close link or by a click anywhere else on the page.

var currentPopup = null;

// Shows the popup dx, dy pixels from the click and returns true, so that the link's onclick can
// cancel its own "#" navigation.
function showPopupAtCoords(id, event, dx, dy) {
    hideCurrentPopup();
    var popup = document.getElementById(id);
    popup.style.left = (event.pageX + dx) + "px";
    popup.style.top = (event.pageY + dy) + "px";
    popup.style.visibility = "visible";
    currentPopup = popup;
    // The click that opened it must not reach the document, which would hide it at once.
    event.cancelBubble = true;
    return true;
}

function showPopup(id, event) {
    return showPopupAtCoords(id, event, 10, 0);
}

function hideCurrentPopup() {
    if (currentPopup != null)
        currentPopup.style.visibility = "hidden";
    currentPopup = null;
}

document.onclick = hideCurrentPopup;
