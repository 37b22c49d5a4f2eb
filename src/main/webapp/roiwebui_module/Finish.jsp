<%@ page contentType="text/html; charset=UTF-8" %>
<%-- finish of clientExecuteLinkToTempAction, collectListItemsAction, disconnectSessionAction and
     userSearchAction: the action is done; the id under which collectListItemsAction keeps the
     collected items (collectItemsId) and the users that userSearchAction found (result) as the
     action's form holds them. --%><%
org.apache.struts.action.ActionMapping finishMapping = (org.apache.struts.action.ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY);
Object resultForm = finishMapping == null || finishMapping.getAttribute() == null ? null : request.getAttribute(finishMapping.getAttribute());
%>
<html>
<head><title>ROI</title></head>
<body>
<p>Erledigt. / Done.</p>
<% if (resultForm != null && org.apache.commons.beanutils.PropertyUtils.isReadable(resultForm, "collectItemsId")) { %>
<p>collectItemsId=<%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(org.apache.commons.beanutils.PropertyUtils.getProperty(resultForm, "collectItemsId"))) %></p>
<% } %>
<%@ include file="ResultItems.jspf" %>
</body>
</html>
