<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- defaultRoleListLoadAction's and defaultRoleRootListLoadAction's showRoleList: the roles of a folder or the members of a role, with the pull-down menu of the list. --%>
<html:html>
<head><title>ROI - List</title></head>
<body>
<%@ include file="ListWithMenu.jspf" %>
</body>
</html:html>
