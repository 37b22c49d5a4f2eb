<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- saveParamsAction's saved: the value was saved in the user's profile under valdator.roiwebui.<keyIdent> (and in the session, for a key that the login reads from the profile). --%>
<html>
<head><title>ROI</title></head>
<body>
<p><bean:write name="SaveParamsActionForm" property="keyIdent"/>=<bean:write name="SaveParamsActionForm" property="value" ignore="true"/></p>
<p>Gespeichert. / Saved.</p>
</body>
</html>
