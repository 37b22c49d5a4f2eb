<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The tab of the mail address book (mask MailAddressBook, opened in its own window by the mail
     mask), inside EditMask.jsp's form: the addresses that the search finds, of the system's users
     (mailAddressBookSearchAction) or of the address books, their persons and mailing lists
     (the address module's d4wAddressMailAddressBookSearchAction), are added as ID||ADDRESS,
     separated by ;, to toStr, ccStr and bccStr, whose save (D4wAddressMailAddressBookMainTabSaveAction:
     a mailing list's id gives its members) hands them to the mail mask (CloseTab.jsp). --%>
<table border="1" cellpadding="2">
<tr><td>query</td><td><input type="text" id="addressQuery" size="40">
<input type="button" value="Benutzer / Users" onclick="searchAddresses('<%= request.getContextPath() %>/roiwebui_module/mailAddressBookSearchAction.do')">
<input type="button" value="Adressbücher / Address books" onclick="searchAddresses('<%= request.getContextPath() %>/address_module/d4wAddressMailAddressBookSearchAction.do')"></td></tr>
<tr><td>result</td><td><select id="addressResult" size="10" multiple style="min-width: 30em"></select></td></tr>
<tr><td></td><td><input type="button" value="To" onclick="chooseAddresses('toStr')">
<input type="button" value="Cc" onclick="chooseAddresses('ccStr')">
<input type="button" value="Bcc" onclick="chooseAddresses('bccStr')"></td></tr>
<tr><td>toStr</td><td><input type="text" name="attribute(toStr)" size="60" value=""></td></tr>
<tr><td>ccStr</td><td><input type="text" name="attribute(ccStr)" size="60" value=""></td></tr>
<tr><td>bccStr</td><td><input type="text" name="attribute(bccStr)" size="60" value=""></td></tr>
</table>
<script type="text/javascript">
// the search action's result page: the users' search lists its items (id, emailAddressStr,
// listAddressStr) as table cells "name: value", the address module's as options (value ID||ADDRESS)
function searchAddresses(action) {
    var request = new XMLHttpRequest();
    request.open('GET', action + '?query=' + encodeURIComponent(document.getElementById('addressQuery').value), false);
    request.send();
    var found = new DOMParser().parseFromString(request.responseText, 'text/html');
    var result = document.getElementById('addressResult');
    result.innerHTML = '';
    var options = found.querySelectorAll('select[name=result] option');
    for (var i = 0; i < options.length; i++) result.appendChild(new Option(options[i].textContent, options[i].value));
    var rows = found.querySelectorAll('tr');
    for (var r = 0; r < rows.length; r++) {
        var item = {}, cells = rows[r].querySelectorAll('td');
        for (var c = 0; c < cells.length; c++) {
            var key = cells[c].querySelector('small');
            if (key) item[key.textContent.replace(':', '')] = cells[c].textContent.substring(key.textContent.length).trim().replace(/\\'/g, "'");
        }
        if (item.emailAddressStr) result.appendChild(new Option(item.listAddressStr, item.id + '||' + item.emailAddressStr));
    }
}
function chooseAddresses(name) {
    var field = document.getElementsByName('attribute(' + name + ')')[0];
    var options = document.getElementById('addressResult').options;
    for (var i = 0; i < options.length; i++) {
        if (options[i].selected) field.value = (field.value == '' ? '' : field.value + ';') + options[i].value;
    }
}
</script>
