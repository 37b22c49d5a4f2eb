<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of a MetaDb entry, new or existing (MetaDbPropertyEntryObjectMainTabSaveAction):
     its name, value and description, and the type of its value (a StringArray's values are
     joined by ||). --%>
<% String[] tabFields = { "name", "propertyValue", "description" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
<% Object entryType = tabForm == null ? null : tabForm.getAttribute("dataType"); %>
<p>dataType <select name="attribute(dataType)"><% for (String type : new String[] { "String", "StringArray", "Content", "Encrypted" }) { %>
<option<%= type.equals(entryType) ? " selected" : "" %>><%= type %></option><% } %></select></p>
