<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- finishClipBoard of the clipboard and mailing list actions: the objects are pasted, applied or
     removed; the list shows the folder again where the FinishClipBoardActionForm asks for it. --%>
<html>
<head><title>ROI</title></head>
<body>
<p>Erledigt. / Done.</p>
<logic:present name="FinishClipBoardActionForm">
<logic:equal name="FinishClipBoardActionForm" property="reloadTab" value="true">
<script type="text/javascript">if (top != window && top.frames['list']) top.frames['list'].location.reload();</script>
</logic:equal>
</logic:present>
</body>
</html>
