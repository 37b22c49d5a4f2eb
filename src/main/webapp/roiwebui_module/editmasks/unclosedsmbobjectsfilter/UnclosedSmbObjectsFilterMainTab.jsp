<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The main tab of the unclosed SMB objects' filter (UnclosedSmbObjectsFilterMainTabLoadAction /
     SaveAction), which takes the fields of the trash can's filter: name, last modifier, the time
     span as yyyyMMddHHmm, the list's window (windowId) and the portal tab (portalTabNumber). --%>
<jsp:include page="/roiwebui_module/editmasks/trashcanfilter/TrashCanFilterMainTab.jsp" flush="true"/>
