<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the session list's filter (SessionInfoObjectMainTabLoadAction / SaveAction):
     user name, module, client, ip and mac, the check box active (sent when checked), the time spans
     of login and last access as yyyyMMddHHmm (empty: open), and the list's window (windowId) and
     the portal tab (portalTabNumber) that the filter goes to. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm filterForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
java.text.SimpleDateFormat filterDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmm");
String[] filterFields = { "userName", "modulInfo", "clientInfo", "ip", "mac", "fromLoginDate", "toLoginDate", "fromLastAccessDate", "toLastAccessDate", "windowId", "portalTabNumber" };
%><table border="1" cellpadding="2"><%
for (int f = 0; f < filterFields.length; f++) {
    Object filterValue = filterForm == null ? null : filterForm.getAttribute(filterFields[f]);
    String filterText = filterValue instanceof java.util.Date ? filterDateFormat.format((java.util.Date) filterValue)
            : filterValue == null ? (filterFields[f].equals("portalTabNumber") ? "-1" : "") : filterValue.toString();
%><tr><td><%= filterFields[f] %></td><td><input type="text" name="attribute(<%= filterFields[f] %>)" size="60" value="<%= org.apache.struts.util.ResponseUtils.filter(filterText) %>"></td></tr><%
}
%><tr><td>active</td><td><input type="checkbox" name="attribute(active)" value="true"<%= filterForm != null && Boolean.TRUE.equals(filterForm.getAttribute("active")) ? " checked" : "" %>></td></tr>
</table>
