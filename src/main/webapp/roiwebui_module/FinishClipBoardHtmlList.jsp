<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- clipBoardPasteIntoHtmlListAction's finishClipBoardHtmlList: the clip board's objects (clipBoardItems: id, name) for the HTML list htmlListName of the parent mask, which gets them as options where it is there. --%>
<html>
<head><title>ROI</title></head>
<body>
<bean:define id="pasteForm" name="ClipBoardPasteIntoHtmlListActionForm" type="valdator.roiwebui.clipboard.actionforms.ClipBoardPasteIntoHtmlListActionForm"/>
<ul>
<logic:iterate id="item" name="pasteForm" property="clipBoardItems"><li><bean:write name="item" property="name"/> (<bean:write name="item" property="id"/>)</li></logic:iterate>
</ul>
<script type="text/javascript">
var items = [<logic:iterate id="item" name="pasteForm" property="clipBoardItems" indexId="i" type="valdator.roiwebui.clipboard.beans.ClipBoardHtmlListItemBean"><%= i.intValue() > 0 ? "," : "" %>["<%= item.getId() %>", "<%= item.getName() == null ? "" : item.getName().replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c") %>"]</logic:iterate>];
var listName = '<%= pasteForm.getHtmlListName() == null ? "" : pasteForm.getHtmlListName().replaceAll("[^A-Za-z0-9_.()-]", "") %>';
if (parent != window && listName != '' && parent.document.forms.length > 0 && parent.document.forms[0].elements[listName]) {
    var list = parent.document.forms[0].elements[listName];
    for (var i = 0; i < items.length; i++) {
        var known = false;
        for (var j = 0; j < list.options.length; j++) if (list.options[j].value == items[i][0]) known = true;
        if (!known) list.options[list.options.length] = new Option(items[i][1], items[i][0]);
    }
}
</script>
</body>
</html>
