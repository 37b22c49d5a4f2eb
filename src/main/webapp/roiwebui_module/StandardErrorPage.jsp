<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- Global forward standardErrorPage (WebHelper.generateErrorPage): the error's code, key,
     message and stack trace. --%>
<html>
<head><title>ROI - Fehler / Error</title></head>
<body>
<h2>Fehler / Error</h2>
<logic:present name="ErrorKey"><p><bean:message name="ErrorKey"/> (<bean:write name="ErrorCode" ignore="true"/>)</p></logic:present>
<p><bean:write name="ErrorMessage" ignore="true"/></p>
<logic:present name="StackTrace"><pre><%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(request.getAttribute("StackTrace"))).replaceAll("&lt;br&gt;", "\n") %></pre></logic:present>
</body>
</html>
