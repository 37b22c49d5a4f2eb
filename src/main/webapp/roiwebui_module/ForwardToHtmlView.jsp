<%@ page contentType="text/html; charset=UTF-8" %>
<%-- htmlViewAction's forwardToHtmlView: the document converted to HTML was stored as a temporary object (forwardId), which the download servlet serves. --%>
<html>
<%
String htmlViewUrl = request.getContextPath() + "/files/" + java.net.URLEncoder.encode(String.valueOf(((valdator.roiwebui.actionforms.HtmlViewActionForm) request.getAttribute("HtmlViewActionForm")).getForwardId()), "UTF-8") + "/index.html";
%>
<head><title>ROI</title>
<script type="text/javascript">location.replace('<%= htmlViewUrl %>');</script>
</head>
<body>
<p><a href="<%= htmlViewUrl %>">HTML</a></p>
</body>
</html>
