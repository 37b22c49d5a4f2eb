<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- portalMainLoadAction's showPortalMain: the portal's main area with its windows, the frames iframe0 to iframe19 (iframes) that the portal's tabs load their pages into; a frame is shown once it holds a page. --%>
<html>
<head><title>ROI</title>
<script type="text/javascript">
function showWindow(frame) {
    try {
        if (frame.contentWindow.location.href != 'about:blank') frame.style.display = 'block';
    } catch (e) {
        frame.style.display = 'block';
    }
}
</script>
</head>
<body>
<logic:iterate id="frameName" name="PortalMainActionForm" property="iframes">
<iframe name="<bean:write name="frameName"/>" id="<bean:write name="frameName"/>" src="about:blank" width="100%" height="400" style="display:none" onload="showWindow(this)"></iframe>
</logic:iterate>
</body>
</html>
