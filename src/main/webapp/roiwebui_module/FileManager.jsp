<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- defaultFileManagerLoadAction's showFileManager (the list loader of an area): the folder tree
     from the area's start folder and the list of its current folder, which the tree loads through
     the file manager's listLoadAction. --%>
<bean:define id="managerForm" name="DefaultFileManagerActionForm" type="valdator.roiwebui.list.actionforms.DefaultFileManagerActionForm"/>
<%
String treeUrl = "defaultTreeLoadAction.do?startFolderId=" + java.net.URLEncoder.encode(managerForm.getStartFolderId() == null ? "" : managerForm.getStartFolderId(), "UTF-8")
        + "&chainId=" + java.net.URLEncoder.encode(managerForm.getChainId() == null ? "" : managerForm.getChainId(), "UTF-8");
if (managerForm.getDisplayIdentifier() != null) {
    treeUrl += "&displayIdentifier=" + java.net.URLEncoder.encode(managerForm.getDisplayIdentifier(), "UTF-8");
}
%>
<html:html>
<head><title>ROI</title>
<script type="text/javascript">var listLoadAction = '<%= request.getContextPath() %><bean:write name="managerForm" property="listLoadAction"/>';</script></head>
<body>
<table width="100%" border="1">
<tr>
<td width="30%" valign="top"><iframe name="tree" src="<%= org.apache.struts.util.ResponseUtils.filter(treeUrl) %>" width="100%" height="400"></iframe></td>
<td valign="top"><iframe name="list" src="about:blank" width="100%" height="400"></iframe></td>
</tr>
</table>
</body>
</html:html>
