<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the user's own settings (AppUserProfileObjectMainTabLoadAction / SaveAction):
     the new password (newPassWord1, empty: unchanged), language, list length (maxListCount) and the
     check boxes showEventAssistanceListInNewTab and showSearchListInNewTab (sent when checked). --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm optionsForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
String[] checkFields = { "showEventAssistanceListInNewTab", "showSearchListInNewTab" };
%><table border="1" cellpadding="2">
<tr><td>name</td><td><%= optionsForm.getAttribute("name") == null ? "" : org.apache.struts.util.ResponseUtils.filter(optionsForm.getAttribute("name").toString()) %></td></tr>
<tr><td>newPassWord1</td><td><input type="password" name="attribute(newPassWord1)" size="60" value=""></td></tr>
<tr><td>language</td><td><input type="text" name="attribute(language)" size="60" value="<%= optionsForm.getAttribute("language") == null ? "" : org.apache.struts.util.ResponseUtils.filter(optionsForm.getAttribute("language").toString()) %>"></td></tr>
<tr><td>maxListCount</td><td><input type="text" name="attribute(maxListCount)" size="60" value="<%= optionsForm.getAttribute("maxListCount") == null ? "" : org.apache.struts.util.ResponseUtils.filter(optionsForm.getAttribute("maxListCount").toString()) %>"></td></tr>
<% for (int i = 0; i < checkFields.length; i++) { %>
<tr><td><%= checkFields[i] %></td><td><input type="checkbox" name="attribute(<%= checkFields[i] %>)" value="true"<%= "true".equals(optionsForm.getAttribute(checkFields[i])) ? " checked" : "" %>></td></tr>
<% } %>
</table>
