<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- showExportMsgBox of the export actions: the message box that MsgBoxHelper prepared, its list
     the exported CSV files or mailing list (AddressCsvFileBean: name, download URL if any), its
     buttons copy (executeWithParam: the executeAction with the clipboard parameter) and abort, which
     the commands call as parent.: here this page's own. --%>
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
function executeAbort() { history.back(); }
function executeWithParam(parameterIdentifier, params) {
    location.href = '<%= request.getContextPath() %>/roiwebui_module/executeAction.do?parameterIdentifier=' + escape(parameterIdentifier) + params;
}
</script>
</head>
<body>
<logic:present name="msgBox">
<p><b><bean:message name="msgBox" property="msgKey1"/></b></p>
<logic:notEmpty name="msgBox" property="msgKey2"><p><bean:message name="msgBox" property="msgKey2"/></p></logic:notEmpty>
<logic:notEmpty name="msgBox" property="list">
<ul><logic:iterate id="file" name="msgBox" property="list" type="valdator.desk4web.address.beans.AddressCsvFileBean">
<li><logic:notEmpty name="file" property="url"><a href="<bean:write name="file" property="url"/>"><bean:write name="file" property="name"/></a></logic:notEmpty><logic:empty name="file" property="url"><bean:write name="file" property="name"/></logic:empty></li>
</logic:iterate></ul>
</logic:notEmpty>
<p><logic:iterate id="button" name="msgBox" property="buttons">
<bean:define id="buttonCmd" name="button" property="buttonCmd" type="java.lang.String"/><a href="#" onclick="eval('<%= org.apache.struts.util.ResponseUtils.filter(buttonCmd.replaceAll("parent\\.", "")) %>'); return false;"><bean:message name="button" property="buttonKey"/></a>
</logic:iterate></p>
</logic:present>
<logic:notPresent name="msgBox"><p>Keine Meldung. / No message.</p></logic:notPresent>
</body>
</html>
