<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- checkPassWordValidityAction's finishPassWordValidity: whether the password is valid for the user (isValid). --%>
<html>
<head><title>ROI</title></head>
<body>
<p>isValid=<bean:write name="CheckPassWordValidityActionForm" property="isValid"/></p>
<logic:equal name="CheckPassWordValidityActionForm" property="isValid" value="false"><p>Das Passwort ist nicht g&uuml;ltig. / The password is not valid.</p></logic:equal>
</body>
</html>
