<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- backgroundProcessLoaderAction's showBackgroundProcessLoader (BackgroundProcessController): the message to show (MessageWindowText, a text key) while the process's action runs with the tab's url parameters. --%>
<html>
<bean:define id="processForm" name="BackgroundProcessLoaderActionForm" type="valdator.roiwebui.pagecontrol.actionforms.BackgroundProcessLoaderActionForm"/>
<%
String processAction = processForm.getAction() == null ? "" : processForm.getAction();
String processParameters = processForm.getUrlParameters();
if (processParameters != null && processParameters.length() > 0) {
    processAction += (processAction.indexOf('?') == -1 ? "?" : "&") + (processParameters.startsWith("&") || processParameters.startsWith("?") ? processParameters.substring(1) : processParameters);
}
if (processAction.startsWith("/")) {
    processAction = request.getContextPath() + processAction;
}
%>
<head><title>ROI</title></head>
<body>
<logic:notEmpty name="processForm" property="message"><p><bean:message name="processForm" property="message"/></p></logic:notEmpty>
<% if (processAction.length() > 0) { %>
<iframe name="process" src="<%= org.apache.struts.util.ResponseUtils.filter(processAction) %>" width="100%" height="200"></iframe>
<% } %>
</body>
</html>
