<%@ page contentType="text/html; charset=UTF-8" %>
<%-- isConnectedAction's showIsConnected: the session is alive (it was marked connected, its SSO session kept). --%>
<html>
<head><title>ROI</title></head>
<body>
<p>connected</p>
</body>
</html>
