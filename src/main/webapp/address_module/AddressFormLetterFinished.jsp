<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- d4wAddressFormLetterCreateAction's showAddressFormLetterFinished: all form letters are done;
     the FormLetterFinishedBean tells whether an error occurred and which file holds the log. --%>
<html>
<head><title>ROI - Form letter</title></head>
<body>
<p><b><bean:message key="valdator.d4w.editmask.addressformletter.logfile.Finished"/></b></p>
<logic:present name="FormLetterFinishedBean">
<logic:equal name="FormLetterFinishedBean" property="hasErrorOccurred" value="true"><p><bean:message key="valdator.d4w.editmask.addressformletter.logfile.ExceptionOccurred"/></p></logic:equal>
<logic:notEmpty name="FormLetterFinishedBean" property="logFileId">
<p><a href="<%= request.getContextPath() %>/files/:<bean:write name="FormLetterFinishedBean" property="logFileId"/>"><bean:message key="valdator.d4w.editmask.addressformletter.logfile.Header"/></a></p>
</logic:notEmpty>
</logic:present>
</body>
</html>
