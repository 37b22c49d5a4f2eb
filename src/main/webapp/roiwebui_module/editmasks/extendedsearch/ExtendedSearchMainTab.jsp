<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the extended search (ExtendedSearch), inside EditMask.jsp's form: per kind of
     object the search class (attributeList, as ExtendedSearchUtils.makeQuery takes it) and the
     fields that its query reads (PREFIX_name, PREFIX_description, ...; dates as yyyyMMdd, named in
     PREFIX_dateAttributes), filled with the last search's values; the save action's query is shown
     by CloseTab.jsp, a search bookmark's (query, quotes and backslashes masked) in the list frame. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm searchForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
String[][] searchKinds = {
    { "valdator.roi.extendedsearch.ExtendedSearchAllImpl", "all", "Alle Objekte / All objects", "query,name,description" },
    { "valdator.roi.extendedsearch.ExtendedSearchFileImpl", "files", "Dateien / Files", "query,name,description,content" },
    { "valdator.roi.extendedsearch.ExtendedSearchFolderImpl", "folder", "Ordner / Folders", "query,name,description" },
    { "valdator.roi.extendedsearch.ExtendedSearchMailImpl", "mail", "Mails", "query,subject,fromAddress,toAddress,ccAddress,bccAddress,content,nameAttachment,contentAttachment" } };
java.text.SimpleDateFormat searchDateFormat = new java.text.SimpleDateFormat("yyyyMMdd");
%><table border="1" cellpadding="2"><%
for (int k = 0; k < searchKinds.length; k++) {
    String prefix = searchKinds[k][1];
    String[] fields = (searchKinds[k][3] + ",fromDate,toDate").split(",");
%><tr><td colspan="2"><input type="checkbox" name="attributeList" value="<%= searchKinds[k][0] %>"<%= k == 0 ? " checked" : "" %>> <b><%= searchKinds[k][2] %></b>
<input type="hidden" name="attribute(<%= prefix %>_dateAttributes)" value="<%= prefix %>_fromDate,<%= prefix %>_toDate"></td></tr><%
    for (int f = 0; f < fields.length; f++) {
        Object value = searchForm.getAttribute(prefix + "_" + fields[f]);
        String text = value instanceof java.util.Date ? searchDateFormat.format((java.util.Date) value) : (value == null ? "" : value.toString());
%><tr><td><%= fields[f] %><%= fields[f].endsWith("Date") ? " (yyyyMMdd)" : "" %></td><td><input type="text" name="attribute(<%= prefix %>_<%= fields[f] %>)" size="50" value="<%= org.apache.struts.util.ResponseUtils.filter(text) %>"></td></tr><%
    }
} %></table>
<% if (request.getParameter("query") != null) { %><script type="text/javascript">if (top != window && top.frames['list']) top.frames['list'].location.href
        = 'searchListLoadAction.do?windowId=list&query=<%= java.net.URLEncoder.encode(request.getParameter("query"), "UTF-8") %>';</script><% } %>
