<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- checkFileExistanceAction's finishFileExistance: whether the folder (folderId) holds an item of the name already (isExistant). --%>
<html>
<head><title>ROI</title></head>
<body>
<p>isExistant=<bean:write name="CheckFileExistanceActionForm" property="isExistant"/></p>
<logic:equal name="CheckFileExistanceActionForm" property="isExistant" value="true"><p>&quot;<bean:write name="CheckFileExistanceActionForm" property="name"/>&quot; gibt es in diesem Ordner schon. / exists in this folder already.</p></logic:equal>
</body>
</html>
