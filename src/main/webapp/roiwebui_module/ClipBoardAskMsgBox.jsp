<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- clipBoardPasteAction's showClipBoardAskMsgBox: neither or both of inheritACL and leaveACL were
     given, so the message box (MsgBoxHelper: the MsgBoxBean in the session under the request's
     uniqueMsgBoxId) asks. Its yes button calls submit(folderId, portalTabNumber, pasteWithLinks),
     which pastes again with the ACL choice made here: the target folder's ACL (inheritACL) or the
     objects' own (leaveACL); its no button (parent.hideMessageIFrame) this page's own. --%><%
Object msgBoxId = request.getAttribute("uniqueMsgBoxId");
if (msgBoxId != null && session.getAttribute(msgBoxId.toString()) != null) {
    pageContext.setAttribute("msgBox", session.getAttribute(msgBoxId.toString()));
}
%>
<html>
<head><title>ROI</title>
<script type="text/javascript">
function hideMessageIFrame() { history.back(); }
function submit(folderId, portalTabNumber, pasteWithLinks) {
    var inherit = document.forms['acl'].acl[0].checked;
    location.href = 'clipBoardPasteAction.do?folderId=' + folderId + '&portalTabNumber=' + portalTabNumber
            + '&pasteWithLinks=' + pasteWithLinks + '&inheritACL=' + inherit + '&leaveACL=' + !inherit;
}
</script>
</head>
<body>
<logic:present name="msgBox">
<p><b><bean:message name="msgBox" property="msgKey1"/></b></p>
<form name="acl" action="#">
<p><input type="radio" name="acl" value="inheritACL" checked> Rechte des Zielordners / ACL of the target folder<br>
<input type="radio" name="acl" value="leaveACL"> Eigene Rechte behalten / Keep their own ACL</p>
</form>
<p><logic:iterate id="button" name="msgBox" property="buttons">
<bean:define id="buttonCmd" name="button" property="buttonCmd" type="java.lang.String"/><a href="<%= org.apache.struts.util.ResponseUtils.filter(buttonCmd.replaceAll("parent\\.", "")) %>"><bean:message name="button" property="buttonKey"/></a>
</logic:iterate></p>
</logic:present>
<logic:notPresent name="msgBox"><p>Keine Meldung. / No message.</p></logic:notPresent>
</body>
</html>
