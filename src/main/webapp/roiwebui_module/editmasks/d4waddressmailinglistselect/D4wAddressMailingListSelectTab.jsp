<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The mailing lists of an address (D4wAddressMailingListSelectTabSaveAction: list id||use
     children||name; the address is taken off every list that is not posted); a list is added by
     its id. --%>
<%!
String encodeEntry(Object o) {
    valdator.desk4web.address.editmasks.d4waddressmailinglistselect.beans.AddressMailingListInfoBean b = (valdator.desk4web.address.editmasks.d4waddressmailinglistselect.beans.AddressMailingListInfoBean) o;
    return b.getId() + "||" + b.getUseChilds() + "||" + b.getName();
}
%><% String listAttribute = "mailingListList"; String[] newFields = {}; String[] newDefaults = {}; %>
<%@ include file="/roiwebui_module/editmasks/EncodedList.jspf" %>
<p>+ <input type="text" id="new_mailingListId" size="12"></p>
<script type="text/javascript">
(function () {
    var list = document.getElementById('new_mailingListList');
    list.form.addEventListener('submit', function () {
        var id = document.getElementById('new_mailingListId').value;
        if (id == '') return;
        var entry = id + '||false||-';
        list.value = list.value == '-1' ? entry : list.value + '$//$' + entry;
    });
})();
</script>
