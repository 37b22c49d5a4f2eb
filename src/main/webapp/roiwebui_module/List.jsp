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
<%-- a bookmark moved up or down (menuHasBeenUpdated) shows in its new place in the portal menu, which is loaded anew --%>
<logic:present scope="session" name="PortalMenuActionForm">
<logic:equal scope="session" name="PortalMenuActionForm" property="menuHasBeenUpdated" value="true">
<script type="text/javascript">if (top != window && top.frames['menu']) top.frames['menu'].location.href = '<%= request.getContextPath() %>/roiwebui_module/portalMenuLoadAction.do';</script>
</logic:equal>
</logic:present>
</body>
</html:html>
