<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- A list shown again after sorting or paging (listSortAction, listNavigationAction and the
     other list actions' showList), as the list's own page shows it: the path of its folder, the
     list (in a file list each row with copy and delete, as FileList.jsp) and its pull-down menu. --%>
<html:html>
<head><title>ROI - List</title></head>
<body>
<% pageContext.setAttribute("listPathLine", Boolean.TRUE); %>
<%@ include file="ListTable.jspf" %>
<%@ include file="PullDownMenu.jspf" %>
<% if (pageContext.getAttribute("listForm") instanceof valdator.roiwebui.list.actionforms.EventAssistanceListActionForm) {
    // the events list: a menu entry gets the ticked events' own ids too (eaId, as
    // eventAssistanceReadAction reads them), one a row in the order of the rows' boxes
    java.util.List eaItems = ((valdator.webcomponents.filelist.actionforms.ListActionForm) pageContext.getAttribute("listForm")).getItemList();
    if (eaItems instanceof valdator.webcomponents.filelist.common.ListArrayList) eaItems = ((valdator.webcomponents.filelist.common.ListArrayList) eaItems).getDisplayList();
    StringBuffer eaIds = new StringBuffer();
    for (int i = 0; eaItems != null && i < eaItems.size(); i++) {
        Object eaId = org.apache.commons.beanutils.PropertyUtils.getProperty(eaItems.get(i), "eaId");
        eaIds.append(i == 0 ? "" : ",").append('"').append(eaId == null ? "" : eaId.toString()).append('"');
    }
%><script type="text/javascript">
var eaIds = [<%= eaIds %>];
if (typeof pullDownSelect == 'function') {
var listPullDownSelect = pullDownSelect;
pullDownSelect = function (link) {
    listPullDownSelect(link);
    var ids = [], boxes = document.getElementsByName('listItem');
    for (var i = 0; i < boxes.length; i++) if (boxes[i].checked && eaIds[i]) ids.push(eaIds[i]);
    link.href = link.href.replace(/&p=eaId%7C%7C[^&]*/g, '') + (ids.length > 0 ? '&p=eaId%7C%7C' + ids.join(',') : '');
    return true;
};
}
</script><% } %>
<%-- a bookmark moved up or down (menuHasBeenUpdated) shows in its new place in the portal menu, which is loaded anew --%>
<logic:present scope="session" name="PortalMenuActionForm">
<logic:equal scope="session" name="PortalMenuActionForm" property="menuHasBeenUpdated" value="true">
<script type="text/javascript">if (top != window && top.frames['menu']) top.frames['menu'].location.href = '<%= request.getContextPath() %>/roiwebui_module/portalMenuLoadAction.do';</script>
</logic:equal>
</logic:present>
</body>
</html:html>
