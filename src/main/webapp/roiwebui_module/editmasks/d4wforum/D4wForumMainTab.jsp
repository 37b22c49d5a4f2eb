<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of a forum contribution: subject, description, text and whether it is monitored (D4wForumMainTabSaveAction). --%>
<% String[] tabFields = { "subject", "description", "text", "toEventAssistance" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
