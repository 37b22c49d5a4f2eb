<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The SMB tab of a session (SmbInfoTabLoadAction, in the SessionInfoObject view mask): the files
     that the session holds open through the SMB server (openFiles), each opening its view mask. --%><%
valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm smbForm = (valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm) request.getAttribute("GenericViewMaskActionForm");
Object openFiles = smbForm.getAttribute("openFiles");
// shown here as rows, not again as a plain attribute by the view mask
smbForm.getAttributes().remove("openFiles");
%><table border="1" cellpadding="2"><%
for (java.util.Iterator it = openFiles instanceof java.util.List ? ((java.util.List) openFiles).iterator() : new java.util.ArrayList().iterator(); it.hasNext();) {
    valdator.roiwebui.common.ObjectInfoBean openFile = (valdator.roiwebui.common.ObjectInfoBean) it.next();
%><tr><td><a href="executeAction.do?parameterIdentifier=parameter.class.Info&amp;p=objectIds%7C%7C<%= java.net.URLEncoder.encode(String.valueOf(openFile.getId()), "UTF-8") %>"><%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(openFile.getName())) %></a></td></tr><%
}
%></table>
