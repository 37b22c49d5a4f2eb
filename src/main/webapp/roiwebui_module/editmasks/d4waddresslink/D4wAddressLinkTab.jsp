<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The link tab of an address (D4wAddressLinkTabSaveAction: id||state||default||subject||link). --%>
<%!
String encodeEntry(Object o) {
    valdator.desk4web.address.editmasks.d4waddresslink.beans.AddressLinkBean b = (valdator.desk4web.address.editmasks.d4waddresslink.beans.AddressLinkBean) o;
    return b.getLinkId() + "||-||" + b.getDefaultLink() + "||" + b.getSubject() + "||" + b.getLink();
}
%><% String listAttribute = "linkList"; String[] newFields = { "default", "subject", "link" }; String[] newDefaults = { "true" }; %>
<%@ include file="/roiwebui_module/editmasks/EncodedList.jspf" %>
