<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The attachments of an object (AttachmentsTabSaveAction: their ids joined by $//$, "-1" for none):
     a row of one that is ticked is removed, and the ids typed in (an object's id, as its Info shows
     it; separated by blanks or commas) are attached on saving. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm attachmentsForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
Object attachments = attachmentsForm.getAttribute("attachmentList");
%><table border="1" cellpadding="2"><tr><td colspan="2"><b>attachmentList</b></td></tr><%
for (java.util.Iterator it = attachments instanceof java.util.List ? ((java.util.List) attachments).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roiwebui.editmasks.attachmentstab.common.AttachmentBean attachment = (valdator.roiwebui.editmasks.attachmentstab.common.AttachmentBean) it.next();
%><tr><td><%= org.apache.struts.util.ResponseUtils.filter(attachment.getName()) %></td><td><input type="checkbox" class="attachment" value="<%= attachment.getObjectId() %>"> entfernen / remove</td></tr><%
} %>
<tr><td>+ ids</td><td><input type="text" id="newAttachments" size="40"></td></tr></table>
<input type="hidden" name="attribute(attachmentList)" id="attachmentList" value="-1">
<script type="text/javascript">
(function () {
    var list = document.getElementById('attachmentList');
    list.form.addEventListener('submit', function () {
        var ids = document.getElementById('newAttachments').value.split(/[\s,;]+/).filter(function (id) { return id != ''; });
        var rows = document.getElementsByClassName('attachment');
        for (var i = 0; i < rows.length; i++) if (!rows[i].checked) ids.push(rows[i].value);
        list.value = ids.length > 0 ? ids.join('$//$') : '-1';
    });
})();
</script>
