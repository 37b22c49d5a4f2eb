<%@ page contentType="text/html; charset=UTF-8" %>
<%-- listExpired of d4wExeManProfileListSetStandardAction: the session holds no list for this window
     any more; the profile list is loaded again. --%>
<html>
<head><title>ROI - List</title></head>
<body>
<p>Die Liste ist abgelaufen, bitte neu laden. / The list has expired, please load it again.</p>
<p><a href="d4wExeManProfileListLoadAction.do?windowId=<%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("windowId") == null ? "list" : request.getParameter("windowId")) %>">Neu laden / Reload</a></p>
</body>
</html>
