<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- testAction's test: the action's test list (testList). --%>
<html>
<head><title>ROI - Test</title></head>
<body>
<ul>
<logic:iterate id="entry" name="TestActionForm" property="testList"><li><bean:write name="entry"/></li></logic:iterate>
</ul>
</body>
</html>
