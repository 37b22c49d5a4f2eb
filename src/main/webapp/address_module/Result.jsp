<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- showResult of the address book's search and build actions: the result list of the action's
     form (address book folders, mail addresses, mailing lists: id and name; a mail address found by
     the mail address book's search: ID||ADDRESS and its list text) to choose from; the
     export lists' load actions show their list (as the roiwebui_module's List.jsp). --%><%@ page import="org.apache.commons.beanutils.PropertyUtils" %><%
org.apache.struts.action.ActionMapping resultMapping = (org.apache.struts.action.ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY);
Object resultForm = resultMapping == null || resultMapping.getAttribute() == null ? null : request.getAttribute(resultMapping.getAttribute());
boolean hasResult = resultForm != null && PropertyUtils.isReadable(resultForm, "result");
%>
<html:html>
<head><title>ROI</title></head>
<body>
<% if (hasResult) {
    java.util.List result = (java.util.List) PropertyUtils.getProperty(resultForm, "result");
%>
<select name="result" size="10">
<% for (int i = 0; result != null && i < result.size(); i++) {
    Object item = result.get(i);
    Object id = PropertyUtils.isReadable(item, "id") ? PropertyUtils.getProperty(item, "id") : null;
    Object name = PropertyUtils.isReadable(item, "displayName") ? PropertyUtils.getProperty(item, "displayName")
            : (PropertyUtils.isReadable(item, "name") ? PropertyUtils.getProperty(item, "name") : item);
    if (item instanceof valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem) {
        // a mail address found: its list text, and its id with the address that the mail takes
        valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem address = (valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem) item;
        id = address.getId() + "||" + address.getEmailAddressStr().replace("\\'", "'");
        name = address.getListAddressStr().replace("\\'", "'");
    }
%><option value="<%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(id)) %>"><%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(name)) %></option>
<% } %></select>
<% } else { %>
<%@ include file="/roiwebui_module/ListTable.jspf" %>
<% } %>
</body>
</html:html>
