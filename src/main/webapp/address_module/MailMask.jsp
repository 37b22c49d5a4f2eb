<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- d4wAddressMailToMailingListAction's showMailMask: a mail to the members of a mailing list; the
     form holds the list's address ("Mailinglist NAME" <Mailinglist@ID.list>) to write to. --%>
<html>
<head><title>ROI - Mail</title></head>
<body>
<p><b><bean:message key="valdator.desk4web.address.mailtomailinglist.Mailinglist"/></b></p>
<p><input type="text" size="80" readonly value="<bean:write name="D4wAddressMailToMailingListActionForm" property="mailingList" ignore="true"/>"></p>
</body>
</html>
