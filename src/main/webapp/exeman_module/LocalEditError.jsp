<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- startLocalEditAction's showLocalEditError: why the file can't be edited locally (the error key
     of the LocalEditActionForm). --%>
<html>
<head><title>ROI - Exeman</title></head>
<body>
<p><b><bean:message key="valdator.desk4web.exeman.error.Title"/></b></p>
<logic:notEmpty name="LocalEditActionForm" property="errorKey"><p><bean:message name="LocalEditActionForm" property="errorKey"/></p></logic:notEmpty>
<p><a href="javascript:history.back();"><bean:message key="valdator.desk4web.exeman.applet.ButtonOk"/></a></p>
</body>
</html>
