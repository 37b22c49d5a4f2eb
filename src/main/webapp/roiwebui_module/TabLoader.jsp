<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- tabLoaderAction's showTabLoader: the tab that the page controllers (executeAction) open; its
     sub page (the mask's load action) is loaded below the tab's title. --%>
<bean:define id="tabForm" name="TabLoaderActionForm" type="valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm"/>
<html>
<head><title>ROI</title></head>
<body>
<logic:notEmpty name="tabForm" property="tabText"><p><b><bean:message name="tabForm" property="tabText"/></b></p></logic:notEmpty>
<%
String subPage = tabForm.getSubPage() == null ? "" : tabForm.getSubPage();
String urlParameters = tabForm.getUrlParameters();
if (urlParameters != null && urlParameters.length() > 0) {
    subPage += (subPage.indexOf('?') == -1 ? "?" : "&") + (urlParameters.startsWith("&") || urlParameters.startsWith("?") ? urlParameters.substring(1) : urlParameters);
}
if (subPage.startsWith("/")) {
    subPage = request.getContextPath() + subPage;
}
%>
<iframe name="tabContent" src="<%= org.apache.struts.util.ResponseUtils.filter(subPage) %>" width="100%"
 height="<%= tabForm.getWindowHeight() == null ? "500" : org.apache.struts.util.ResponseUtils.filter(tabForm.getWindowHeight()) %>"></iframe>
</body>
</html>
