<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- messageLoadAction's showMessageBox: the message of the MessageActionForm and its buttons
     (key, command). --%>
<html>
<head><title>ROI</title>
<script type="text/javascript">
function hideMessageIFrame() { history.back(); }
function performClose() { history.back(); }
</script>
</head>
<body>
<p><bean:write name="MessageActionForm" property="message" ignore="true"/></p>
<logic:present name="MessageActionForm" property="buttons">
<p><logic:iterate id="button" name="MessageActionForm" property="buttons">
<a href="<bean:write name="button" property="buttonCmd"/>"><bean:message name="button" property="buttonKey"/></a>
</logic:iterate></p>
</logic:present>
</body>
</html>
