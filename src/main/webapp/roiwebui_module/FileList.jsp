<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The file list of a folder (fileListLoadAction and the other list loads' showFileList): the
     path of the folder, then the list (each object with copy and delete, fileRowActions), its pull-down menu and the
     folder's own actions: new folder, upload, paste and its deleted objects (view mask
     DeletedObjects, which restores them). --%>
<html:html>
<head><title>ROI - List</title></head>
<body>
<logic:present name="DefaultFileListHolderActionForm" property="storedListActionForm">
<bean:define id="fileListForm" name="DefaultFileListHolderActionForm" property="storedListActionForm"/>
<logic:present name="fileListForm" property="pathNavigation">
<p>/<logic:iterate id="pathEntry" name="fileListForm" property="pathNavigation"><a href="<bean:write name="fileListForm" property="loadAction"/>.do?windowId=<bean:write name="fileListForm" property="windowId" ignore="true"/>&amp;folderId=<bean:write name="pathEntry" property="folderId"/>&amp;chainId=<bean:write name="pathEntry" property="chainId"/>"><bean:write name="pathEntry" property="name"/></a>/</logic:iterate></p>
</logic:present>
</logic:present>
<% pageContext.setAttribute("fileRowActions", Boolean.TRUE); %>
<%@ include file="ListTable.jspf" %>
<%@ include file="PullDownMenu.jspf" %>
<logic:present name="fileListForm" property="folderId">
<bean:define id="listFolderId" name="fileListForm" property="folderId" type="java.lang.String"/>
<% String folderParam = java.net.URLEncoder.encode(listFolderId, "UTF-8"); %>
<p>[<a href="genericEditMaskLoadAction.do?editMaskName=FolderObject&amp;folderId=<%= folderParam %>" target="mask">Neuer Ordner / New folder</a>]
[<a href="uploadManagerLoadAction.do?folderId=<%= folderParam %>" target="mask">Hochladen / Upload</a>]
[<a href="clipBoardPasteAction.do?folderId=<%= folderParam %>" target="mask">Einf&uuml;gen / Paste</a>]
[<a href="genericViewMaskLoadAction.do?viewMaskName=DeletedObjects&amp;folderId=<%= folderParam %>" target="mask">Gel&ouml;schte Objekte / Deleted objects</a>]</p>
</logic:present>
</body>
</html:html>
