<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The download servlets' error page (/files, /remotefiles): the text of the RoiException, which
     they leave in the session attribute ErrorPageErrorMessage. --%>
<html>
<head><title>ROI - Fehler / Error</title></head>
<body>
<h2>Fehler / Error</h2>
<p><bean:write name="ErrorPageErrorMessage" scope="session" ignore="true"/></p>
</body>
</html>
