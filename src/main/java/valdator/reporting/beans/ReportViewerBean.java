/*
 * Holds everything stored under one report ticket: the report name and parameter table used to
 * render it, the control flags, the optional save handler, and the data source whose values the
 * user may edit. ReportUtils creates and caches it, JREditAction changes its parameters and data
 * source in place, and DefaultSaveHandler reads them back when writing files.
 */
package valdator.reporting.beans;

import valdator.reporting.common.SaveHandlerInterface;

import java.util.Hashtable;

import net.sf.jasperreports.engine.JRDataSource;

public class ReportViewerBean
{
	private Hashtable parameters = null;
	private String reportName = null;
	private SaveHandlerInterface reportSaveHandler = null;
	private ReportViewerControlBean controlBean = null;
	/**
	 * Declared as the general JasperReports type, but JREditAction and DefaultSaveHandler cast it
	 * to JRHashDataSource.
	 */
	private JRDataSource editDataSource = null;
	public Hashtable getParameters()
	{
		return parameters;
	}

	public void setParameters(Hashtable parameters)
	{
		this.parameters = parameters;
	}

	public String getReportName()
	{
		return reportName;
	}

	public void setReportName(String reportName)
	{
		this.reportName = reportName;
	}

	public SaveHandlerInterface getReportSaveHandler()
	{
		return reportSaveHandler;
	}

	public void setReportSaveHandler(SaveHandlerInterface reportSaveHandler)
	{
		this.reportSaveHandler = reportSaveHandler;
	}

	public ReportViewerControlBean getControlBean()
	{
		return controlBean;
	}

	public void setControlBean(ReportViewerControlBean controlBean)
	{
		this.controlBean = controlBean;
	}

	public JRDataSource getEditDataSource()
	{
		return editDataSource;
	}
	
	public void setEditDataSource(JRDataSource editDataSource)
	{
		this.editDataSource = editDataSource;
	}

}
