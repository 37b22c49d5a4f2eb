<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- portalFooterLoadAction's showPortalFooter: the quick search (quickSearchEntries: textKey, searchOption with $$QUERY$$ for what the user typed, as in QuickSearch.xml); the search's result list is loaded by the searchListLoadAction into the list frame. --%>
<html>
<head><title>ROI</title>
<script type="text/javascript">
function fillQuickSearchQuery() {
    var f = document.forms['quickSearch'];
    var option = f.searchOption.options[f.searchOption.selectedIndex].value;
    f.query.value = option.split('$$QUERY$$').join(f.text.value);
    return true;
}
</script>
</head>
<body>
<form name="quickSearch" action="searchListLoadAction.do" target="list" onsubmit="return fillQuickSearchQuery()">
<input type="hidden" name="windowId" value="quickSearch">
<input type="hidden" name="query" value="">
<select name="searchOption">
<logic:iterate id="entry" name="PortalFooterActionForm" property="quickSearchEntries">
<option value="<bean:write name="entry" property="searchOption"/>"><bean:message name="entry" property="textKey"/></option>
</logic:iterate>
</select>
<input type="text" name="text" value="">
<input type="submit" value="Suchen / Search">
</form>
</body>
</html>
