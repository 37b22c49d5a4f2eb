<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- helpSystemLoadAction's and helpSystemNavigationAction's showHelpSystem: the help pages, the images of the folder helpSystemPath (items: id, number), the one at the navigation's position (itemToDisplay) shown large from the download servlet, all of them to choose by number. --%>
<html>
<head><title>ROI - Hilfe / Help</title></head>
<body>
<logic:notPresent name="HelpSystemActionForm" property="items"><p>Keine Hilfe geladen. / No help loaded.</p></logic:notPresent>
<logic:present name="HelpSystemActionForm" property="items">
<logic:empty name="HelpSystemActionForm" property="items"><p>Keine Hilfeseiten. / No help pages.</p></logic:empty>
<logic:notEmpty name="HelpSystemActionForm" property="items">
<bean:define id="shownItem" name="HelpSystemActionForm" property="itemToDisplay" type="valdator.roiwebui.helpsystem.beans.HelpSystemItemBean"/>
<p><logic:iterate id="item" name="HelpSystemActionForm" property="items" type="valdator.roiwebui.helpsystem.beans.HelpSystemItemBean">
<a href="#item<bean:write name="item" property="number"/>"><bean:write name="item" property="number"/></a>
</logic:iterate></p>
<logic:iterate id="item" name="HelpSystemActionForm" property="items" type="valdator.roiwebui.helpsystem.beans.HelpSystemItemBean">
<p><a name="item<bean:write name="item" property="number"/>"><b><bean:write name="item" property="number"/></b></a><br>
<img src="<%= request.getContextPath() %>/files/:<bean:write name="item" property="id"/>" alt="<bean:write name="item" property="number"/>"<%= item.getId().equals(shownItem.getId()) ? "" : " width=\"200\"" %>></p>
</logic:iterate>
</logic:notEmpty>
</logic:present>
</body>
</html>
