<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- A view mask (genericViewMaskLoadAction and the other view mask loads' showViewMask): the
     mask's tabs, the active tab's tile where the web application holds it, the object's
     attributes that the tab load actions put into the form (a folder's deleted objects with the way to
     restore them; an object's history copies are the change history tab's), and the way to the object's edit mask (parameter.class.Edit). --%>
<%!
// An attribute's value as the user reads it: a list (of a list page the entries shown) as rows, a
// bean as the cells of its text, number, date, yes/no and list values, a text key as its text.
String viewValue(Object value, PageContext pageContext) throws Exception {
    if (value instanceof valdator.webcomponents.filelist.common.ListArrayList) {
        value = ((valdator.webcomponents.filelist.common.ListArrayList) value).getDisplayList();
    }
    if (!(value instanceof java.util.Collection)) {
        String text = value == null ? "" : value.toString();
        if (text.startsWith("valdator.")) {
            text = org.apache.struts.taglib.TagUtils.getInstance().message(pageContext, null, null, text);
        }
        // the indent of a row (&nbsp;) stays one
        return org.apache.struts.util.ResponseUtils.filter(text).replaceAll("&amp;nbsp;", "&nbsp;");
    }
    StringBuffer rows = new StringBuffer("<table border=\"1\" cellpadding=\"2\">");
    for (java.util.Iterator items = ((java.util.Collection) value).iterator(); items.hasNext();) {
        Object item = items.next();
        rows.append("<tr>");
        if (item == null || plainValue(item.getClass())) {
            rows.append("<td>").append(viewValue(item, pageContext)).append("</td>");
        } else {
            java.beans.PropertyDescriptor[] properties = java.beans.Introspector.getBeanInfo(item.getClass(), Object.class).getPropertyDescriptors();
            for (int p = 0; p < properties.length; p++) {
                if (properties[p].getReadMethod() != null && plainValue(properties[p].getPropertyType())) {
                    rows.append("<td>").append(viewValue(properties[p].getReadMethod().invoke(item), pageContext)).append("</td>");
                }
            }
        }
        rows.append("</tr>");
    }
    return rows.append("</table>").toString();
}

boolean plainValue(Class type) {
    return type.isPrimitive() || type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type)
            || java.util.Date.class.isAssignableFrom(type) || java.util.Collection.class.isAssignableFrom(type);
}
%>
<html:html>
<head><title>ROI - View</title></head>
<body>
<bean:define id="maskForm" name="GenericViewMaskActionForm" type="valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm"/>
<%
String maskParams = "viewMaskName=" + java.net.URLEncoder.encode(maskForm.getViewMaskName() == null ? "" : maskForm.getViewMaskName(), "UTF-8")
        + "&amp;objectIds=" + java.net.URLEncoder.encode(maskForm.getObjectIds() == null ? "" : maskForm.getObjectIds(), "UTF-8")
        + "&amp;folderId=" + java.net.URLEncoder.encode(maskForm.getFolderId() == null ? "" : maskForm.getFolderId(), "UTF-8");
%>
<p><logic:iterate id="tab" name="maskForm" property="tabs" indexId="tabIndex" type="valdator.roiwebui.editmasks.beans.TabInfoBean">
<logic:equal name="tab" property="isActiveTab" value="true">[<b><bean:message name="tab" property="tabTextKey"/></b>]</logic:equal>
<logic:notEqual name="tab" property="isActiveTab" value="true">[<a href="genericViewMaskLoadAction.do?<%= maskParams %>&amp;openTabNumber=<%= tabIndex %>"><bean:message name="tab" property="tabTextKey"/></a>]</logic:notEqual>
</logic:iterate></p>
<logic:iterate id="tab" name="maskForm" property="tabs" type="valdator.roiwebui.editmasks.beans.TabInfoBean">
<logic:equal name="tab" property="isActiveTab" value="true">
<%
String tile = tab.getTabTile();
if (tile != null && tile.startsWith("/") && application.getResource("/roiwebui_module" + tile) != null) {
    tile = "/roiwebui_module" + tile;
}
if (tile != null && tile.startsWith("/") && tile.endsWith(".jsp") && application.getResource(tile) != null) { %>
<jsp:include page="<%= tile %>" flush="true"/>
<% } %>
</logic:equal>
</logic:iterate>
<table border="1" cellpadding="2">
<logic:iterate id="attribute" name="maskForm" property="attributes" type="java.util.Map.Entry">
<% if (!"deletedObjects".equals(attribute.getKey()) && !"historyObjectItemList".equals(attribute.getKey())) { %><tr><td><bean:write name="attribute" property="key"/></td><td><%= viewValue(attribute.getValue(), pageContext) %></td></tr><% } %>
</logic:iterate>
</table>
<% if (maskForm.getAttribute("deletedObjects") instanceof java.util.List) {
    // DeletedObjectsMainTabLoadAction: per deletion the object deleted from the folder (first) with
    // its deleted children; the first one is restored into the folder (restoreDeletedObjectsAction)
%><table border="1" cellpadding="2"><%
    for (java.util.Iterator deletions = ((java.util.List) maskForm.getAttribute("deletedObjects")).iterator(); deletions.hasNext();) {
        for (java.util.Iterator deleted = ((java.util.List) deletions.next()).iterator(); deleted.hasNext();) {
            valdator.roiwebui.viewmasks.deletedobjects.beans.DeletedObjectInfoBean deletedObject = (valdator.roiwebui.viewmasks.deletedobjects.beans.DeletedObjectInfoBean) deleted.next();
%><tr><td><%= deletedObject.getSpacer() == null ? "" : deletedObject.getSpacer() %><%= org.apache.struts.util.ResponseUtils.filter(deletedObject.getName()) %></td>
<td><%= deletedObject.getDeleteUserName() == null ? "" : org.apache.struts.util.ResponseUtils.filter(deletedObject.getDeleteUserName()) %></td>
<td><%= deletedObject.getDeleteDate() == null ? "" : deletedObject.getDeleteDate().toString() %></td>
<td><% if (deletedObject.getFirst()) { %><a href="restoreDeletedObjectsAction.do?objectIds=<%= java.net.URLEncoder.encode(deletedObject.getObjectId(), "UTF-8") %>&amp;folderId=<%= java.net.URLEncoder.encode(maskForm.getFolderId() == null ? "" : maskForm.getFolderId(), "UTF-8") %>">Wiederherstellen / Restore</a><% } %></td></tr>
<%      }
    } %></table>
<% } %>
<logic:equal name="maskForm" property="hasWriteAccess" value="true">
<p><a href="executeAction.do?parameterIdentifier=parameter.class.Edit&amp;p=objectIds%7C%7C<%= java.net.URLEncoder.encode(maskForm.getObjectIds() == null ? "" : maskForm.getObjectIds(), "UTF-8") %>">Bearbeiten / Edit</a></p>
</logic:equal>
</body>
</html:html>
