<%@ page contentType="text/html; charset=UTF-8" %>
<%-- helpSystemInfoAction's showHelpSystemInfo: about the help. --%>
<html>
<head><title>ROI - Hilfe / Help</title></head>
<body>
<p>ROI - Hilfe / Help</p>
<p><a href="helpSystemLoadAction.do?helpSystemPath=<%= java.net.URLEncoder.encode("/valdator/roi/HelpSystem", "UTF-8") %>">Hilfe &ouml;ffnen / Open the help</a></p>
</body>
</html>
