<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- jREditAction's forward: a field or parameter of a report loaded (fieldType, fieldName, newValue) to edit and send back (editField, editParam), the report saved (saved), or the report loaded again from the report servlet (loadContent, servletUrl; newWindow for pdf and rtf). --%>
<html:html>
<bean:define id="editForm" name="JREditActionForm" type="valdator.reporting.actionforms.JREditActionForm"/>
<head><title>ROI - Report</title></head>
<body>
<logic:equal name="editForm" property="saved" value="true"><p>Gespeichert. / Saved.</p></logic:equal>
<logic:notEmpty name="editForm" property="fieldType">
<html:form action="/jREditAction">
<input type="hidden" name="editAction" value="<%= "param".equals(editForm.getFieldType()) ? "editParam" : "editField" %>">
<html:hidden property="fieldName"/>
<html:hidden property="reportTicket"/>
<html:hidden property="type"/>
<html:hidden property="edit"/>
<p><bean:write name="editForm" property="fieldName"/>: <html:text property="newValue" size="60"/> <html:submit value="OK"/></p>
</html:form>
</logic:notEmpty>
<logic:equal name="editForm" property="loadContent" value="true">
<p><a href="<%= request.getContextPath() %><bean:write name="editForm" property="servletUrl"/>"<%= editForm.getNewWindow() ? " target=\"_blank\"" : "" %>>Bericht / Report</a></p>
</logic:equal>
</body>
</html:html>
