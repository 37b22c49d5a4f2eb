<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- closeTab of the mask actions: the mask is done (saved, aborted or its object is gone); after the
     extended search (SearchQuery, quotes and backslashes masked) the searchListLoadAction lists
     what it finds in the list frame. --%>
<html>
<head><title>ROI</title></head>
<body>
<p>Die Maske ist geschlossen. / The mask is closed.</p>
<%-- the list is reloaded unless a search loads its own query into it: the old query, run again
     at the same time in the same session list form, could be shown in place of the new one --%>
<logic:notPresent name="SearchQuery">
<logic:present name="CloseTabInfoBean">
<logic:equal name="CloseTabInfoBean" property="refresh" value="true">
<script type="text/javascript">if (top != window && top.frames['list']) top.frames['list'].location.reload();</script>
</logic:equal>
</logic:present>
</logic:notPresent>
<%-- a saved bookmark (menuHasBeenUpdated) shows in the portal menu, which is loaded anew --%>
<logic:present scope="session" name="PortalMenuActionForm">
<logic:equal scope="session" name="PortalMenuActionForm" property="menuHasBeenUpdated" value="true">
<script type="text/javascript">if (top != window && top.frames['menu']) top.frames['menu'].location.href = 'portalMenuLoadAction.do';</script>
</logic:equal>
</logic:present>
<%-- the mail address book (D4wAddressMailAddressBookMainTabSaveAction's AddAddressInfoBean: the chosen
     addresses, quotes masked) hands them to the mail mask that opened its window, which then closes --%>
<logic:present name="AddAddressInfoBean">
<bean:define id="addAddressInfo" name="AddAddressInfoBean" type="valdator.desk4web.address.editmasks.d4waddressmailaddressbook.beans.AddAddressInfoBean"/>
<script type="text/javascript">
if (window.opener && window.opener.addMailAddresses) {
    window.opener.addMailAddresses("<%= addAddressInfo.getToStr().replace("</", "<\\/") %>", "<%= addAddressInfo.getCcStr().replace("</", "<\\/") %>", "<%= addAddressInfo.getBccStr().replace("</", "<\\/") %>");
    window.close();
}
</script>
</logic:present>
<logic:present name="SearchQuery">
<% String searchUrl = "searchListLoadAction.do?windowId=list&query=" + java.net.URLEncoder.encode((String) request.getAttribute("SearchQuery"), "UTF-8"); %>
<p><a href="<%= org.apache.struts.util.ResponseUtils.filter(searchUrl) %>" target="list">Suchergebnis / Search result</a></p>
<script type="text/javascript">if (top != window && top.frames['list']) top.frames['list'].location.href = '<%= searchUrl %>'; else location.href = '<%= searchUrl %>';</script>
</logic:present>
</body>
</html>
