<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of an organisation (D4wAddressOrganisationMainTabSaveAction). --%>
<% String[] tabFields = { "name", "description", "customerNumber", "taxNumber", "salesTaxIdentificationNumber" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
<%-- the other tabs of the mask, whose save actions run with this one's --%>
<jsp:include page="/roiwebui_module/editmasks/d4waddressdata/D4wAddressDataTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressphone/D4wAddressPhoneTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressemail/D4wAddressEmailTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddresslink/D4wAddressLinkTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressmailinglistselect/D4wAddressMailingListSelectTab.jsp" flush="true"/>
