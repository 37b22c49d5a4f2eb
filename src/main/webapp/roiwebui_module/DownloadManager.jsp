<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- downloadManagerLoadAction's showDownloadManager: the files of the chosen objects (files: name, size, url of the download servlet) to download one by one. --%>
<html>
<head><title>ROI - Download</title></head>
<body>
<logic:empty name="DownloadManagerActionForm" property="files"><p>Keine Dateien. / No files.</p></logic:empty>
<logic:notEmpty name="DownloadManagerActionForm" property="files">
<table border="1" cellpadding="2">
<logic:iterate id="file" name="DownloadManagerActionForm" property="files">
<tr><td><a href="<bean:write name="file" property="url"/>"><bean:write name="file" property="name"/></a></td><td align="right"><bean:write name="file" property="size"/></td></tr>
</logic:iterate>
</table>
</logic:notEmpty>
</body>
</html>
