<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- clipBoardPasteOnePathAction's finishClipBoardPasteOnePath: the folder from the clip board (objectId, name, displayPath) for the parent mask's path field. --%>
<html>
<head><title>ROI</title></head>
<body>
<p><bean:write name="ClipBoardPasteOnePathActionForm" property="displayPath" ignore="true"/> (<bean:write name="ClipBoardPasteOnePathActionForm" property="objectId" ignore="true"/>)</p>
</body>
</html>
