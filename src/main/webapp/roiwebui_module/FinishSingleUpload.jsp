<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- attachmentSingleUploadSaveAction's finishSingleUpload: the uploaded files stored as new objects (returnList: id, name),
     handed to the mail mask that opened the upload's window (addMailAttachments), which then closes. --%>
<html>
<head><title>ROI</title></head>
<body>
<logic:empty name="SingleUploadActionForm" property="returnList"><p>Keine Datei hochgeladen. / No file uploaded.</p></logic:empty>
<ul>
<logic:iterate id="file" name="SingleUploadActionForm" property="returnList"><li><bean:write name="file" property="name"/> (<bean:write name="file" property="id"/>)</li></logic:iterate>
</ul>
<script type="text/javascript">
var uploadedFiles = [];
<logic:iterate id="file" name="SingleUploadActionForm" property="returnList" type="valdator.roiwebui.common.SingleFileBean">uploadedFiles.push({ id: '<%= file.getId() %>', name: '<%= file.getName().replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c") %>' });
</logic:iterate>
if (uploadedFiles.length > 0 && window.opener && window.opener.addMailAttachments) {
    window.opener.addMailAttachments(uploadedFiles);
    window.close();
}
</script>
</body>
</html>
