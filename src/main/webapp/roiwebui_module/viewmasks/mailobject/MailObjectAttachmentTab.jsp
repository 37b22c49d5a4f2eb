<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The attachments of a mail (MailObjectAttachmentTabLoadAction of the view masks: the list rows
     of area MailAttachment in "itemList"), each with its size in KB and downloaded through the
     download servlet (/files/ID/name). --%><%
valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm attachmentForm = (valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm) pageContext.findAttribute("GenericViewMaskActionForm");
Object attachmentItems = attachmentForm.getAttribute("itemList");
java.util.List attachmentRows = attachmentItems instanceof valdator.webcomponents.filelist.common.ListArrayList
        ? ((valdator.webcomponents.filelist.common.ListArrayList) attachmentItems).getDisplayList()
        : attachmentItems instanceof java.util.List ? (java.util.List) attachmentItems : new java.util.ArrayList();
// shown here as rows, not again as a plain attribute by the view mask; the text is the main tab's
attachmentForm.getAttributes().remove("itemList");
attachmentForm.getAttributes().remove("text");
%><table border="1" cellpadding="2"><%
if (attachmentRows.isEmpty()) { %><tr><td>-</td></tr><% }
for (int a = 0; a < attachmentRows.size(); a++) {
    valdator.roiwebui.list.entrybeans.MailAttachmentEntryBean attachment = (valdator.roiwebui.list.entrybeans.MailAttachmentEntryBean) attachmentRows.get(a);
    String attachmentName = attachment.getName() == null ? "" : attachment.getName();
%><tr><td><a href="<%= request.getContextPath() %>/files/<%= java.net.URLEncoder.encode(attachment.getId(), "UTF-8") %>/<%= java.net.URLEncoder.encode(attachmentName, "UTF-8") %>"><%= org.apache.struts.util.ResponseUtils.filter(attachmentName) %></a></td>
<td align="right"><%= attachment.getSize() %> KB</td></tr><%
} %></table>
