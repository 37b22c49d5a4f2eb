<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The tab of a person's job (D4wAddressPersonOrgaDepartTabSaveAction, which needs the activity rate, empty or a number). --%>
<% String[] tabFields = { "addressInfoId", "jobTitle", "activityRate" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
