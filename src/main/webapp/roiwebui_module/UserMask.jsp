<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- userObjectViewMaskLoadAction's showUserMask: the user's data that the action put into the form (name, fullName, description, emailAddress, owner, createDate, lastModifier, lastModifyDate). --%>
<html>
<head><title>ROI - Info</title></head>
<body>
<table border="1" cellpadding="2">
<tr><td>name</td><td><bean:write name="UserObjectViewMaskActionForm" property="name" ignore="true"/></td></tr>
<tr><td>fullName</td><td><bean:write name="UserObjectViewMaskActionForm" property="fullName" ignore="true"/></td></tr>
<tr><td>description</td><td><bean:write name="UserObjectViewMaskActionForm" property="description" ignore="true"/></td></tr>
<tr><td>emailAddress</td><td><bean:write name="UserObjectViewMaskActionForm" property="emailAddress" ignore="true"/></td></tr>
<tr><td>owner</td><td><bean:write name="UserObjectViewMaskActionForm" property="owner" ignore="true"/></td></tr>
<tr><td>createDate</td><td><bean:write name="UserObjectViewMaskActionForm" property="createDate" ignore="true"/></td></tr>
<tr><td>lastModifier</td><td><bean:write name="UserObjectViewMaskActionForm" property="lastModifier" ignore="true"/></td></tr>
<tr><td>lastModifyDate</td><td><bean:write name="UserObjectViewMaskActionForm" property="lastModifyDate" ignore="true"/></td></tr>
</table>
</body>
</html>
