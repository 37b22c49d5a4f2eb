<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- startLocalEditAction's finishLocalEdit: the document (the first of objectIds) is fetched and
     opened with the command of its extension's definition in the user's standard exeman profile;
     here the command is shown with the link that downloads the file. The ExeManApplet does the
     job: it gets the session's cookies (CookieNames, CookieValues: ValdatorRequestProcessor keeps
     them), this server's address and the portal tab, and once initialized it calls
     exeManAppletIsInitialized(), which hands it the object id and the command (the action doubled
     its backslashes for this script string). --%>
<bean:define id="localEditForm" name="LocalEditActionForm" type="valdator.desk4web.exeman.actionforms.LocalEditActionForm"/>
<html>
<head><title>ROI - Exeman</title>
<script type="text/javascript">
function exeManAppletIsInitialized() {
    document.exeManApplet.startExecution(<%= localEditForm.getObjectIds() %>, '<%= localEditForm.getCommand() %>');
}
</script>
</head>
<body>
<applet name="exeManApplet" code="valdator.desk4web.exeman.applets.ExeManApplet" width="1" height="1" mayscript="true">
<param name="cookieName" value="<%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(session.getAttribute("CookieNames"))) %>">
<param name="cookieValue" value="<%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(session.getAttribute("CookieValues"))) %>">
<param name="remoteAddress" value="<%= org.apache.struts.util.ResponseUtils.filter(request.getServerName()) %>">
<param name="serverPort" value="<%= request.getServerPort() %>">
<param name="contextPath" value="<%= org.apache.struts.util.ResponseUtils.filter(request.getContextPath()) %>">
<param name="isSSL" value="<%= request.isSecure() %>">
<param name="portalTabNumber" value="<%= localEditForm.getPortalTabNumber() %>">
</applet>
<p><b><bean:message key="valdator.desk4web.exeman.applet.DownloadFile"/></b></p>
<p><a href="<%= request.getContextPath() %>/files/:<%= java.net.URLEncoder.encode(localEditForm.getObjectIds() == null ? "" : localEditForm.getObjectIds(), "UTF-8") %>"><bean:write name="localEditForm" property="objectIds"/></a></p>
<p><bean:message key="valdator.d4w.exeman.list.header.Command"/>: <code><bean:write name="localEditForm" property="command" ignore="true"/></code></p>
<p><a href="javascript:history.back();"><bean:message key="valdator.desk4web.exeman.applet.EndEditing"/></a></p>
</body>
</html>
