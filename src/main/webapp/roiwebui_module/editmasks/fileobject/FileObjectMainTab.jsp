<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of a file (FileObjectMainTabSaveAction): its format, chosen by id (formatObject)
     from the formats, the current one selected, and the attachments tab, whose save action runs with
     this one's; the other fields follow as EditMask.jsp shows the form's attributes. --%><%
valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm fileForm = (valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm) request.getAttribute("GenericEditMaskActionForm");
%><table border="1" cellpadding="2"><tr><td>formatObject</td><td><select name="attribute(formatObject)"><%
for (java.util.Iterator it = ((java.util.List) fileForm.getAttribute("formatObjectsList")).iterator(); it.hasNext();) {
    valdator.roiwebui.editmasks.fileobject.actions.FormatObjectBean format = (valdator.roiwebui.editmasks.fileobject.actions.FormatObjectBean) it.next();
%><option value="<%= format.getId() %>"<%= format.getIsSelected() ? " selected" : "" %>><%= org.apache.struts.util.ResponseUtils.filter(format.getExtension() + " (" + format.getMimeType() + ")") %></option><%
} %></select></td></tr></table>
<jsp:include page="/roiwebui_module/editmasks/attachmentstab/AttachmentsTab.jsp" flush="true"/>
