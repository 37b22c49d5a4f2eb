<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- checkCryptKeyEncodeStringLengthAction's finishCheckCryptKeyEncodeStringLength: whether the string (encodeStr) is short enough to be encoded with the key (isValid). --%>
<html>
<head><title>ROI</title></head>
<body>
<p>isValid=<bean:write name="CheckCryptKeyEncodeStringLengthActionForm" property="isValid"/></p>
<logic:equal name="CheckCryptKeyEncodeStringLengthActionForm" property="isValid" value="false"><p>Der Text ist zu lang zum Verschl&uuml;sseln. / The text is too long to be encrypted.</p></logic:equal>
</body>
</html>
