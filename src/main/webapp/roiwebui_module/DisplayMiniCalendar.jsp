<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- miniCalendarLoadAction's displayMiniCalendar: a month calendar with the month and week day names of the user's language (monthTextList, weekTextList; the week starts on Monday); the parameters year and month (0-11) choose the month, today's by default; a day is handed to the opener's field named by the parameter field, where there is one. --%>
<html>
<bean:define id="calendarForm" name="MiniCalendarActionForm" type="valdator.roiwebui.actionforms.MiniCalendarActionForm"/>
<%
java.util.GregorianCalendar calendar = new java.util.GregorianCalendar();
try {
    if (request.getParameter("year") != null) calendar.set(java.util.Calendar.YEAR, Integer.parseInt(request.getParameter("year")));
    if (request.getParameter("month") != null) calendar.set(java.util.Calendar.MONTH, Integer.parseInt(request.getParameter("month")));
} catch (NumberFormatException e) {
}
calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
int year = calendar.get(java.util.Calendar.YEAR);
int month = calendar.get(java.util.Calendar.MONTH);
int firstDay = (calendar.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
int days = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
String field = request.getParameter("field") == null ? "" : request.getParameter("field");
String fieldParam = "&amp;field=" + java.net.URLEncoder.encode(field, "UTF-8");
%>
<head><title>ROI</title>
<script type="text/javascript">
function chooseDay(day) {
    var field = '<%= field.replaceAll("[^A-Za-z0-9_.()-]", "") %>';
    var text = day + '.' + <%= month + 1 %> + '.' + <%= year %>;
    if (field != '' && window.opener && window.opener.document.forms.length > 0 && window.opener.document.forms[0].elements[field]) {
        window.opener.document.forms[0].elements[field].value = text;
        window.close();
    } else {
        document.getElementById('chosen').innerHTML = text;
    }
}
</script>
</head>
<body>
<p><a href="miniCalendarLoadAction.do?year=<%= month == 0 ? year - 1 : year %>&amp;month=<%= (month + 11) % 12 %><%= fieldParam %>">&lt;</a>
<b><%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(calendarForm.getMonthTextList().get(month))) %> <%= year %></b>
<a href="miniCalendarLoadAction.do?year=<%= month == 11 ? year + 1 : year %>&amp;month=<%= (month + 1) % 12 %><%= fieldParam %>">&gt;</a></p>
<table border="1" cellpadding="2">
<tr><logic:iterate id="weekDay" name="calendarForm" property="weekTextList"><th><bean:write name="weekDay"/></th></logic:iterate></tr>
<tr><% for (int i = 0; i < firstDay; i++) { %><td></td><% }
for (int day = 1; day <= days; day++) {
    if (day > 1 && (firstDay + day - 1) % 7 == 0) { %></tr>
<tr><% } %><td align="right"><a href="javascript:chooseDay(<%= day %>)"><%= day %></a></td><% } %></tr>
</table>
<p id="chosen"></p>
</body>
</html>
