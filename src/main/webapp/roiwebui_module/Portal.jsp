<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The main page after the login (loginAction's showPortal): the folder tree, the file list of
     the current folder (the tree loads it) and, below them, the frame in which view and edit masks open. --%>
<html:html>
<head><title>ROI</title></head>
<body>
<p>ROI - <bean:write scope="session" name="UserFullName" ignore="true"/>
(<bean:write scope="session" name="LoginUserName" ignore="true"/>)
| <a href="logoutAction.do" target="_top">Abmelden / Logout</a></p>
<table width="100%" border="1">
<tr>
<td width="30%" valign="top"><iframe name="tree" src="defaultTreeLoadAction.do" width="100%" height="400"></iframe></td>
<td valign="top"><iframe name="list" src="about:blank" width="100%" height="400"></iframe></td>
</tr>
<tr>
<td colspan="2"><iframe name="mask" src="about:blank" width="100%" height="400"></iframe></td>
</tr>
</table>
</body>
</html:html>
