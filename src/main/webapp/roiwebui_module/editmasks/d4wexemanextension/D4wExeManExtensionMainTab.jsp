<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of an exeman extension (D4wExeManExtensionMainTabSaveAction). --%>
<% String[] tabFields = { "extension", "command", "parameterOpen", "parameterNew", "parameterPrint", "description" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
