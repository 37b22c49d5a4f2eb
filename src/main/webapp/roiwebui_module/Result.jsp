<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- showResult of the searches (aclSearchAction, mailAddressBookSearchAction,
     objectPathSearchAction, userGroupSearchAction, userObjectSearchAction: the form's query and
     result) and of the list loads (searchListLoadAction, sessionInfoListLoadAction,
     trashCanListLoadAction, unclosedSmbObjectsListLoadAction: the list and its pull-down menu). --%><%
org.apache.struts.action.ActionMapping resultMapping = (org.apache.struts.action.ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY);
Object resultForm = resultMapping == null || resultMapping.getAttribute() == null ? null : request.getAttribute(resultMapping.getAttribute());
%>
<html>
<head><title>ROI - Result</title></head>
<body>
<% if (resultForm instanceof valdator.webcomponents.filelist.actionforms.ListHolderActionForm || resultForm instanceof valdator.webcomponents.filelist.actionforms.ListActionForm) { %>
<% if (org.apache.commons.beanutils.PropertyUtils.isReadable(resultForm, "displayQuery")) { %>
<p><bean:write name="<%= resultMapping.getAttribute() %>" property="displayQuery" ignore="true"/></p>
<% } %>
<%@ include file="ListTable.jspf" %>
<%@ include file="PullDownMenu.jspf" %>
<% } else { %>
<% if (resultForm != null && org.apache.commons.beanutils.PropertyUtils.isReadable(resultForm, "query")) { %>
<p><bean:write name="<%= resultMapping.getAttribute() %>" property="query" ignore="true"/></p>
<% } %>
<%@ include file="ResultItems.jspf" %>
<% } %>
</body>
</html>
