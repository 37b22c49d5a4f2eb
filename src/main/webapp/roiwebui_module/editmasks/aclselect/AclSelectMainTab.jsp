<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the mask that gives the objects objectIds another ACL (AclSelect), inside
     EditMask.jsp's form: the system and custom ACLs, the first object's own one checked; the
     chosen one goes as selectedAcl to the setAclAction, with leaveAcl (the folder's contents get it
     too) and sameAclOnly (only those of the folder's old ACL). --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm aclForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
valdator.roi.ejb.common.SessionController aclSessionController = valdator.roiwebui.common.RoiWebUILogin.getInstance(request).getSessionController();
long currentAclId = -1;
if (aclForm.getObjectIds() != null && aclForm.getObjectIds().length() > 0) {
    currentAclId = aclSessionController.getGlobalObjectById(new Long(aclForm.getObjectIds().split(",")[0])).getAcl().getId().longValue();
}
String[] aclClasses = { valdator.roi.ejb.client.beans.SystemAclObjectClientBean.CLASS_NAME, valdator.roi.ejb.client.beans.CustomAclObjectClientBean.CLASS_NAME };
%>
<script type="text/javascript">
document.forms['GenericEditMaskActionForm'].onsubmit = function () { this.action = 'setAclAction.do'; };
</script>
<table border="1" cellpadding="2"><%
for (int c = 0; c < aclClasses.length; c++) {
    valdator.roi.ejb.client.beans.SuperObjectClientBean[] acls = aclSessionController.getSuperObjectByAttribute(aclSessionController,
            valdator.roi.ejb.client.beans.GlobalObjectClientBean.NAME_ATTRIBUTE, "%", true, aclSessionController.getClassObject(aclClasses[c]));
    for (int i = 0; acls != null && i < acls.length; i++) {
        valdator.roi.ejb.client.beans.GlobalObjectClientBean acl = (valdator.roi.ejb.client.beans.GlobalObjectClientBean) acls[i];
%><tr><td><input type="radio" name="attribute(selectedAcl)" value="<%= acl.getId() %>"<%= acl.getId().longValue() == currentAclId ? " checked" : "" %>></td><td><%= org.apache.struts.util.ResponseUtils.filter(acl.getName()) %></td></tr><%
    }
} %></table>
<p><input type="checkbox" name="attribute(leaveAcl)" value="true"> Auch f&uuml;r den Inhalt / For the contents too
<input type="checkbox" name="attribute(sameAclOnly)" value="true"> Nur Inhalt mit derselben ACL / Only contents with the same ACL</p>
