<%@ page contentType="text/html; charset=UTF-8" %>
<%-- OpenRemoteDocumentController's page (executeAction of parameter.document.OpenRemote): the
     document pathOrId of the server remoteServer is opened through the remote download servlet,
     /remotefiles/NAME (as showAs where given); the link stays for a download by hand. --%>
<html>
<%
valdator.roiwebui.pagecontrol.actionforms.OpenRemoteDocumentActionForm openForm = (valdator.roiwebui.pagecontrol.actionforms.OpenRemoteDocumentActionForm) request.getAttribute("OpenRemoteDocumentActionForm");
String documentName = openForm.getNameOrId();
String documentUrl = request.getContextPath() + "/remotefiles/" + java.net.URLEncoder.encode(documentName, "UTF-8")
        + "?remoteServer=" + java.net.URLEncoder.encode(openForm.getRemoteServer(), "UTF-8")
        + "&pathOrId=" + java.net.URLEncoder.encode(openForm.getPathOrId(), "UTF-8")
        + "&nameOrId=" + java.net.URLEncoder.encode(documentName, "UTF-8")
        + (openForm.getShowAs() != null ? "&showAs=" + java.net.URLEncoder.encode(openForm.getShowAs(), "UTF-8") : "");
%>
<head><title>ROI - <%= org.apache.struts.util.ResponseUtils.filter(documentName) %></title>
<script type="text/javascript">location.replace('<%= documentUrl.replace("'", "\\'") %>');</script>
</head>
<body>
<p><a href="<%= org.apache.struts.util.ResponseUtils.filter(documentUrl) %>"><%= org.apache.struts.util.ResponseUtils.filter(documentName) %></a></p>
</body>
</html>
