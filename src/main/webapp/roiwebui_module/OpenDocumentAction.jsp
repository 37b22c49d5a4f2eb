<%@ page contentType="text/html; charset=UTF-8" %>
<%-- OpenDocumentController's page (executeAction of parameter.document.Open): the document
     objectId (or the url of the entry) is opened through the download servlet, /files/:ID (as PDF
     where viewAsPdf is set: pdfView=true); the link stays for a download by hand. --%>
<html>
<%
valdator.roiwebui.pagecontrol.actionforms.OpenDocumentActionForm openForm = (valdator.roiwebui.pagecontrol.actionforms.OpenDocumentActionForm) request.getAttribute("OpenDocumentActionForm");
String documentUrl = openForm == null ? null : openForm.getUrl();
if ((documentUrl == null || documentUrl.length() == 0) && openForm != null && openForm.getObjectId() != null) {
    documentUrl = request.getContextPath() + "/files/:" + java.net.URLEncoder.encode(openForm.getObjectId(), "UTF-8")
            + (openForm.getViewAsPdf() ? "?pdfView=true" : "");
}
String documentName = openForm == null || openForm.getName() == null ? "" : openForm.getName();
%>
<head><title>ROI - <%= org.apache.struts.util.ResponseUtils.filter(documentName) %></title>
<% if (documentUrl != null) { %><script type="text/javascript">location.replace('<%= documentUrl.replace("'", "\\'") %>');</script><% } %>
</head>
<body>
<% if (documentUrl != null) { %><p><a href="<%= org.apache.struts.util.ResponseUtils.filter(documentUrl) %>"><%= org.apache.struts.util.ResponseUtils.filter(documentName) %></a></p>
<% } else { %><p>Kein Dokument. / No document.</p><% } %>
</body>
</html>
