<%@ page contentType="text/html; charset=UTF-8" %>
<%-- OpenDocumentController's page (executeAction of parameter.document.Open): the document
     objectId (or the url of the entry) is opened through the download servlet, /files/:ID (as PDF
     where viewAsPdf is set: pdfView=true); the link stays for a download by hand. Several documents
     (a list of ids) are opened each in a frame of the page. --%>
<html>
<%
valdator.roiwebui.pagecontrol.actionforms.OpenDocumentActionForm openForm = (valdator.roiwebui.pagecontrol.actionforms.OpenDocumentActionForm) request.getAttribute("OpenDocumentActionForm");
String documentUrl = openForm == null ? null : openForm.getUrl();
String[] documentIds = new String[0];
if ((documentUrl == null || documentUrl.length() == 0) && openForm != null && openForm.getObjectId() != null) {
    documentIds = openForm.getObjectId().split(",");
    documentUrl = documentIds.length > 1 ? null : request.getContextPath() + "/files/:" + java.net.URLEncoder.encode(openForm.getObjectId(), "UTF-8")
            + (openForm.getViewAsPdf() ? "?pdfView=true" : "");
}
String documentName = openForm == null || openForm.getName() == null ? "" : openForm.getName();
%>
<head><title>ROI - <%= org.apache.struts.util.ResponseUtils.filter(documentName) %></title>
<% if (documentUrl != null) { %><script type="text/javascript">location.replace('<%= documentUrl.replace("'", "\\'") %>');</script><% } %>
</head>
<body>
<% if (documentUrl != null) { %><p><a href="<%= org.apache.struts.util.ResponseUtils.filter(documentUrl) %>"><%= org.apache.struts.util.ResponseUtils.filter(documentName) %></a></p>
<% } else if (documentIds.length > 1) {
    for (int i = 0; i < documentIds.length; i++) {
        String idUrl = request.getContextPath() + "/files/:" + java.net.URLEncoder.encode(documentIds[i], "UTF-8") + (openForm.getViewAsPdf() ? "?pdfView=true" : ""); %>
<p><a href="<%= org.apache.struts.util.ResponseUtils.filter(idUrl) %>"><%= org.apache.struts.util.ResponseUtils.filter(documentIds[i]) %></a></p>
<iframe src="<%= org.apache.struts.util.ResponseUtils.filter(idUrl) %>" width="100%" height="300"></iframe><%
    }
} else { %><p>Kein Dokument. / No document.</p><% } %>
</body>
</html>
