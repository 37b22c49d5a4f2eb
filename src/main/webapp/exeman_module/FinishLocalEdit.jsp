<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- startLocalEditAction's finishLocalEdit: the document (the first of objectIds) is fetched and
     opened with the command of its extension's definition in the user's standard exeman profile;
     here the command is shown with the link that downloads the file. --%>
<bean:define id="localEditForm" name="LocalEditActionForm" type="valdator.desk4web.exeman.actionforms.LocalEditActionForm"/>
<html>
<head><title>ROI - Exeman</title></head>
<body>
<p><b><bean:message key="valdator.desk4web.exeman.applet.DownloadFile"/></b></p>
<p><a href="<%= request.getContextPath() %>/files/:<%= java.net.URLEncoder.encode(localEditForm.getObjectIds() == null ? "" : localEditForm.getObjectIds(), "UTF-8") %>"><bean:write name="localEditForm" property="objectIds"/></a></p>
<p><bean:message key="valdator.d4w.exeman.list.header.Command"/>: <code><bean:write name="localEditForm" property="command" ignore="true"/></code></p>
<p><a href="javascript:history.back();"><bean:message key="valdator.desk4web.exeman.applet.EndEditing"/></a></p>
</body>
</html>
