<%@ page contentType="text/html; charset=UTF-8" %>
<%-- clientExecuteErrorAction's showError: the client program reported an error; the caller gives its return code among the request's parameters, shown here as they came. --%>
<html>
<head><title>ROI - Fehler / Error</title></head>
<body>
<h2>Fehler / Error</h2>
<p>Das Programm auf dem Client hat einen Fehler gemeldet. / The client program reported an error.</p>
<ul>
<% for (java.util.Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
    String parameterName = (String) names.nextElement(); %>
<li><%= org.apache.struts.util.ResponseUtils.filter(parameterName) %>: <%= org.apache.struts.util.ResponseUtils.filter(request.getParameter(parameterName)) %></li>
<% } %>
</ul>
</body>
</html>
