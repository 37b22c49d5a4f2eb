<%@ page contentType="text/html; charset=UTF-8" %>
<%-- A form letter to the addresses of a mailing list (D4wAddressFormLetterMainTabLoadAction /
     SaveAction): the template (the .sxw files of the list's Templates folder), what is done with
     each letter (e-mail, fax, print, save, and the ways taken where an address lacks one), the
     e-mail's sender, subject, text and attachment name, the fax's sender, subject and text, the
     printer, and the address labels. Check boxes send "true". --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm letterForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
String[] checkFields = { "eMailDoc", "faxDoc", "printDoc", "saveDoc", "eMailAltFax", "eMailAltPrint", "eMailAltSave", "faxAltEMail", "faxAltPrint", "faxAltSave", "labelsPrint", "labelsSave" };
String[] textFields = { "eMailSubject", "eMailAttaName", "faxSubject" };
String[] areaFields = { "eMailText", "faxText" };
java.util.List templates = (java.util.List) letterForm.getAttribute("templateList");
java.util.List senders = (java.util.List) letterForm.getAttribute("fromEmailAddressList");
java.util.List faxSenders = (java.util.List) letterForm.getAttribute("fromFaxNumberList");
java.util.List printers = (java.util.List) letterForm.getAttribute("printerList");
%><table border="1" cellpadding="2">
<tr><td>template</td><td><select name="attribute(template)"><%
for (int i = 0; templates != null && i < templates.size(); i++) {
    valdator.desk4web.address.editmasks.d4waddressformletter.beans.AddressTemplateBean template = (valdator.desk4web.address.editmasks.d4waddressformletter.beans.AddressTemplateBean) templates.get(i);
%><option value="<%= template.getTemplateId() %>"><%= org.apache.struts.util.ResponseUtils.filter(template.getTemplateName()) %></option><%
} %></select></td></tr>
<% for (int i = 0; i < checkFields.length; i++) { %>
<tr><td><%= checkFields[i] %></td><td><input type="checkbox" name="attribute(<%= checkFields[i] %>)" value="true"<%= "saveDoc".equals(checkFields[i]) ? " checked" : "" %>></td></tr>
<% } %>
<tr><td>eMailSender</td><td><select name="attribute(eMailSender)"><%
for (int i = 0; senders != null && i < senders.size(); i++) {
    valdator.roi.common.beans.SenderAddressBean sender = (valdator.roi.common.beans.SenderAddressBean) senders.get(i);
%><option value="<%= org.apache.struts.util.ResponseUtils.filter(sender.getFromAddress()) %>"<%= sender.isDefaultFromAddress() ? " selected" : "" %>><%= org.apache.struts.util.ResponseUtils.filter(sender.getFromAddress()) %></option><%
} %></select></td></tr>
<tr><td>faxSender</td><td><% if ("true".equals(letterForm.getAttribute("noRightsToSendFax"))) { %>-<% } else { %><select name="attribute(faxSender)"><%
for (int i = 0; faxSenders != null && i < faxSenders.size(); i++) {
    valdator.desk4web.address.editmasks.d4waddressformletter.beans.FromNumberBean faxSender = (valdator.desk4web.address.editmasks.d4waddressformletter.beans.FromNumberBean) faxSenders.get(i);
%><option value="<%= org.apache.struts.util.ResponseUtils.filter(faxSender.getFaxServerName()) %>"<%= faxSender.isDefaultFromNumber() ? " selected" : "" %>><%= org.apache.struts.util.ResponseUtils.filter(faxSender.getFaxSenderName()) %></option><%
} %></select><% } %></td></tr>
<tr><td>printerName</td><td><select name="attribute(printerName)"><option value="">-</option><%
for (int i = 0; printers != null && i < printers.size(); i++) {
    String printer = ((valdator.desk4web.address.editmasks.d4waddressformletter.beans.PrinterBean) printers.get(i)).getName();
%><option value="<%= org.apache.struts.util.ResponseUtils.filter(printer) %>"><%= org.apache.struts.util.ResponseUtils.filter(printer) %></option><%
} %></select></td></tr>
<% for (int i = 0; i < textFields.length; i++) { %>
<tr><td><%= textFields[i] %></td><td><input type="text" name="attribute(<%= textFields[i] %>)" size="60"></td></tr>
<% } %>
<% for (int i = 0; i < areaFields.length; i++) { %>
<tr><td><%= areaFields[i] %></td><td><textarea name="attribute(<%= areaFields[i] %>)" rows="5" cols="60"></textarea></td></tr>
<% } %>
</table>
