<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the user edit mask (UserObjectMainTabLoadAction / SaveAction), inside
     EditMask.jsp's form: name, names, language, password (passWord1), e-mail addresses and aliases
     (separated by ;), roles, mandator, credential manager (allCredentialManagers) and the check
     boxes adminEnabled and isRole (sent only when checked). --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm userForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
String[] textFields = { "name", "description", "givenName", "familyName", "language", "emailAddress", "sendingEmailAddress",
        "aliases", "defaultRole", "associatedRole", "mandatorIdentifier" };
%>
<table border="1" cellpadding="2">
<% for (int i = 0; i < textFields.length; i++) {
    Object value = userForm.getAttribute(textFields[i]);
%><tr><td><%= textFields[i] %></td><td><input type="text" name="attribute(<%= textFields[i] %>)" size="60" value="<%= value == null ? "" : org.apache.struts.util.ResponseUtils.filter(value.toString()) %>"></td></tr>
<% } %>
<tr><td>passWord1</td><td><input type="password" name="attribute(passWord1)" size="60" value=""></td></tr>
<tr><td>credentialManager</td><td><select name="attribute(credentialManager)"><%
Object managers = userForm.getAttribute("allCredentialManagers");
for (java.util.Iterator it = managers instanceof java.util.List ? ((java.util.List) managers).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roiwebui.common.ListInfoBean manager = (valdator.roiwebui.common.ListInfoBean) it.next();
%><option value="<%= org.apache.struts.util.ResponseUtils.filter(manager.getValue()) %>"<%= "true".equals(manager.getSelected()) ? " selected" : "" %>><%= org.apache.struts.util.ResponseUtils.filter(manager.getText()) %></option><%
} %></select></td></tr>
<tr><td>adminEnabled</td><td><input type="checkbox" name="attribute(adminEnabled)" value="true"<%= Boolean.TRUE.equals(userForm.getAttribute("adminEnabled")) ? " checked" : "" %>></td></tr>
<tr><td>isRole</td><td><input type="checkbox" name="attribute(isRole)" value="true"<%= Boolean.TRUE.equals(userForm.getAttribute("isRole")) ? " checked" : "" %>></td></tr>
</table>
