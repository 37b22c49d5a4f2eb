<%@ page contentType="text/html; charset=UTF-8" %>
<%-- eventAssistanceFilterMaskSaveAction's finishFilterMask: the chosen filter is stored in the list of the window; the list frame is loaded again. --%>
<html>
<head><title>ROI</title></head>
<body>
<p>Der Filter ist gesetzt. / The filter is set.</p>
<script type="text/javascript">if (top != window && top.frames['list']) top.frames['list'].location.reload();</script>
</body>
</html>
