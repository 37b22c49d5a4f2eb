<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The e-mail tab of an address (D4wAddressEmailTabSaveAction: id||state||default||address). --%>
<%!
String encodeEntry(Object o) {
    valdator.desk4web.address.editmasks.d4waddressemail.beans.AddressEmailBean b = (valdator.desk4web.address.editmasks.d4waddressemail.beans.AddressEmailBean) o;
    return b.getEmailId() + "||-||" + b.getDefaultEmail() + "||" + b.getEmail();
}
%><% String listAttribute = "emailList"; String[] newFields = { "default", "email" }; String[] newDefaults = { "true" }; %>
<%@ include file="/roiwebui_module/editmasks/EncodedList.jspf" %>
