<%-- The footer of main.jsp; timer() and reloadFiles() are written in that page. --%>
<table cellspacing="0" cellpadding="4" border="0" width="762">
    <tr>
        <td class="content" align="center">
            <a class="actionTextsmall" href="#" onclick="timer(); return false;">Sleep Timer</a> |
            <a class="actionTextsmall" href="#" onclick="reloadFiles(); return false;">Reload Files</a>
        </td>
    </tr>
</table>
