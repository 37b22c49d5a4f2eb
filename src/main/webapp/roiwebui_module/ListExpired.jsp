<%@ page contentType="text/html; charset=UTF-8" %>
<%-- listExpired of the list actions: the session holds no list for this window any more. --%>
<html>
<head><title>ROI - List</title></head>
<body>
<p>Die Liste ist abgelaufen, bitte neu laden. / The list has expired, please load it again.</p>
<p><a href="fileListLoadAction.do?windowId=list">Neu laden / Reload</a></p>
</body>
</html>
