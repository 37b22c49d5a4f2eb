<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of a mailing list: name and description (D4wAddressMailingListMainTabSaveAction). --%>
<% String[] tabFields = { "name", "description" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
