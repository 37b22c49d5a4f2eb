<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the mask that adds users and groups to the group or role folderId (UserGroupSelect),
     inside EditMask.jsp's form: the users and groups whose name matches the query (% for any
     characters), as userGroupSearchAction finds them; the checked ones go as the comma list
     userGroupList to the addToGroupAction, or for a role (an ACL) to the addToRoleAction. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm selectForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
boolean toRole = selectForm.getFolderId() != null && valdator.roiwebui.common.RoiWebUILogin.getInstance(request).getSessionController()
        .getGlobalObjectById(new Long(selectForm.getFolderId())) instanceof valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
String userGroupQuery = request.getParameter("query") == null ? "" : request.getParameter("query");
%>
<script type="text/javascript">
function addToGroup(form) {
    var ids = '';
    for (var i = 0; i < form.elements.length; i++) {
        if (form.elements[i].name == 'userGroupId' && form.elements[i].checked) ids += (ids == '' ? '' : ',') + form.elements[i].value;
    }
    form.elements['attribute(userGroupList)'].value = ids;
    form.action = '<%= toRole ? "addToRoleAction.do" : "addToGroupAction.do" %>';
}
function searchUserGroup() {
    location.href = 'genericEditMaskLoadAction.do?editMaskName=UserGroupSelect&folderId=' + escape('<%= selectForm.getFolderId() == null ? "" : selectForm.getFolderId().replaceAll("[^0-9-]", "") %>')
            + '&query=' + escape(document.getElementById('userGroupQuery').value);
}
document.forms['GenericEditMaskActionForm'].onsubmit = function () { addToGroup(this); };
</script>
<p><input type="text" id="userGroupQuery" value="<%= org.apache.struts.util.ResponseUtils.filter(userGroupQuery) %>"> <input type="button" value="Suchen / Search" onclick="searchUserGroup()"></p>
<input type="hidden" name="attribute(userGroupList)" value="">
<% if (userGroupQuery.length() > 0) {
    valdator.roi.ejb.common.SessionController selectSessionController = valdator.roiwebui.common.RoiWebUILogin.getInstance(request).getSessionController();
    valdator.roi.ejb.client.beans.SuperObjectClientBean[] found = selectSessionController.getSuperObjectByAttribute(selectSessionController,
            valdator.roi.ejb.client.beans.GlobalObjectClientBean.NAME_ATTRIBUTE, userGroupQuery, true,
            selectSessionController.getClassObject(valdator.roi.ejb.client.beans.DirectoryObjectClientBean.CLASS_NAME));
%><table border="1" cellpadding="2"><%
    for (int i = 0; found != null && i < found.length; i++) {
        valdator.roi.ejb.client.beans.GlobalObjectClientBean member = (valdator.roi.ejb.client.beans.GlobalObjectClientBean) found[i];
%><tr><td><input type="checkbox" name="userGroupId" value="<%= member.getId() %>"></td><td><%= org.apache.struts.util.ResponseUtils.filter(member.getName()) %></td>
<td><%= member instanceof valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean ? "Gruppe / Group" : "Benutzer / User" %></td></tr><%
    } %></table>
<% } %>
