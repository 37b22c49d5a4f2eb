<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- statusWindowLoadAction's showStatusWindow: a running action's status; the text key comes as the parameter message. --%>
<html>
<head><title>ROI</title></head>
<body>
<logic:present parameter="message"><bean:parameter id="messageKey" name="message"/><p><bean:message key="<%= messageKey %>"/></p></logic:present>
<logic:notPresent parameter="message"><p>Bitte warten ... / Please wait ...</p></logic:notPresent>
</body>
</html>
