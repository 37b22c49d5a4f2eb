<%@ page contentType="text/html; charset=UTF-8" %>
<%-- editMaskRefreshAction's refresh (polled by an open edit mask): the mask's session context (sessionContextId) was touched and stays; the page asks again after a minute. --%>
<html>
<head><title>ROI</title>
<meta http-equiv="refresh" content="60">
</head>
<body></body>
</html>
