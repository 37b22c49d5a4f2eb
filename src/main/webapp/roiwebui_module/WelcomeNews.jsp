<%@ page contentType="text/html; charset=UTF-8" %>
<%-- welcomeNewsLoadAction's showWelcomeNews: the news on the welcome page, here the user's event assistance list (eventAssistanceListLoadAction). --%>
<html>
<head><title>ROI</title></head>
<body>
<iframe name="news" src="eventAssistanceListLoadAction.do?windowId=welcomeNews" width="100%" height="300"></iframe>
</body>
</html>
