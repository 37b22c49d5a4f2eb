<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- portalWindowAction's showPortalWindow: a window of the portal: its control bar (portalWindowControlBarLoadAction with the window's description) above the page it shows (showPage). --%>
<html>
<bean:define id="windowForm" name="PortalWindowActionForm" type="valdator.roiwebui.portal.actionforms.PortalWindowActionForm"/>
<%
String windowPage = windowForm.getShowPage() == null ? "about:blank" : windowForm.getShowPage();
if (windowPage.startsWith("/")) {
    windowPage = request.getContextPath() + windowPage;
}
%>
<head><title>ROI</title></head>
<body>
<iframe name="controlBar" src="portalWindowControlBarLoadAction.do?windowDescription=<%= java.net.URLEncoder.encode(windowForm.getWindowDescription() == null ? "" : windowForm.getWindowDescription(), "UTF-8") %>" width="100%" height="40"></iframe>
<iframe name="window<bean:write name="windowForm" property="tabNumber" ignore="true"/>" src="<%= org.apache.struts.util.ResponseUtils.filter(windowPage) %>" width="100%" height="500"></iframe>
</body>
</html>
