<%@ page contentType="text/html; charset=UTF-8" %>
<%-- refreshWindowId's showEmpty: the list of the window (windowId) is kept alive; nothing to show. --%>
<html>
<head><title>ROI</title></head>
<body></body>
</html>
