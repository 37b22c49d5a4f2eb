<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- A list shown again after sorting or paging (listSortAction, listNavigationAction and the
     other list actions' showList). --%>
<html:html>
<head><title>ROI - List</title></head>
<body>
<%@ include file="ListTable.jspf" %>
</body>
</html:html>
