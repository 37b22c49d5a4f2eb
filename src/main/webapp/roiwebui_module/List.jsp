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
</body>
</html:html>
