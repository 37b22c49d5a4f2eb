<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The check of the ACL structure below the folder (CheckAclStructureMainTabLoadAction): each
     folder whose ACL does not hand on a grantee of the ACL above it (resultList: path, grantee, type,
     ACL, and where the grantee comes from); a ticked row's grantee gets read access in that ACL on
     saving (CheckAclStructureMainTabSaveAction, setAclIds: granteeId|aclId, separated by commas). --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm aclForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
Object results = aclForm.getAttribute("resultList");
%><table border="1" cellpadding="2">
<tr><th></th><th>path</th><th>grantee</th><th>type</th><th>acl</th><th>originPath</th><th>originAcl</th></tr>
<% for (java.util.Iterator it = results instanceof java.util.List ? ((java.util.List) results).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roi.ejb.common.FolderTreeAccessStructureProtocolBean result = (valdator.roi.ejb.common.FolderTreeAccessStructureProtocolBean) it.next();
    String[] cells = { result.getPath(), result.getGrantee(), result.getType(), result.getAcl(), result.getOriginPath(), result.getOriginAcl() };
%><tr><td><input type="checkbox" name="checkAclItem" value="<%= result.getGranteeId() %>|<%= result.getAclId() %>"></td><%
    for (int c = 0; c < cells.length; c++) { %><td><%= cells[c] == null ? "" : org.apache.struts.util.ResponseUtils.filter(cells[c]) %></td><% } %></tr>
<% } %>
</table>
<input type="hidden" name="attribute(setAclIds)" id="setAclIds" value="">
<script type="text/javascript">
document.getElementById('setAclIds').form.addEventListener('submit', function () {
    var ids = [], boxes = document.getElementsByName('checkAclItem');
    for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) ids.push(boxes[i].value);
    document.getElementById('setAclIds').value = ids.join(',');
});
</script>
