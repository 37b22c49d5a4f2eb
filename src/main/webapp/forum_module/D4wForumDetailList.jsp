<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The contributions of a forum (d4wForumDetailListLoadAction's showD4wForumDetailList): the path of the folder, then the list and its pull-down menu (as the roiwebui_module's FileList.jsp), and the link that answers the topic. --%>
<html:html>
<head><title>ROI - List</title></head>
<body>
<logic:present name="DefaultFileListHolderActionForm" property="storedListActionForm">
<bean:define id="fileListForm" name="DefaultFileListHolderActionForm" property="storedListActionForm"/>
<logic:present name="fileListForm" property="pathNavigation">
<p>/<logic:iterate id="pathEntry" name="fileListForm" property="pathNavigation"><a href="<bean:write name="fileListForm" property="loadAction"/>.do?windowId=<bean:write name="fileListForm" property="windowId" ignore="true"/>&amp;folderId=<bean:write name="pathEntry" property="folderId"/>&amp;chainId=<bean:write name="pathEntry" property="chainId"/>"><bean:write name="pathEntry" property="name"/></a>/</logic:iterate></p>
</logic:present>
</logic:present>
<%@ include file="/roiwebui_module/ListTable.jspf" %>
<%-- a reply to the topic: a new contribution whose folder is the topic (D4wForumMainTabSaveAction) --%>
<logic:present name="DefaultFileListHolderActionForm" property="storedListActionForm">
<p><a href="<%= request.getContextPath() %>/roiwebui_module/genericEditMaskLoadAction.do?editMaskName=D4wForum&amp;folderId=<bean:write name="fileListForm" property="folderId"/>" target="mask">Antworten / Reply</a></p>
</logic:present>
<%@ include file="/roiwebui_module/PullDownMenu.jspf" %>
</body>
</html:html>
