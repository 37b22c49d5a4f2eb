<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the mail edit mask (MailObjectMainTabLoadAction / SaveAction), inside
     EditMask.jsp's form: sender (fromAddressList), recipients toAddress, ccAddress and bccAddress
     (separated by ;; they offer the addresses that the mail address search finds), subject, body (text), action (save: a draft, else the mail is sent) and the
     attachments (fileListTemp) as fileList, entries "ID||NAME" separated by $//$ (none: -1||), to which
     the files uploaded in the attachment upload's window are added (FinishSingleUpload.jsp calls
     addMailAttachments); the mail address book's window (mask MailAddressBook) adds the chosen
     recipients (CloseTab.jsp calls addMailAddresses); a new mail's text gets the footer of its sender. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm mailForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
String[] textFields = { "toAddress", "ccAddress", "bccAddress", "subject" };
String fileList = "";
Object attachments = mailForm.getAttribute("fileListTemp");
for (java.util.Iterator it = attachments instanceof java.util.List ? ((java.util.List) attachments).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roiwebui.editmasks.mailobject.beans.AttachmentEntryBean attachment = (valdator.roiwebui.editmasks.mailobject.beans.AttachmentEntryBean) it.next();
    fileList = fileList + (fileList.length() > 0 ? "$//$" : "") + attachment.getObjectId() + "||" + attachment.getName();
}
%>
<table border="1" cellpadding="2">
<tr><td>fromAddress</td><td><select name="attribute(fromAddress)"><%
Object senders = mailForm.getAttribute("fromAddressList");
for (java.util.Iterator it = senders instanceof java.util.List ? ((java.util.List) senders).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roi.common.beans.SenderAddressBean sender = (valdator.roi.common.beans.SenderAddressBean) it.next();
%><option value="<%= org.apache.struts.util.ResponseUtils.filter(sender.getFromAddress()) %>"<%= sender.isDefaultFromAddress() ? " selected" : "" %>><%= org.apache.struts.util.ResponseUtils.filter(sender.getFromAddress()) %></option><%
} %></select></td></tr>
<tr><td></td><td>[<a href="<%= request.getContextPath() %>/roiwebui_module/genericEditMaskLoadAction.do?editMaskName=MailAddressBook" target="mailAddressBook" onclick="window.open(this.href, this.target, 'width=700,height=500'); return false;">Adressbuch / Address book</a>]</td></tr>
<% for (int i = 0; i < textFields.length; i++) {
    Object value = mailForm.getAttribute(textFields[i]);
    boolean addressField = textFields[i].endsWith("Address");
%><tr><td><%= textFields[i] %></td><td><input type="text" name="attribute(<%= textFields[i] %>)" size="60" value="<%= value == null ? "" : org.apache.struts.util.ResponseUtils.filter(value.toString()) %>"<%= addressField ? " class=\"mailAddressField\" list=\"found_" + textFields[i] + "\" autocomplete=\"off\"" : "" %>><% if (addressField) { %><datalist id="found_<%= textFields[i] %>"></datalist><% } %></td></tr>
<% } %>
<tr><td>text</td><td><textarea name="attribute(text)" rows="15" cols="60"><%= mailForm.getAttribute("text") == null ? "" : org.apache.struts.util.ResponseUtils.filter(mailForm.getAttribute("text").toString()) %></textarea></td></tr>
<tr><td>fileList</td><td><span id="mailFileList"><%= fileList.length() == 0 ? "-" : org.apache.struts.util.ResponseUtils.filter(fileList) %></span><input type="hidden" name="attribute(fileList)" value="<%= fileList.length() == 0 ? "-1||" : org.apache.struts.util.ResponseUtils.filter(fileList) %>">
[<a href="<%= request.getContextPath() %>/roiwebui_module/attachmentUploadManagerLoadAction.do" target="mailAttachmentUpload" onclick="window.open(this.href, this.target, 'width=500,height=400'); return false;">Anhängen / Attach</a>]</td></tr>
<tr><td>action</td><td><select name="attribute(action)"><option value="send" selected>send</option><option value="save">save (draft)</option></select></td></tr>
</table>
<script type="text/javascript">
// called by the windows that this mask opens: uploaded files ([{id, name}]) join the attachments,
// chosen addresses the recipients' fields
function addMailAttachments(files) {
    var field = document.getElementsByName('attribute(fileList)')[0];
    for (var i = 0; i < files.length; i++) {
        field.value = (field.value == '-1||' ? '' : field.value + '$//$') + files[i].id + '||' + files[i].name;
    }
    document.getElementById('mailFileList').textContent = field.value == '-1||' ? '-' : field.value;
}
function addMailAddresses(to, cc, bcc) {
    var added = { toAddress: to, ccAddress: cc, bccAddress: bcc };
    for (var name in added) {
        var field = document.getElementsByName('attribute(' + name + ')')[0];
        if (added[name]) field.value = (field.value.trim() == '' ? '' : field.value + '; ') + added[name];
    }
}
// the recipients' fields offer the addresses that mailAddressSearchAction finds for the text after
// their last ";" (three letters at least); each found entry is the whole field's new value
(function () {
    var fields = document.querySelectorAll('input.mailAddressField');
    for (var i = 0; i < fields.length; i++) {
        fields[i].addEventListener('input', function () {
            var field = this, last = field.value.substring(field.value.lastIndexOf(';') + 1).trim();
            if (last.length < 3) return;
            var request = new XMLHttpRequest();
            request.open('GET', '<%= request.getContextPath() %>/roiwebui_module/mailAddressSearchAction.do?field=' + encodeURIComponent(field.value));
            request.onload = function () {
                var items = request.responseXML == null ? [] : request.responseXML.getElementsByTagName('item');
                if (items.length == 0) return;
                var list = document.getElementById(field.getAttribute('list'));
                list.innerHTML = '';
                for (var n = 0; n < items.length; n++) {
                    var option = document.createElement('option');
                    option.value = items[n].getElementsByTagName('value')[0].textContent;
                    option.label = items[n].getElementsByTagName('name')[0].textContent;
                    list.appendChild(option);
                }
            };
            request.send();
        });
    }
})();
</script>
<% if ((mailForm.getObjectIds() == null || mailForm.getObjectIds().length() == 0) && (mailForm.getAttribute("text") == null || mailForm.getAttribute("text").toString().length() == 0)) { %>
<%-- a new mail gets the footer of its sender address (mailObjectAppendFooterAction, AppendFooter.jsp) --%>
<iframe id="mailFooter" width="0" height="0" style="display:none"></iframe>
<script type="text/javascript">
document.getElementById('mailFooter').src = 'mailObjectAppendFooterAction.do?fromAddress=' + encodeURIComponent(document.getElementsByName('attribute(fromAddress)')[0].value);
</script>
<% } %>
