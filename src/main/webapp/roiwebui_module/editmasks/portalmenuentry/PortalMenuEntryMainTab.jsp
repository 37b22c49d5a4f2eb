<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The main tab of a new bookmark (PortalMenuEntry), inside EditMask.jsp's form: its name, what it
     opens (menuFunction of the load action's menuFunctions: the list of the folder folderId, the
     selected object, the search's query or the web link given as link) and the bookmark folder it
     goes into (destFolder of destFolders; -1: a new one named newDestFolder); the list opens at
     its folder (startFolderId). --%>
<% String[] tabFields = { "name", "link", "newDestFolder", "query" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
<p>menuFunction <select name="attribute(menuFunction)"><%
for (java.util.Iterator f = ((java.util.List) tabForm.getAttribute("menuFunctions")).iterator(); f.hasNext();) {
    valdator.roiwebui.editmasks.portalmenuentry.common.MenuItemInfoBean function = (valdator.roiwebui.editmasks.portalmenuentry.common.MenuItemInfoBean) f.next();
%><option value="<%= function.getIdentifier() %>"><bean:message key="<%= function.getTextKey() %>"/></option><%
} %></select></p>
<p>destFolder <select name="attribute(destFolder)"><%
for (java.util.Iterator d = ((java.util.List) tabForm.getAttribute("destFolders")).iterator(); d.hasNext();) {
    valdator.roiwebui.common.ObjectInfoBean folder = (valdator.roiwebui.common.ObjectInfoBean) d.next();
%><option value="<%= folder.getId() %>"><bean:message key="<%= folder.getName() %>"/></option><%
} %></select></p>
<input type="hidden" name="attribute(startFolderId)" value="<%= org.apache.struts.util.ResponseUtils.filter(tabForm.getFolderId()) %>">
