<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The postal address of an address (D4wAddressDataTabSaveAction: saved when hasAddressData is true,
     a check box sending "true", ticked when the load set "true"). --%>
<% valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm dataForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm"); %>
<table border="1" cellpadding="2"><tr><td>hasAddressData</td><td><input type="checkbox" name="attribute(hasAddressData)" value="true"<%= dataForm != null && "true".equals(dataForm.getAttribute("hasAddressData")) ? " checked" : "" %>></td></tr></table>
<% String[] tabFields = { "addressDataId", "addressDataType", "street1", "houseNumber1", "zip", "city", "state", "country", "postBox", "zipPostBox", "cityPostBox" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
