<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- d4wAddressFormLetterCreateAction's showAddressFormLetterCreate (and the form letter mask's save,
     which puts the D4wAddressFormLetterCreateActionForm into the request): the form letter of one
     address per request; the page shows the progress and sends the next request at once. --%>
<html:html>
<head><title>ROI - Form letter</title></head>
<body onload="document.forms[0].submit();">
<p><bean:write name="D4wAddressFormLetterCreateActionForm" property="formLetterNo"/> / <bean:write name="D4wAddressFormLetterCreateActionForm" property="formLetterSize"/>:
<bean:write name="D4wAddressFormLetterCreateActionForm" property="addressName" ignore="true"/></p>
<%-- a plain form: the page is also shown by the roiwebui_module's mask save, where the address actions are unknown --%>
<form method="post" action="<%= request.getContextPath() %>/address_module/d4wAddressFormLetterCreateAction.do">
<input type="hidden" name="formLetterCreateBeanId" value="<bean:write name="D4wAddressFormLetterCreateActionForm" property="formLetterCreateBeanId" ignore="true"/>">
<input type="hidden" name="formLetterNo" value="<bean:write name="D4wAddressFormLetterCreateActionForm" property="formLetterNo"/>">
<input type="hidden" name="formLetterSize" value="<bean:write name="D4wAddressFormLetterCreateActionForm" property="formLetterSize"/>">
<input type="hidden" name="myTabNumber" value="<bean:write name="D4wAddressFormLetterCreateActionForm" property="myTabNumber" ignore="true"/>">
<input type="hidden" name="portalTabNumber" value="<bean:write name="D4wAddressFormLetterCreateActionForm" property="portalTabNumber" ignore="true"/>">
<noscript><input type="submit" value="Weiter / Continue"></noscript>
</form>
</body>
</html:html>
