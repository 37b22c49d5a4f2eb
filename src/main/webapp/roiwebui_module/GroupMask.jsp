<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- groupObjectViewMaskLoadAction's showGroupMask: the group's data that the action put into the form (name, description, owner, createDate, lastModifier, lastModifyDate). --%>
<html>
<head><title>ROI - Info</title></head>
<body>
<table border="1" cellpadding="2">
<tr><td>name</td><td><bean:write name="GroupObjectViewMaskActionForm" property="name" ignore="true"/></td></tr>
<tr><td>description</td><td><bean:write name="GroupObjectViewMaskActionForm" property="description" ignore="true"/></td></tr>
<tr><td>owner</td><td><bean:write name="GroupObjectViewMaskActionForm" property="owner" ignore="true"/></td></tr>
<tr><td>createDate</td><td><bean:write name="GroupObjectViewMaskActionForm" property="createDate" ignore="true"/></td></tr>
<tr><td>lastModifier</td><td><bean:write name="GroupObjectViewMaskActionForm" property="lastModifier" ignore="true"/></td></tr>
<tr><td>lastModifyDate</td><td><bean:write name="GroupObjectViewMaskActionForm" property="lastModifyDate" ignore="true"/></td></tr>
</table>
</body>
</html>
