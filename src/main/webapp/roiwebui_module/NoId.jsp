<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Global forward showNoId (OpenMaskController): no object was chosen. --%>
<html>
<head><title>ROI</title></head>
<body>
<p>Es wurde kein Objekt ausgew&auml;hlt. / No object was selected.</p>
</body>
</html>
