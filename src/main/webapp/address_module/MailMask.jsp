<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- d4wAddressMailToMailingListAction's showMailMask: a mail to the members of a mailing list; the
     form holds the list's address ("Mailinglist NAME" <Mailinglist@ID.list>), which opens the mail mask. --%>
<html>
<head><title>ROI - Mail</title></head>
<body>
<p><b><bean:message key="valdator.desk4web.address.mailtomailinglist.Mailinglist"/></b></p>
<%-- the mail is written in the web UI's mail mask, sent to the list's address --%>
<form method="post" action="<%= request.getContextPath() %>/roiwebui_module/genericEditMaskLoadAction.do">
<input type="hidden" name="editMaskName" value="MailObject">
<p><input type="text" size="80" readonly name="attribute(toAddress)" value="<bean:write name="D4wAddressMailToMailingListActionForm" property="mailingList" ignore="true"/>"></p>
<p><input type="submit" value="<bean:message key="valdator.roiwebui.tab.Mail"/>"></p>
</form>
</body>
</html>
