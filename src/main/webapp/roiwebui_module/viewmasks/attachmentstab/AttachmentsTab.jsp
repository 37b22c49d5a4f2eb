<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The attachments of an object (AttachmentsTabLoadAction of the view masks: the list rows in
     "attachmentItemList"), each opened by its name (parameter.class.Open). --%><%
valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm attachmentsForm = (valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm) pageContext.findAttribute("GenericViewMaskActionForm");
Object attachmentItems = attachmentsForm.getAttributes().remove("attachmentItemList");
java.util.List attachmentRows = attachmentItems instanceof java.util.List ? (java.util.List) attachmentItems : new java.util.ArrayList();
%><table border="1" cellpadding="2"><%
if (attachmentRows.isEmpty()) { %><tr><td>-</td></tr><% }
for (int a = 0; a < attachmentRows.size(); a++) {
    valdator.webcomponents.filelist.entrybeans.ListEntryBean attachment = (valdator.webcomponents.filelist.entrybeans.ListEntryBean) attachmentRows.get(a);
%><tr><td><a href="executeAction.do?parameterIdentifier=parameter.class.Open&amp;p=objectIds%7C%7C<%= java.net.URLEncoder.encode(attachment.getId(), "UTF-8") %>"><%= org.apache.struts.util.ResponseUtils.filter(attachment.getName()) %></a></td></tr><%
} %></table>
