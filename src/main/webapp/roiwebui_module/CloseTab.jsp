<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- closeTab of the mask actions: the mask is done (saved, aborted or its object is gone). --%>
<html>
<head><title>ROI</title></head>
<body>
<p>Die Maske ist geschlossen. / The mask is closed.</p>
<logic:present name="CloseTabInfoBean">
<logic:equal name="CloseTabInfoBean" property="refresh" value="true">
<script type="text/javascript">if (parent.frames['list']) parent.frames['list'].location.reload();</script>
</logic:equal>
</logic:present>
</body>
</html>
