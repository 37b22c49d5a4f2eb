<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- infoLoadAction's showInfo: the object's data that the action put into the form (fileName, description, owner, createDate, lastModifier, lastModifyDate). --%>
<html>
<head><title>ROI - Info</title></head>
<body>
<table border="1" cellpadding="2">
<tr><td>fileName</td><td><bean:write name="InfoActionForm" property="fileName" ignore="true"/></td></tr>
<tr><td>description</td><td><bean:write name="InfoActionForm" property="description" ignore="true"/></td></tr>
<tr><td>owner</td><td><bean:write name="InfoActionForm" property="owner" ignore="true"/></td></tr>
<tr><td>createDate</td><td><bean:write name="InfoActionForm" property="createDate" ignore="true"/></td></tr>
<tr><td>lastModifier</td><td><bean:write name="InfoActionForm" property="lastModifier" ignore="true"/></td></tr>
<tr><td>lastModifyDate</td><td><bean:write name="InfoActionForm" property="lastModifyDate" ignore="true"/></td></tr>
</table>
</body>
</html>
