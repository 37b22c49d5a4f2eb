<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of a person (D4wAddressPersonMainTabSaveAction), with the tabs of its job, postal address, phones, e-mails, links and mailing lists. --%>
<%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm personForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
// the load gives the date of birth as a Date, the save parses it as yyyyMMdd
if (personForm != null && personForm.getAttribute("dateOfBirth") instanceof java.util.Date) {
    personForm.setAttribute("dateOfBirth", new java.text.SimpleDateFormat("yyyyMMdd").format((java.util.Date) personForm.getAttribute("dateOfBirth")));
}
String[] tabFields = { "salutation", "title", "givenName", "familyName", "maidenName", "dateOfBirth", "placeOfBirth", "description" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
<p>dateOfBirth: JJJJMMTT / yyyyMMdd (19800315), leer / empty: unbekannt / unknown</p>
<%-- the other tabs of the mask, whose save actions run with this one's --%>
<jsp:include page="/roiwebui_module/editmasks/d4waddressdata/D4wAddressDataTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressphone/D4wAddressPhoneTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressemail/D4wAddressEmailTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddresslink/D4wAddressLinkTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressmailinglistselect/D4wAddressMailingListSelectTab.jsp" flush="true"/>
<jsp:include page="/roiwebui_module/editmasks/d4waddressperson/D4wAddressPersonOrgaDepartTab.jsp" flush="true"/>
