<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Global forward showLogout: the session has timed out or the user is not logged in. --%>
<html>
<head><title>ROI - Logout</title></head>
<body>
<p>Die Sitzung ist abgelaufen oder Sie sind nicht angemeldet. / The session has expired or you are not logged in.</p>
<p><a href="<%= request.getContextPath() %>/roiwebui_module/loginAction.do" target="_top">Anmelden / Login</a></p>
</body>
</html>
