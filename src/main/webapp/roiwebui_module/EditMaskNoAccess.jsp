<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- Global forward showEditMaskNoAccess (EditMaskHelper, HtmlViewAction, SetAclAction,
     RoiDownloadServlet): the user lacks the access the mask or download needs. --%>
<html>
<head><title>ROI</title></head>
<body>
<p>Keine Berechtigung. / No access.</p>
<logic:present name="EditMaskNoAccessActionForm">
<logic:notEmpty name="EditMaskNoAccessActionForm" property="message"><p><bean:message name="EditMaskNoAccessActionForm" property="message"/></p></logic:notEmpty>
</logic:present>
</body>
</html>
