<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The key login page (loginAction's and loginSSO's showKeyLogin): the network access settings
     of the user's address ask for a key (UseKeyForLogin), so a login with user name and password
     stays incomplete; only the client program's single sign-on (transferedWsSessionId) logs the
     user in there. --%>
<html>
<head><title>ROI - Login</title></head>
<body>
<h1>ROI</h1>
<p><b>In diesem Netz ist die Anmeldung nur mit Schl&uuml;ssel m&ouml;glich: bitte &uuml;ber das Client-Programm anmelden (Single Sign-On). / In this network, login needs a key: please log in through the client program (single sign-on).</b></p>
</body>
</html>
