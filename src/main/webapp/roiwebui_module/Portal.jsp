<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The main page after the login (loginAction's showPortal): the portal menu (portalMenuLoadAction;
     its entries open in the mask frame), the folder tree, the file list of the current folder (the
     tree loads it) and, below them, the frame in which view and edit masks open, with the welcome
     page at first; the help (helpSystemInfoAction) and the welcome page are linked at the top; the
     footer (portalFooterLoadAction) with the quick search, whose hits fill the list frame; the
     status window (statusWindowLoadAction) is the frame at the bottom, which a message box's
     showStatusWindow loads while its action runs. --%>
<html:html>
<head><title>ROI</title></head>
<body>
<p>ROI - <bean:write scope="session" name="UserFullName" ignore="true"/>
(<bean:write scope="session" name="LoginUserName" ignore="true"/>)
| <a href="welcomeLoadAction.do" target="mask">Willkommen / Welcome</a>
| <a href="helpSystemInfoAction.do" target="mask">Hilfe / Help</a>
| <a href="logoutAction.do" target="_top">Abmelden / Logout</a></p>
<table width="100%" border="1">
<tr>
<td width="20%" rowspan="2" valign="top"><iframe name="menu" src="portalMenuLoadAction.do" width="100%" height="800"></iframe></td>
<td width="25%" valign="top"><iframe name="tree" src="defaultTreeLoadAction.do" width="100%" height="400"></iframe></td>
<td valign="top"><iframe name="list" src="about:blank" width="100%" height="400"></iframe></td>
</tr>
<tr>
<td colspan="2"><iframe name="mask" src="welcomeLoadAction.do" width="100%" height="400"></iframe></td>
</tr>
<tr>
<td colspan="3"><iframe name="footer" src="portalFooterLoadAction.do" width="100%" height="50"></iframe></td>
</tr>
<tr>
<td colspan="3"><iframe name="statusWindow" src="about:blank" width="100%" height="40"></iframe></td>
</tr>
</table>
</body>
</html:html>
