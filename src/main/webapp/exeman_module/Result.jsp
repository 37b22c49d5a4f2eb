<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- d4wFileFromTemplateSearchAction's showResult: the templates below ExeManTemplates that match the
     query (id, name; a folder's heading has the id "-2||") to choose from. --%>
<html>
<head><title>ROI</title></head>
<body>
<select name="result" size="10">
<logic:present name="D4wFileFromTemplateSearchActionForm" property="result">
<logic:iterate id="item" name="D4wFileFromTemplateSearchActionForm" property="result">
<option value="<bean:write name="item" property="id"/>"><bean:write name="item" property="name"/></option>
</logic:iterate>
</logic:present>
</select>
</body>
</html>
