<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- An edit mask (genericEditMaskLoadAction's showEditMask): the mask's tabs, the active tab's
     tile where the web application holds it, else the form's attributes as fields
     (attribute(NAME)) posted to the genericEditMaskSaveAction with the mask's name and object (none:
     a new object in folderId); a folder's or file's name is checked first. --%>
<html:html>
<head><title>ROI - Edit</title></head>
<body>
<bean:define id="maskForm" name="GenericEditMaskActionForm" type="valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm"/>
<p><logic:iterate id="tab" name="maskForm" property="tabs" type="valdator.roiwebui.editmasks.beans.TabInfoBean">
<logic:equal name="tab" property="isActiveTab" value="true">[<b><bean:message name="tab" property="tabTextKey"/></b>]</logic:equal>
<logic:notEqual name="tab" property="isActiveTab" value="true">[<bean:message name="tab" property="tabTextKey"/>]</logic:notEqual>
</logic:iterate></p>
<html:form action="/genericEditMaskSaveAction">
<html:hidden property="editMaskName"/>
<%-- a new object has no id: the field is left out so that the tabs' save actions get none --%>
<logic:notEmpty name="maskForm" property="objectIds"><html:hidden property="objectIds"/></logic:notEmpty>
<html:hidden property="folderId"/>
<% if ("FolderObject".equals(maskForm.getEditMaskName()) || "FileObject".equals(maskForm.getEditMaskName())) { %>
<%-- before saving a folder or file: a name that another item of the folder holds already
     (checkFileExistanceAction, FinishFileExistance.jsp) is answered with its message, and nothing is saved --%>
<p id="nameTaken"></p>
<script type="text/javascript">
document.forms['GenericEditMaskActionForm'].addEventListener('submit', function (event) {
    var name = this.elements['attribute(name)'];
    if (!name || this.elements['folderId'].value == '') return;
    var check = new XMLHttpRequest();
    check.open('GET', 'checkFileExistanceAction.do?folderId=' + encodeURIComponent(this.elements['folderId'].value)
            + '&objectId=' + encodeURIComponent(this.elements['objectIds'] ? this.elements['objectIds'].value : '')
            + '&name=' + encodeURIComponent(name.value), false);
    check.send();
    if (check.responseText.indexOf('isExistant=true') != -1) {
        event.preventDefault();
        document.getElementById('nameTaken').innerHTML = '<b>' + check.responseText.split('<p>')[2].split('</p>')[0] + '</b>';
    }
});
</script>
<% } %>
<% boolean tileShown = false; %>
<logic:iterate id="tab" name="maskForm" property="tabs" type="valdator.roiwebui.editmasks.beans.TabInfoBean">
<logic:equal name="tab" property="isActiveTab" value="true">
<%
String tile = tab.getTabTile();
if (tile != null && tile.startsWith("/") && application.getResource("/roiwebui_module" + tile) != null) {
    tile = "/roiwebui_module" + tile;
}
if (tile != null && tile.startsWith("/") && tile.endsWith(".jsp") && application.getResource(tile) != null) { %>
<jsp:include page="<%= tile %>" flush="true"/>
<% tileShown = true; } %>
</logic:equal>
</logic:iterate>
<%-- without the tab's tile (or after the file's main tab, which shows the format and the attachments): the form's attributes as fields --%>
<% if (!tileShown || "FileObject".equals(maskForm.getEditMaskName())) { %>
<table border="1" cellpadding="2">
<%-- a new object (no objectIds) gets its name and description here, as the main tabs read them --%>
<logic:empty name="maskForm" property="objectIds"><% if (maskForm.getAttribute("name") == null) { %>
<tr><td>name</td><td><input type="text" name="attribute(name)" size="60"></td></tr>
<tr><td>description</td><td><input type="text" name="attribute(description)" size="60"></td></tr>
<% } %></logic:empty>
<logic:iterate id="attribute" name="maskForm" property="attributes" type="java.util.Map.Entry">
<% String attributeName = String.valueOf(attribute.getKey()); %>
<% if (attributeName.startsWith("timePhasedAction")) {
    // the scheduled actions tab's values (timePhasedActionsList) are asked for below
} else if (attributeName.startsWith("formatObject") || attributeName.equals("attachmentList")) {
    // shown by the file's main tab above
} else if (attributeName.equals("sessionContextId")) { %>
<html:hidden property='<%= "attribute(" + attributeName + ")" %>'/>
<% } else if (attribute.getValue() instanceof String || attribute.getValue() instanceof Number || attribute.getValue() instanceof Boolean) { %>
<tr><td><%= org.apache.struts.util.ResponseUtils.filter(attributeName) %></td><td><html:text property='<%= "attribute(" + attributeName + ")" %>' size="60"/></td></tr>
<% } else if (attributeName.equals("expirationDate") && attribute.getValue() instanceof java.util.Date) {
    // shown and posted in the form buildExpirationDate reads, so that a save keeps it %>
<tr><td>expirationDate (yyyyMMdd)</td><td><input type="text" name="attribute(expirationDate)" size="8" value="<%= new java.text.SimpleDateFormat("yyyyMMdd").format((java.util.Date) attribute.getValue()) %>"></td></tr>
<% } else { %>
<tr><td><%= org.apache.struts.util.ResponseUtils.filter(attributeName) %></td><td><bean:write name="attribute" property="value"/></td></tr>
<% } %>
</logic:iterate>
<% if (maskForm.getAttribute("timePhasedActionsList") instanceof java.util.List) {
    // the scheduled action (none: -1||) and its date (yyyyMMddHHmm), as TimePhasedActionsTabSaveAction reads them;
    // an action is named by the text of its TextKey (MetaDb)
    org.apache.struts.util.MessageResources tpaTexts = (org.apache.struts.util.MessageResources) request.getAttribute(org.apache.struts.Globals.MESSAGES_KEY);
    Object tpaDate = maskForm.getAttribute("timePhasedActionDate");
%><tr><td>timePhasedAction</td><td><select name="attribute(timePhasedAction)"><option value="-1||">-</option><%
    for (java.util.Iterator tpa = ((java.util.List) maskForm.getAttribute("timePhasedActionsList")).iterator(); tpa.hasNext();) {
        valdator.roiwebui.editmasks.timephasedactionstab.beans.TimePhasedActionBean tpaBean = (valdator.roiwebui.editmasks.timephasedactionstab.beans.TimePhasedActionBean) tpa.next();
%><option value="<%= org.apache.struts.util.ResponseUtils.filter(tpaBean.getAction()) %>"<%= tpaBean.getSelected() ? " selected" : "" %>><%= org.apache.struts.util.ResponseUtils.filter(tpaTexts.getMessage((java.util.Locale) session.getAttribute(org.apache.struts.Globals.LOCALE_KEY), String.valueOf(tpaBean.getName()))) %></option><%
    } %></select></td></tr>
<tr><td>timePhasedActionDate (yyyyMMddHHmm)</td><td><input type="text" name="attribute(timePhasedActionDate)" size="12" value="<%= tpaDate instanceof java.util.Date ? new java.text.SimpleDateFormat("yyyyMMddHHmm").format((java.util.Date) tpaDate) : "" %>"></td></tr>
<% } %>
</table>
<% } %>
<p><logic:equal name="maskForm" property="hasPrevious" value="true"><html:submit property="subAction" value="goBackward"/> </logic:equal>
<html:submit value="Speichern / Save"/>
<a href="editMaskAbortAction.do?objectIds=<bean:write name="maskForm" property="objectIds" ignore="true"/>">Abbrechen / Cancel</a></p>
</html:form>
</body>
</html:html>
