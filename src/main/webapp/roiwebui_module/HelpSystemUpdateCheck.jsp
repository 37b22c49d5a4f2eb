<%@ page contentType="text/html; charset=UTF-8" %>
<%-- helpSystemUpdateCheckAction's showHelpSystemUpdateCheck: the session is valid, the help may look for updates of its pages. --%>
<html>
<head><title>ROI - Hilfe / Help</title></head>
<body>
<p>OK</p>
</body>
</html>
