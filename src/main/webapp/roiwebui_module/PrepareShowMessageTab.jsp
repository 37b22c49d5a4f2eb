<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- A controller's message (OpenRemoteDocumentController on an error): the text of the key of the
     MessageTabActionForm in the request. --%>
<html>
<head><title>ROI</title></head>
<body>
<logic:present name="MessageTabActionForm"><p><bean:message name="MessageTabActionForm" property="messageKey"/></p></logic:present>
</body>
</html>
