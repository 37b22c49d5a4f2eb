<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- portalWindowControlBarLoadAction's showPortalWindowControlBar: the window's description and its hint (windowDescription description||hint, split by the action), each a text key or a text. --%>
<html>
<head><title>ROI</title></head>
<body>
<logic:notEmpty name="PortalWindowControlBarActionForm" property="windowDescription"><b><bean:message name="PortalWindowControlBarActionForm" property="windowDescription"/></b></logic:notEmpty>
<logic:notEmpty name="PortalWindowControlBarActionForm" property="hintText"> - <bean:message name="PortalWindowControlBarActionForm" property="hintText"/></logic:notEmpty>
</body>
</html>
