<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- eventAssistanceManagerAction's showManager (polled): whether there are new events to tell the user of (shouldAlert) and with a sound (shouldAlertWithSound); then it asks again after a minute. --%>
<html>
<head><title>ROI</title>
<meta http-equiv="refresh" content="60">
</head>
<body>
<logic:equal name="EventAssistanceManagerActionForm" property="shouldAlert" value="true">
<p><b>Neue Ereignisse. / New events.</b></p>
<script type="text/javascript">
alert('Neue Ereignisse. / New events.');
</script>
</logic:equal>
<logic:notEqual name="EventAssistanceManagerActionForm" property="shouldAlert" value="true"><p>Keine neuen Ereignisse. / No new events.</p></logic:notEqual>
<logic:equal name="EventAssistanceManagerActionForm" property="shouldAlertWithSound" value="true"><p>&#9835;</p></logic:equal>
</body>
</html>
