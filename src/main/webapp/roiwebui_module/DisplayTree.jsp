<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The folder tree (defaultTreeLoadAction's displayTree). The tree's HTML comes from the tree
     renderer; its links call treeClickFromTree and openCloseTree, defined here. --%>
<html:html>
<head><title>ROI - Tree</title>
<script type="text/javascript">
function treeParams(chainId) {
    var f = document.forms['tree'];
    var s = 'chainId=' + escape(chainId);
    if (f.displayIdentifier.value != '') s += '&displayIdentifier=' + escape(f.displayIdentifier.value);
    if (f.startFolderId.value != '') s += '&startFolderId=' + escape(f.startFolderId.value);
    return s;
}
// The list of a folder: in a file manager its list action (listLoadAction, listSelectAction: the
// list that Lists.xml gives the folder's class and area), else the file list.
function listAction() {
    return parent != window && parent.listLoadAction ? parent.listLoadAction + '?' : 'fileListLoadAction.do?';
}
// A click on a node: the folder's list in the list frame, the node selected in the tree.
function treeClickFromTree(url, target, id, startFolderId, chainId, noList) {
    var list = parent.frames['list'] ? parent.frames['list'] : window;
    if (url != null && url != '' && url != 'null') {
        list.location.href = url;
    } else {
        list.location.href = listAction() + 'windowId=list&folderId=' + escape(id) + '&startFolderId=' + escape(startFolderId)
                + '&' + treeParams(chainId);
    }
    location.href = 'defaultTreeLoadAction.do?' + treeParams(chainId);
}
// A click on the plus or minus button: that node is opened or closed.
function openCloseTree(chainId) {
    location.href = 'defaultTreeLoadAction.do?openNodeId=' + escape(chainId) + '&' + treeParams(document.forms['tree'].chainId.value);
}
</script>
</head>
<body>
<form name="tree" action="defaultTreeLoadAction.do">
<input type="hidden" name="chainId" value="<bean:write name="DefaultTreeActionForm" property="chainId" ignore="true"/>">
<input type="hidden" name="realObjectId" value="<bean:write name="DefaultTreeActionForm" property="realObjectId" ignore="true"/>">
<input type="hidden" name="displayIdentifier" value="<bean:write name="DefaultTreeActionForm" property="displayIdentifier" ignore="true"/>">
<input type="hidden" name="startFolderId" value="<bean:write name="DefaultTreeActionForm" property="startFolderId" ignore="true"/>">
</form>
<bean:write name="DefaultTreeActionForm" property="html" filter="false" ignore="true"/>
<script type="text/javascript">
// The list frame shows the tree's current folder when it is still empty or the tree asks for it.
var reloadList = '<bean:write name="DefaultTreeActionForm" property="reloadList"/>' == 'true';
// At the start the tree shows its start folder, which is the list's start folder too.
var listIsEmpty = parent != window && parent.frames['list'] && parent.frames['list'].location.href == 'about:blank';
if (parent != window && parent.frames['list'] && (reloadList || listIsEmpty)) {
    parent.frames['list'].location.href = listAction() + 'windowId=list&folderId='
            + escape(document.forms['tree'].realObjectId.value)
            + (listIsEmpty ? '&startFolderId=' + escape(document.forms['tree'].realObjectId.value) : '')
            + '&' + treeParams(document.forms['tree'].chainId.value);
}
</script>
</body>
</html:html>
