<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- portalMenuLoadAction's and portalMenuSwitchAction's showPortalMenu: the portal menu (/valdator/roi/webui/Portal/PortalMenu of the mandator and the user's bookmarks): the main entries (mainMenuList: id, menuTextKey), each switching to itself (portalMenuSwitchAction, actualMenuId), and the entries of the actual one (actualMainMenuEntry.subMenuEntries: menuTextKey, parameterIdentifier), each running its parameter (executeAction) in the mask frame. --%>
<html:html>
<head><title>ROI - Menu</title></head>
<body>
<logic:empty name="PortalMenuActionForm" property="mainMenuList"><p>Kein Men&uuml;. / No menu.</p></logic:empty>
<logic:notEmpty name="PortalMenuActionForm" property="mainMenuList">
<bean:define id="actualEntry" name="PortalMenuActionForm" property="actualMainMenuEntry" type="valdator.roiwebui.portal.common.PortalMenuMainEntryBean"/>
<table border="1" cellpadding="2" width="100%">
<logic:iterate id="mainEntry" name="PortalMenuActionForm" property="mainMenuList" type="valdator.roiwebui.portal.common.PortalMenuMainEntryBean">
<tr><td>
<% if (mainEntry.getId() == actualEntry.getId()) { %>
<b><bean:message name="mainEntry" property="menuTextKey"/></b>
<logic:notEmpty name="mainEntry" property="subMenuEntries">
<ul>
<logic:iterate id="subEntry" name="mainEntry" property="subMenuEntries" type="valdator.roiwebui.portal.common.PortalMenuEntryBean">
<li><a href="executeAction.do?parameterIdentifier=<%= java.net.URLEncoder.encode(subEntry.getParameterIdentifier() == null ? "" : subEntry.getParameterIdentifier(), "UTF-8") %>" target="mask"><bean:message name="subEntry" property="menuTextKey"/></a></li>
</logic:iterate>
</ul>
</logic:notEmpty>
<% } else { %>
<a href="portalMenuSwitchAction.do?actualMenuId=<%= mainEntry.getId() %>"><bean:message name="mainEntry" property="menuTextKey"/></a>
<% } %>
</td></tr>
</logic:iterate>
</table>
</logic:notEmpty>
</body>
</html:html>
