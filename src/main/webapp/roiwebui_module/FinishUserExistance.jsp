<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- checkUserExistanceAction's finishUserExistance: which of the user's name, aliases and mail address are taken already and whether the new password is valid. --%>
<html>
<head><title>ROI</title></head>
<body>
<bean:define id="userForm" name="CheckUserExistanceActionForm"/>
<p>nameExists=<bean:write name="userForm" property="nameExists"/></p>
<p>aliasExists=<bean:write name="userForm" property="aliasExists"/></p>
<p>mailAddressExists=<bean:write name="userForm" property="mailAddressExists"/></p>
<p>newPassWordIsValid=<bean:write name="userForm" property="newPassWordIsValid"/></p>
<logic:equal name="userForm" property="nameExists" value="true"><p><bean:message key="valdator.roi.remote.exception.UserAlreadyExists"/></p></logic:equal>
<logic:equal name="userForm" property="aliasExists" value="true"><p><bean:message key="valdator.roi.remote.exception.AliasNameAlreadyExists"/></p></logic:equal>
<logic:equal name="userForm" property="mailAddressExists" value="true"><p><bean:message key="valdator.roi.remote.exception.MailAddressAlreadyExists"/></p></logic:equal>
<logic:equal name="userForm" property="newPassWordIsValid" value="false"><p><bean:message key="valdator.roi.remote.exception.InvalidPassword"/></p></logic:equal>
</body>
</html>
