<%@ page contentType="text/html; charset=UTF-8" %>
<%-- refreshListAction's refreshList: the list is to be loaded again (RefreshListActionForm, portalTabNumber): the list frame reloads. --%>
<html>
<head><title>ROI</title></head>
<body>
<script type="text/javascript">if (top != window && top.frames['list']) top.frames['list'].location.reload();</script>
</body>
</html>
