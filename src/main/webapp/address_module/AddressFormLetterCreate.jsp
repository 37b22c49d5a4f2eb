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
<html:form action="/d4wAddressFormLetterCreateAction">
<html:hidden property="formLetterCreateBeanId"/>
<html:hidden property="formLetterNo"/>
<html:hidden property="formLetterSize"/>
<html:hidden property="myTabNumber"/>
<html:hidden property="portalTabNumber"/>
<noscript><html:submit value="Weiter / Continue"/></noscript>
</html:form>
</body>
</html:html>
