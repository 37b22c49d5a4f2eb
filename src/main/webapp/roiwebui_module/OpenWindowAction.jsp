<%@ page contentType="text/html; charset=UTF-8" %>
<%-- OpenWindowController's page (executeAction of parameter.OpenWebLink): the url of the form (a
     bookmark's web link) is opened; the link stays for opening it by hand. --%>
<html>
<%
valdator.roiwebui.pagecontrol.actionforms.OpenWindowActionForm windowForm = (valdator.roiwebui.pagecontrol.actionforms.OpenWindowActionForm) request.getAttribute("OpenWindowActionForm");
String windowUrl = windowForm == null ? null : windowForm.getUrl();
%>
<head><title>ROI</title>
<% if (windowUrl != null) { %><script type="text/javascript">location.replace('<%= windowUrl.replace("'", "\\'") %>');</script><% } %>
</head>
<body>
<% if (windowUrl != null) { %><p><a href="<%= org.apache.struts.util.ResponseUtils.filter(windowUrl) %>"><%= org.apache.struts.util.ResponseUtils.filter(windowUrl) %></a></p>
<% } else { %><p>Keine Adresse. / No address.</p><% } %>
</body>
</html>
