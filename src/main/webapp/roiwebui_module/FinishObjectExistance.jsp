<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- checkObjectExistanceAction's finishObjectExistance: whether an object of the class (className) has the name already (isExistant). --%>
<html>
<head><title>ROI</title></head>
<body>
<p>isExistant=<bean:write name="CheckObjectExistanceActionForm" property="isExistant"/></p>
<logic:equal name="CheckObjectExistanceActionForm" property="isExistant" value="true"><p>&quot;<bean:write name="CheckObjectExistanceActionForm" property="name"/>&quot; gibt es schon. / exists already.</p></logic:equal>
</body>
</html>
