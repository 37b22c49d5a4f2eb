<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The postal address of an address (D4wAddressDataTabSaveAction: saved when hasAddressData is true). --%>
<% String[] tabFields = { "hasAddressData", "addressDataId", "addressDataType", "street1", "houseNumber1", "zip", "city", "state", "country", "postBox", "zipPostBox", "cityPostBox" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
