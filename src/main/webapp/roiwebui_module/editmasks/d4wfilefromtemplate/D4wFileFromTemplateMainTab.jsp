<%@ page contentType="text/html; charset=UTF-8" %>
<%-- A new file from a template (D4wFileFromTemplateMainTabSaveAction): the name, the description and
     the template (resultlist), chosen from the templates below ExeManTemplates that the exeman
     module's d4wFileFromTemplateSearchAction finds for the query. --%>
<% String[] tabFields = { "name", "description" }; %>
<%@ include file="/roiwebui_module/editmasks/TabFields.jspf" %>
<table border="1" cellpadding="2">
<tr><td>resultlist</td><td><input type="text" id="templateQuery" size="30"> <button type="button" id="templateSearch">Suchen / Search</button><br>
<select name="attribute(resultlist)" id="templateList" size="8"></select></td></tr>
</table>
<script type="text/javascript">
(function () {
    function search() {
        var request = new XMLHttpRequest();
        request.open('GET', '<%= request.getContextPath() %>/exeman_module/d4wFileFromTemplateSearchAction.do?query=' + encodeURIComponent(document.getElementById('templateQuery').value));
        request.onload = function () {
            var found = new DOMParser().parseFromString(request.responseText, 'text/html').querySelectorAll('option');
            var list = document.getElementById('templateList');
            list.innerHTML = '';
            for (var i = 0; i < found.length; i++) {
                var option = found[i].cloneNode(true);
                // a folder's heading is no template
                if (option.value == '-2||') option.disabled = true;
                list.appendChild(option);
            }
        };
        request.send();
    }
    document.getElementById('templateSearch').addEventListener('click', search);
    search();
})();
</script>
