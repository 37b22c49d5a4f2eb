<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The export of addresses to a CSV file in the user's tmp folder (D4wAddressExportMainTabSaveAction):
     the ids of the addresses, separated by commas; the mask's objects (the addresses chosen in the list) by default. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm exportForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
Object addressIds = exportForm.getAttribute("addressIds");
if (addressIds == null) addressIds = exportForm.getObjectIds();
%><table border="1" cellpadding="2">
<tr><td>addressIds</td><td><input type="text" name="attribute(addressIds)" size="60" value="<%= addressIds == null ? "" : org.apache.struts.util.ResponseUtils.filter(addressIds.toString()) %>"></td></tr>
</table>
