<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The change history tab of the Info mask (ObjectInfo), inside ViewMask.jsp: the object's history
     copies (historyObjectItemList of ObjectInfoChangeHistoryTabLoadAction, newest first) with their
     date, owner and size in KB; each copy is restored into the object by the
     restoreHistoryObjectAction (objectIds: the copy, objectId: the object, folderId: its folder). --%><%
valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm historyForm = (valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm) request.getAttribute("GenericViewMaskActionForm");
Object historyItems = historyForm.getAttribute("historyObjectItemList");
java.util.List historyRows = historyItems instanceof valdator.webcomponents.filelist.common.ListArrayList
        ? ((valdator.webcomponents.filelist.common.ListArrayList) historyItems).getDisplayList() : new java.util.ArrayList();
String historyObjectId = historyForm.getObjectIds() == null ? "" : historyForm.getObjectIds().split(",")[0];
String historyFolderId = historyForm.getFolderId() == null ? "" : historyForm.getFolderId();
java.text.DateFormat historyDateFormat = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM);
%><table border="1" cellpadding="2"><%
if (historyRows.isEmpty()) { %><tr><td>-</td></tr><% }
for (int h = 0; h < historyRows.size(); h++) {
    valdator.roiwebui.list.entrybeans.HistoryObjectEntryBean version = (valdator.roiwebui.list.entrybeans.HistoryObjectEntryBean) historyRows.get(h);
%><tr><td><%= org.apache.struts.util.ResponseUtils.filter(version.getName()) %></td>
<td><%= version.getDate() == null ? "" : historyDateFormat.format(version.getDate()) %></td>
<td><%= version.getOwner() == null ? "" : org.apache.struts.util.ResponseUtils.filter(version.getOwner()) %></td>
<td align="right"><%= version.getSize() %> KB</td>
<td><a href="restoreHistoryObjectAction.do?objectIds=<%= java.net.URLEncoder.encode(version.getId(), "UTF-8") %>&amp;objectId=<%= java.net.URLEncoder.encode(historyObjectId, "UTF-8") %>&amp;folderId=<%= java.net.URLEncoder.encode(historyFolderId, "UTF-8") %>">Wiederherstellen / Restore</a></td></tr><%
} %></table>
