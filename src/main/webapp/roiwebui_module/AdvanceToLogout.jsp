<%@ page contentType="text/html; charset=UTF-8" %>
<%-- After the logout (logoutAction's advanceToLogout): the session is gone; back to the login. --%>
<html>
<head><title>ROI - Logout</title></head>
<body>
<p>Sie sind abgemeldet. / You are logged out.</p>
<p><a href="<%= request.getContextPath() %>/roiwebui_module/loginAction.do" target="_top">Anmelden / Login</a></p>
</body>
</html>
