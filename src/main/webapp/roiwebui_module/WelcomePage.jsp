<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- welcomeLoadAction's showWelcomePage: the welcome message of the user's language (/valdator/roi/WelcomeMessage; hasWelcomeMessage, welcomeMessage as HTML). --%>
<html>
<head><title>ROI</title></head>
<body>
<logic:equal name="WelcomeActionForm" property="hasWelcomeMessage" value="true"><bean:write name="WelcomeActionForm" property="welcomeMessage" filter="false"/></logic:equal>
<logic:notEqual name="WelcomeActionForm" property="hasWelcomeMessage" value="true"><p>Willkommen. / Welcome.</p></logic:notEqual>
</body>
</html>
