<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- attachmentSingleUploadSaveAction's finishSingleUpload: the uploaded files stored as new objects (returnList: id, name). --%>
<html>
<head><title>ROI</title></head>
<body>
<logic:empty name="SingleUploadActionForm" property="returnList"><p>Keine Datei hochgeladen. / No file uploaded.</p></logic:empty>
<ul>
<logic:iterate id="file" name="SingleUploadActionForm" property="returnList"><li><bean:write name="file" property="name"/> (<bean:write name="file" property="id"/>)</li></logic:iterate>
</ul>
</body>
</html>
