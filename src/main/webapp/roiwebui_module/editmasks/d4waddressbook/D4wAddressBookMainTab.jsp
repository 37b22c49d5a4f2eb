<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of an address book: name and description (D4wAddressBookMainTabSaveAction). --%>
<% String[] tabFields = { "name", "description" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
