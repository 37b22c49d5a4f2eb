<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of a person (D4wAddressPersonMainTabSaveAction), with the tabs of its job, postal address, phones, e-mails, links and mailing lists. --%>
<% String[] tabFields = { "salutation", "title", "givenName", "familyName", "maidenName", "dateOfBirth", "placeOfBirth", "description" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
<%-- the other tabs of the mask, whose save actions run with this one's --%>
<jsp:include page="/roiwebui_module/editmasks/d4waddressdata/D4wAddressDataTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressphone/D4wAddressPhoneTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressemail/D4wAddressEmailTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddresslink/D4wAddressLinkTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressmailinglistselect/D4wAddressMailingListSelectTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressperson/D4wAddressPersonOrgaDepartTab.jsp" flush="true"/>
