<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- d4wAddressImportSaveAction's showAddressImportSave (and the import mask's save, which puts the
     D4wAddressImportSaveActionForm into the request): one row of the import per request; the page
     shows the progress and sends the next request at once. --%>
<html:html>
<head><title>ROI - Import</title></head>
<body onload="document.forms[0].submit();">
<p><bean:write name="D4wAddressImportSaveActionForm" property="importLine"/> / <bean:write name="D4wAddressImportSaveActionForm" property="importSize"/></p>
<%-- a plain form: the page is also shown by the roiwebui_module's mask save, where the address actions are unknown --%>
<form method="post" action="<%= request.getContextPath() %>/address_module/d4wAddressImportSaveAction.do">
<input type="hidden" name="importDataId" value="<bean:write name="D4wAddressImportSaveActionForm" property="importDataId" ignore="true"/>">
<input type="hidden" name="importIdHashId" value="<bean:write name="D4wAddressImportSaveActionForm" property="importIdHashId" ignore="true"/>">
<input type="hidden" name="importLine" value="<bean:write name="D4wAddressImportSaveActionForm" property="importLine" ignore="true"/>">
<input type="hidden" name="importSize" value="<bean:write name="D4wAddressImportSaveActionForm" property="importSize" ignore="true"/>">
<input type="hidden" name="folderId" value="<bean:write name="D4wAddressImportSaveActionForm" property="folderId" ignore="true"/>">
<input type="hidden" name="myTabNumber" value="<bean:write name="D4wAddressImportSaveActionForm" property="myTabNumber" ignore="true"/>">
<input type="hidden" name="portalTabNumber" value="<bean:write name="D4wAddressImportSaveActionForm" property="portalTabNumber" ignore="true"/>">
<noscript><input type="submit" value="Weiter / Continue"></noscript>
</form>
</body>
</html:html>
