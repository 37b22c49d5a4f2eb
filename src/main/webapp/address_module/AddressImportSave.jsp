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
<html:form action="/d4wAddressImportSaveAction">
<html:hidden property="importDataId"/>
<html:hidden property="importIdHashId"/>
<html:hidden property="importLine"/>
<html:hidden property="importSize"/>
<html:hidden property="folderId"/>
<html:hidden property="myTabNumber"/>
<html:hidden property="portalTabNumber"/>
<noscript><html:submit value="Weiter / Continue"/></noscript>
</html:form>
</body>
</html:html>
