<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>ROI</title></head>
<body>
<h1>ROI</h1>
<p>The server is running since <%= new java.util.Date(java.lang.management.ManagementFactory.getRuntimeMXBean().getStartTime()) %>.</p>
<p><a href="roiwebui_module/loginAction.do">Anmelden / Login</a></p>
</body>
</html>
