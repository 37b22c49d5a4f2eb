<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The main tab of a mail filter (MailFilterObjectMainTabLoadAction / SaveAction): its name, the
     action (1 move to the folder movePathId, 2 delete, 3 answer the sender with subject and text,
     4 forward to toAddress, without keeping the mail if forwardWithoutStore), the switches (sent
     when checked) and the conditions (filterList: header;value entries separated by $//$, "-1" for
     none; a header is a mail header such as Subject or From, or TEXT or ATTACHMENT). --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm filterForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
String[] actions = { "1", "2", "3", "4" };
String action = filterForm.getAttribute("action") == null ? "1" : filterForm.getAttribute("action").toString();
String[] textFields = { "name", "movePathId", "subject", "toAddress" };
String[] checkFields = "true".equals(filterForm.getAttribute("isAdmin")) ? new String[] { "active", "allIncoming", "stopFilter", "forwardWithoutStore", "globalFilter" } : new String[] { "active", "allIncoming", "stopFilter", "forwardWithoutStore" };
StringBuffer filterList = new StringBuffer();
Object conditions = filterForm.getAttribute("filterList");
for (java.util.Iterator it = conditions instanceof java.util.List ? ((java.util.List) conditions).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roiwebui.editmasks.mailfilterobject.common.MailFilterBean condition = (valdator.roiwebui.editmasks.mailfilterobject.common.MailFilterBean) it.next();
    if (filterList.length() > 0) filterList.append("$//$");
    filterList.append(condition.getAttribute()).append(";").append(condition.getValue());
}
%><table border="1" cellpadding="2">
<tr><td>action</td><td><select name="attribute(action)"><% for (int i = 0; i < actions.length; i++) { %><option value="<%= actions[i] %>"<%= actions[i].equals(action) ? " selected" : "" %>><bean:message key='<%= "valdator.roiwebui.mailfilterlist.header.Action." + actions[i] %>'/></option><% } %></select></td></tr>
<% for (int i = 0; i < textFields.length; i++) {
    Object value = filterForm.getAttribute(textFields[i]);
%><tr><td><%= textFields[i] %><%= "movePathId".equals(textFields[i]) && filterForm.getAttribute("movePathDisplay") != null ? " (" + org.apache.struts.util.ResponseUtils.filter(filterForm.getAttribute("movePathDisplay").toString()) + ")" : "" %></td><td><input type="text" name="attribute(<%= textFields[i] %>)" size="60" value="<%= value == null ? "" : org.apache.struts.util.ResponseUtils.filter(value.toString()) %>"></td></tr>
<% } %>
<tr><td>text</td><td><textarea name="attribute(text)" rows="5" cols="60"><%= filterForm.getAttribute("text") == null ? "" : org.apache.struts.util.ResponseUtils.filter(filterForm.getAttribute("text").toString()) %></textarea></td></tr>
<% for (int i = 0; i < checkFields.length; i++) { %>
<tr><td><%= checkFields[i] %></td><td><input type="checkbox" name="attribute(<%= checkFields[i] %>)" value="true"<%= "true".equals(filterForm.getAttribute(checkFields[i])) ? " checked" : "" %>></td></tr>
<% } %>
<tr><td>filterList</td><td><%= filterList.length() == 0 ? "-" : org.apache.struts.util.ResponseUtils.filter(filterList.toString()) %>
<input type="hidden" name="attribute(filterList)" id="mailFilterList" value="<%= filterList.length() == 0 ? "-1" : org.apache.struts.util.ResponseUtils.filter(filterList.toString()) %>"><br>
+ <input type="text" id="mailFilterHeader" size="15" value="Subject"> <input type="text" id="mailFilterValue" size="40"></td></tr>
</table>
<script type="text/javascript">
(function () {
    var list = document.getElementById('mailFilterList');
    list.form.addEventListener('submit', function () {
        var header = document.getElementById('mailFilterHeader').value, value = document.getElementById('mailFilterValue').value;
        if (header == '' || value == '') return;
        var entry = header.replace(/;/g, '##semicolon##') + ';' + value.replace(/;/g, '##semicolon##');
        list.value = list.value == '-1' ? entry : list.value + '$//$' + entry;
    });
})();
</script>
