<%@ page contentType="text/html; charset=UTF-8" %>
<%-- sSOMessageAction's showSSOMessage: the single sign-on's message page. --%>
<html>
<head><title>ROI - SSO</title></head>
<body>
<p>Anmeldung &uuml;ber Single Sign-On. / Login by single sign-on.</p>
<p><a href="<%= request.getContextPath() %>/roiwebui_module/loginAction.do" target="_top">Anmelden / Login</a></p>
</body>
</html>
