/*
 * Carries the inputs of one report-generation call as a mutable bean: the report name, named text
 * data sources, named parameters, the wanted output formats and several flags. Each field starts
 * as null or false and is reached only through its getter and setter, so a caller can fill the
 * bean in any order before passing it to the dynamic service call, as TestSampleReport does.
 */
package valdator.reporting.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

public class GenerateReportRequestBean extends DynaGenericRequestBean
{

    private String reportName = null;
    /**
     * In the sample caller, element i of this array names the data source text at the same index
     * of cvsDataSources; nothing here checks that the two lengths match.
     */
    private String[] cvsDataSourceNames = null;
    private String[] cvsDataSources = null;
    private boolean saveReport = false;

    /**
     * Paired with parameterValues by index in the same way as the data source arrays, again with
     * no length check.
     */
    private String[] parameterNames = null;
    private String[] parameterValues = null;

    /**
     * With returnReports set, the sample caller reads one returned file per entry of outputFormats
     * and relies on their order matching.
     */
    private boolean returnReports = false;
    private String[] outputFormats = null;

    /**
     * Left null by the sample caller, which sets saveReport to false.
     */
    private String saveHandlerKey = null;

    /**
     * These four flags stay false unless set; the sample caller never sets them.
     */
    private boolean editorHasHtmlEdit = false;
    private boolean editorHasPdfView = false;
    private boolean editorHasRtfView = false;
    private boolean editorHasSave = false;

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public String[] getCvsDataSourceNames()
    {
        return cvsDataSourceNames;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array are seen through
     * the getter; the other array setters do the same.
     */
    public void setCvsDataSourceNames(String[] cvsDataSourceNames)
    {
        this.cvsDataSourceNames = cvsDataSourceNames;
    }

    public String[] getCvsDataSources()
    {
        return cvsDataSources;
    }

    public void setCvsDataSources(String[] cvsDataSources)
    {
        this.cvsDataSources = cvsDataSources;
    }

    public boolean getSaveReport()
    {
        return saveReport;
    }

    public void setSaveReport(boolean saveReport)
    {
        this.saveReport = saveReport;
    }

    public String[] getParameterNames()
    {
        return parameterNames;
    }

    public void setParameterNames(String[] parameterNames)
    {
        this.parameterNames = parameterNames;
    }

    public String[] getParameterValues()
    {
        return parameterValues;
    }

    public void setParameterValues(String[] parameterValues)
    {
        this.parameterValues = parameterValues;
    }

    public boolean getReturnReports()
    {
        return returnReports;
    }

    public void setReturnReports(boolean returnReports)
    {
        this.returnReports = returnReports;
    }

    public boolean getEditorHasHtmlEdit()
    {
        return editorHasHtmlEdit;
    }

    public void setEditorHasHtmlEdit(boolean editorHasHtmlEdit)
    {
        this.editorHasHtmlEdit = editorHasHtmlEdit;
    }

    public boolean getEditorHasPdfView()
    {
        return editorHasPdfView;
    }

    public void setEditorHasPdfView(boolean editorHasPdfView)
    {
        this.editorHasPdfView = editorHasPdfView;
    }

    public boolean getEditorHasRtfView()
    {
        return editorHasRtfView;
    }

    public void setEditorHasRtfView(boolean editorHasRtfView)
    {
        this.editorHasRtfView = editorHasRtfView;
    }

    public boolean getEditorHasSave()
    {
        return editorHasSave;
    }

    public void setEditorHasSave(boolean editorHasSave)
    {
        this.editorHasSave = editorHasSave;
    }

    public String[] getOutputFormats()
    {
        return outputFormats;
    }

    public void setOutputFormats(String[] outputFormats)
    {
        this.outputFormats = outputFormats;
    }

    public String getSaveHandlerKey()
    {
        return saveHandlerKey;
    }

    public void setSaveHandlerKey(String saveHandlerKey)
    {
        this.saveHandlerKey = saveHandlerKey;
    }

}
