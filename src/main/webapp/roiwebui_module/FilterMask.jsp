<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- showFilterMask of the filter masks of lists. eventAssistanceFilterMaskLoadAction: the event assistance filters (filterList: filterName, filterTextkey, active) to choose one for the list of the window (windowId), saved by the eventAssistanceFilterMaskSaveAction. The prepare actions (eventAssistanceFilterPrepareAction, trashCanFilterPrepareAction, sessionInfoFilterPrepareAction, unclosedSmbObjectsFilterPrepareAction) leave their form (portalTabNumber) in the request; their mask is loaded for the window of the request's parameter windowId: the filter mask above, or the edit mask of the list's filter (TrashCanFilter, SessionInfoObject, UnclosedSmbObjectsFilter) whose tab reads attribute windowId. --%>
<html:html>
<%
String filterWindowId = request.getParameter("windowId") == null ? "" : request.getParameter("windowId");
String filterMaskUrl = null;
if (request.getAttribute("EventAssistanceFilterPrepareActionForm") != null) {
    filterMaskUrl = "eventAssistanceFilterMaskLoadAction.do?windowId=" + java.net.URLEncoder.encode(filterWindowId, "UTF-8");
} else if (request.getAttribute("TrashCanFilterPrepareActionForm") != null) {
    filterMaskUrl = "genericEditMaskLoadAction.do?editMaskName=TrashCanFilter&attribute(windowId)=" + java.net.URLEncoder.encode(filterWindowId, "UTF-8");
} else if (request.getAttribute("SessionInfoFilterPrepareActionForm") != null) {
    filterMaskUrl = "genericEditMaskLoadAction.do?editMaskName=SessionInfoObject&attribute(windowId)=" + java.net.URLEncoder.encode(filterWindowId, "UTF-8");
} else if (request.getAttribute("UnclosedSmbObjectsFilterPrepareActionForm") != null) {
    filterMaskUrl = "genericEditMaskLoadAction.do?editMaskName=UnclosedSmbObjectsFilter&attribute(windowId)=" + java.net.URLEncoder.encode(filterWindowId, "UTF-8");
}
%>
<head><title>ROI - Filter</title></head>
<body>
<% if (filterMaskUrl != null) { %>
<iframe name="filterMask" src="<%= org.apache.struts.util.ResponseUtils.filter(filterMaskUrl) %>" width="100%" height="400"></iframe>
<% } else { %>
<html:form action="/eventAssistanceFilterMaskSaveAction">
<html:hidden property="windowId"/>
<logic:notEmpty name="EventAssistanceFilterActionForm" property="filterList">
<p><logic:iterate id="filter" name="EventAssistanceFilterActionForm" property="filterList" type="valdator.roiwebui.minieditmasks.eventassistancefilter.beans.FilterListBean">
<input type="radio" name="filterName" value="<bean:write name="filter" property="filterName"/>"<%= filter.getActive() ? " checked" : "" %>> <bean:message name="filter" property="filterTextkey"/><br>
</logic:iterate></p>
</logic:notEmpty>
<logic:empty name="EventAssistanceFilterActionForm" property="filterList"><p>Keine Filter. / No filters.</p></logic:empty>
<p><html:submit value="OK"/></p>
</html:form>
<% } %>
</body>
</html:html>
