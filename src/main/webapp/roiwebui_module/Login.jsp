<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The login page (loginAction's showLogin): user name and password go to the loginAction;
     the action leaves WrongLogin, IsLocked or ValidBrowser in the session. --%>
<html:html>
<head><title>ROI - Login</title></head>
<body>
<h1>ROI</h1>
<logic:equal scope="session" name="WrongLogin" value="true">
<p><b>Anmeldung fehlgeschlagen: Benutzername oder Passwort ist falsch. / Login failed: wrong user name or password.</b></p>
</logic:equal>
<logic:equal scope="session" name="IsLocked" value="true">
<p><b>Der Benutzer ist gesperrt. / The user is locked.</b></p>
</logic:equal>
<logic:equal scope="session" name="ValidBrowser" value="false">
<p>Dieser Browser wird nicht unterst&uuml;tzt. / This browser is not supported.</p>
</logic:equal>
<html:form action="/loginAction" focus="userName">
<table>
<tr><td>Benutzername / User name:</td><td><html:text property="userName" value=""/></td></tr>
<tr><td>Passwort / Password:</td><td><html:password property="passWord" value="" redisplay="false"/></td></tr>
<tr><td></td><td><html:hidden property="isWebUI" value="true"/><html:submit value="Anmelden / Login"/></td></tr>
</table>
</html:form>
</body>
</html:html>
