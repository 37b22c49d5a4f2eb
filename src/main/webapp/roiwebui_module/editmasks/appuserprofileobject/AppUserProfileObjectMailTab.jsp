<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The mail tab of the user's own settings (AppUserProfileObjectMailTabLoadAction / SaveAction): the
     check box deleteDrafts (sent when checked) and the footer of each sender address (mailFooterList:
     mailFooter_ and the address with $ for its dots), with the main tab, whose save action runs with this one's. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm mailForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
Object footers = mailForm.getAttribute("mailFooterList");
%><table border="1" cellpadding="2">
<tr><td>deleteDrafts</td><td><input type="checkbox" name="attribute(deleteDrafts)" value="true"<%= "true".equals(mailForm.getAttribute("deleteDrafts")) ? " checked" : "" %>></td></tr>
<% for (java.util.Iterator it = footers instanceof java.util.List ? ((java.util.List) footers).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roiwebui.editmasks.appuserprofileobject.beans.MailFooterBean footer = (valdator.roiwebui.editmasks.appuserprofileobject.beans.MailFooterBean) it.next();
%><tr><td><%= org.apache.struts.util.ResponseUtils.filter(footer.getFromAddress()) %></td><td><textarea name="attribute(mailFooter_<%= org.apache.struts.util.ResponseUtils.filter(footer.getFromAddressMasked()) %>)" rows="4" cols="60"><%= footer.getMailFooterText() == null ? "" : org.apache.struts.util.ResponseUtils.filter(footer.getMailFooterText()) %></textarea></td></tr>
<% } %>
</table>
<%-- the main tab of the mask, whose save action runs with this one's --%>
<jsp:include page="/roiwebui_module/editmasks/appuserprofileobject/AppUserProfileObjectMainTab.jsp" flush="true"/>
