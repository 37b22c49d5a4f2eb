<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- sSOStatusWindowLoadAction's showSSOStatusWindow: the single sign-on's status: the message, the client command with its parameters and the session id for the web services (wsSessionId); any of them may be missing. --%>
<html>
<head><title>ROI - SSO</title></head>
<body>
<logic:notEmpty name="SSOStatusWindowActionForm" property="message"><p><bean:message name="SSOStatusWindowActionForm" property="message"/></p></logic:notEmpty>
<logic:notEmpty name="SSOStatusWindowActionForm" property="clientExecuteCommand"><p><bean:write name="SSOStatusWindowActionForm" property="clientExecuteCommand"/> <bean:write name="SSOStatusWindowActionForm" property="additionalParams" ignore="true"/></p></logic:notEmpty>
<p>wsSessionId=<bean:write name="SSOStatusWindowActionForm" property="wsSessionId" ignore="true"/></p>
</body>
</html>
