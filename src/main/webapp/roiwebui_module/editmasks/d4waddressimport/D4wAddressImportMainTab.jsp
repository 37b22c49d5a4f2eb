<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The import of a CSV file of addresses into the mask's folder (D4wAddressImportMainTabSaveAction
     reads the uploaded formFile: a header line of column names, then a row an address); the mask's
     form is sent as a multipart form for it. --%>
<table border="1" cellpadding="2">
<tr><td>formFile (CSV)</td><td><input type="file" name="formFile" id="addressImportFile"></td></tr>
</table>
<script type="text/javascript">
(function () {
    var form = document.getElementById('addressImportFile').form;
    form.enctype = 'multipart/form-data';
    form.encoding = 'multipart/form-data';
})();
</script>
