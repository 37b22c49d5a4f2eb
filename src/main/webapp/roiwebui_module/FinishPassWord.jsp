<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- checkPassWordAction's finishPassWord: whether the old password is right (oldPassWordIsValid) and the new one is valid (newPassWordIsValid). --%>
<html>
<head><title>ROI</title></head>
<body>
<p>oldPassWordIsValid=<bean:write name="CheckPassWordActionForm" property="oldPassWordIsValid"/></p>
<p>newPassWordIsValid=<bean:write name="CheckPassWordActionForm" property="newPassWordIsValid"/></p>
<logic:equal name="CheckPassWordActionForm" property="oldPassWordIsValid" value="false"><p>Das alte Passwort ist falsch. / The old password is wrong.</p></logic:equal>
<logic:equal name="CheckPassWordActionForm" property="newPassWordIsValid" value="false"><p>Das neue Passwort ist nicht g&uuml;ltig. / The new password is not valid.</p></logic:equal>
</body>
</html>
