<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- mailObjectAppendFooterAction's appendFooter: the mail footer of the sender address (footerText, escaped by the action for a JavaScript string), shown and handed to the mask's mail text where there is one (field text or attribute(text) of the parent's first form). --%>
<html>
<head><title>ROI</title></head>
<body>
<pre id="footer"></pre>
<script type="text/javascript">
var footerText = "<bean:write name="MailObjectAppendFooterActionForm" property="footerText" filter="false" ignore="true"/>";
document.getElementById('footer').appendChild(document.createTextNode(footerText));
var mailText = parent != window && parent.document.forms.length > 0 ? parent.document.forms[0].elements['text'] || parent.document.forms[0].elements['attribute(text)'] : null;
if (mailText) {
    mailText.value += footerText;
}
</script>
</body>
</html>
