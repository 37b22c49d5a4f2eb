<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The File tab of the Info mask (ObjectInfo), inside ViewMask.jsp: a folder's size and counts of
     files and folders are computed by ObjectInfoFileInfoTabLoadAction only when the form carries
     generateFileInfo=true, which this tab's link sends (a file's are there at once). --%><%
valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm fileInfoForm = (valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm) request.getAttribute("GenericViewMaskActionForm");
if ("false".equals(fileInfoForm.getAttribute("generateFileInfo"))) {
%><p><a href="genericViewMaskLoadAction.do?viewMaskName=<%= java.net.URLEncoder.encode(fileInfoForm.getViewMaskName(), "UTF-8") %>&amp;objectIds=<%= java.net.URLEncoder.encode(fileInfoForm.getObjectIds(), "UTF-8") %>&amp;folderId=<%= java.net.URLEncoder.encode(fileInfoForm.getFolderId() == null ? "" : fileInfoForm.getFolderId(), "UTF-8") %>&amp;openTabNumber=<%= java.net.URLEncoder.encode(fileInfoForm.getOpenTabNumber() == null ? "" : fileInfoForm.getOpenTabNumber(), "UTF-8") %>&amp;attribute(generateFileInfo)=true">Ermitteln / Compute</a></p><%
} %>
