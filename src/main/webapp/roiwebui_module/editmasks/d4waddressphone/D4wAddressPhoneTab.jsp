<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The phone tab of an address (D4wAddressPhoneTabSaveAction: id||state||type||default||country
     code||prefix||number[||direct access]; the types are those of the phone types option list). --%>
<%!
String encodeEntry(Object o) {
    valdator.desk4web.address.editmasks.d4waddressphone.beans.AddressPhoneBean b = (valdator.desk4web.address.editmasks.d4waddressphone.beans.AddressPhoneBean) o;
    return b.getPhoneId() + "||-||" + b.getPhoneTypeValue() + "||" + b.getDefaultNumber() + "||" + b.getCountryCode() + "||"
            + b.getPrefix() + "||" + b.getNumber() + (b.getDirectAccess() == null || b.getDirectAccess().length() == 0 ? "" : "||" + b.getDirectAccess());
}
%><% String listAttribute = "phoneList"; String[] newFields = { "type", "default", "countryCode", "prefix", "number" }; String[] newDefaults = { "telephone", "true" }; %>
<%@ include file="/roiwebui_module/editmasks/EncodedList.jspf" %>
