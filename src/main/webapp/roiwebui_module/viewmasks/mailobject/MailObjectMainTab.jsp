<%@ page contentType="text/html; charset=UTF-8" %>
<%-- A mail (MailObjectMainTabLoadAction of the view masks): its subject, sender, recipients, date
     and its text. The load action puts the text (an HTML body cleaned of script, any other escaped
     with its lines broken by <br>) into the session under the name that the form's "text" holds,
     unless the tab's StoreContetInto is ActionForm. --%><%
valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm mailForm = (valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm) pageContext.findAttribute("GenericViewMaskActionForm");
Object text = mailForm.getAttribute("text");
if (text != null && session.getAttribute(text.toString()) != null) {
    text = session.getAttribute(text.toString());
}
String[] mailFields = { "subject", "fromAddress", "toAddress", "ccAddress", "bccAddress", "mailDate" };
%><table><% for (int f = 0; f < mailFields.length; f++) {
    Object field = mailForm.getAttributes().remove(mailFields[f]);
    if (field != null && field.toString().length() > 0) { %>
<tr><td><%= mailFields[f] %></td><td><%= org.apache.struts.util.ResponseUtils.filter(field.toString()) %></td></tr><% }
} %></table>
<hr>
<div><%= text == null ? "" : text %></div>
<hr><%
// shown here, not again as plain attributes by the view mask (the attachments are their tab's)
mailForm.getAttributes().remove("text");
mailForm.getAttributes().remove("itemList");
%>
