<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- attachmentSingleUploadLoadAction's showSingleUpload: up to five files to upload as attachments (formFile1 to formFile5) by the attachmentSingleUploadSaveAction. --%>
<html:html>
<head><title>ROI - Upload</title></head>
<body>
<html:form action="/attachmentSingleUploadSaveAction" method="post" enctype="multipart/form-data">
<p><html:file property="formFile1"/><br>
<html:file property="formFile2"/><br>
<html:file property="formFile3"/><br>
<html:file property="formFile4"/><br>
<html:file property="formFile5"/></p>
<p><html:submit value="Hochladen / Upload"/></p>
</html:form>
</body>
</html:html>
