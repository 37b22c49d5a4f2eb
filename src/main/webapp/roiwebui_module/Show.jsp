<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- showMessageTabAction's show: a tab that shows a message, given as the text key of the parameter message. --%>
<html>
<head><title>ROI</title></head>
<body>
<logic:present parameter="message"><bean:parameter id="messageKey" name="message"/><p><bean:message key="<%= messageKey %>"/></p></logic:present>
</body>
</html>
