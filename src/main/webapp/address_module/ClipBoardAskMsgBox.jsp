<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- showClipBoardAskMsgBox of the paste actions (ClipBoardPasteAction): asks how the pasted objects
     take their ACL. The yes button calls submit(folderId, portalTabNumber, pasteWithLinks), which
     sends the choice back to the paste action. --%>
<%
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
    var f = document.forms['paste'];
    f.folderId.value = folderId;
    f.portalTabNumber.value = portalTabNumber;
    f.pasteWithLinks.value = pasteWithLinks;
    f.inheritACL.value = f.acl[0].checked ? 'true' : 'false';
    f.leaveACL.value = f.acl[1].checked ? 'true' : 'false';
    f.submit();
}
</script>
</head>
<body>
<logic:present name="msgBox">
<p><b><bean:message name="msgBox" property="msgKey1"/></b></p>
<logic:notEmpty name="msgBox" property="msgKey2"><p><bean:message name="msgBox" property="msgKey2"/></p></logic:notEmpty>
</logic:present>
<form name="paste" method="post" action="clipBoardApplyPersonsAction.do">
<input type="hidden" name="folderId" value="">
<input type="hidden" name="portalTabNumber" value="">
<input type="hidden" name="pasteWithLinks" value="">
<input type="hidden" name="inheritACL" value="">
<input type="hidden" name="leaveACL" value="">
<p><input type="radio" name="acl" value="inherit" checked> ACL des Zielordners / ACL of the target folder
<input type="radio" name="acl" value="leave"> ACL behalten / Keep the ACL</p>
</form>
<logic:present name="msgBox">
<p><logic:iterate id="button" name="msgBox" property="buttons">
<a href="#" onclick="eval('<bean:write name="button" property="buttonCmd"/>'); return false;"><bean:message name="button" property="buttonKey"/></a>
</logic:iterate></p>
</logic:present>
</body>
</html>
