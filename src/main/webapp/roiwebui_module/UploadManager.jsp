<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- showUploadManager of uploadManagerLoadAction (files into the folder folderId, whose path the action gives: path; each file's content goes as the body of a post to the FileTransferServlet, aktion uploadFile with name and folderId) and of attachmentUploadManagerLoadAction (no folder: the files go as attachments to the attachmentSingleUploadSaveAction); isSSL tells whether the page came by https. --%>
<html:html>
<bean:define id="uploadForm" name="UploadManagerActionForm" type="valdator.roiwebui.actionforms.UploadManagerActionForm"/>
<head><title>ROI - Upload</title>
<script type="text/javascript">
function upload() {
    var files = document.getElementById('files').files;
    var done = 0;
    for (var i = 0; i < files.length; i++) {
        var request = new XMLHttpRequest();
        request.open('POST', '<%= request.getContextPath() %>/FileTransferServlet?aktion=uploadFile&folderId=<%= java.net.URLEncoder.encode(uploadForm.getFolderId() == null ? "" : uploadForm.getFolderId(), "UTF-8") %>&name=' + encodeURIComponent(files[i].name));
        request.onloadend = function () {
            if (++done == files.length) {
                document.getElementById('status').innerHTML = done + ' Datei(en) hochgeladen. / file(s) uploaded.';
                if (top != window && top.frames['list']) top.frames['list'].location.reload();
            }
        };
        request.send(files[i]);
    }
}
</script>
</head>
<body>
<% if (uploadForm.getFolderId() != null && uploadForm.getFolderId().length() > 0) { %>
<p><bean:write name="uploadForm" property="path" ignore="true"/></p>
<p><input type="file" id="files" multiple> <input type="button" value="Hochladen / Upload" onclick="upload()"></p>
<p id="status"></p>
<% } else { %>
<html:form action="/attachmentSingleUploadSaveAction" method="post" enctype="multipart/form-data">
<p><html:file property="formFile1"/><br>
<html:file property="formFile2"/><br>
<html:file property="formFile3"/><br>
<html:file property="formFile4"/><br>
<html:file property="formFile5"/></p>
<p><html:submit value="Hochladen / Upload"/></p>
</html:form>
<% } %>
</body>
</html:html>
