/*
 * Struts form bean that carries one report-editing request and its result. The request fills
 * editAction, fieldName, newValue, type, edit and reportTicket, and JREditAction writes back
 * controlBean, newWindow, fieldType, newValue, servletUrl, loadContent and saved for the forwarded
 * view. Flags such as loadContent and edit are held as text and compared with "true", while
 * newWindow and saved are real booleans.
 */
package valdator.reporting.actionforms;

import valdator.reporting.beans.ReportViewerControlBean;

import org.apache.struts.action.ActionForm;

public class JREditActionForm extends ActionForm
{
	private String		editAction			= null;
	private String		fieldName			= null;
	private String		newValue			= null;
	private String		fieldType			= null;
	private String		servletUrl			= null;
	private String		type				= null;
	/**
	 * Defaults to "true". JREditAction overwrites it on every request that completes, with "false"
	 * after a load or save action.
	 */
	private String		loadContent			= "true";
	private String		reportTicket		= null;
	private boolean		newWindow			= false;
	/**
	 * Compared with equals("true") to decide whether pdf and rtf output opens in a new window.
	 */
	private String		edit				= "true";
	private boolean		saved				= false;
	private ReportViewerControlBean controlBean = null;

	public String getEditAction()
	{
		return editAction;
	}
	public void setEditAction(String editAction)
	{
		this.editAction = editAction;
	}
	public String getFieldName()
	{
		return fieldName;
	}
	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}
	public String getNewValue()
	{
		return newValue;
	}
	public void setNewValue(String newValue)
	{
		this.newValue = newValue;
	}
	public String getServletUrl()
	{
		return servletUrl;
	}
	public void setServletUrl(String servletUrl)
	{
		this.servletUrl = servletUrl;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getLoadContent()
	{
		return loadContent;
	}
	public void setLoadContent(String loadContent)
	{
		this.loadContent = loadContent;
	}
	public String getReportTicket()
	{
		return reportTicket;
	}
	public void setReportTicket(String reportTicket)
	{
		this.reportTicket = reportTicket;
	}
	public ReportViewerControlBean getControlBean()
	{
		return controlBean;
	}
	public void setControlBean(ReportViewerControlBean controlBean)
	{
		this.controlBean = controlBean;
	}
	public String getFieldType()
	{
		return fieldType;
	}
	public void setFieldType(String fieldType)
	{
		this.fieldType = fieldType;
	}
	public boolean getNewWindow()
	{
		return newWindow;
	}
	public void setNewWindow(boolean newWindow)
	{
		this.newWindow = newWindow;
	}
	public String getEdit()
	{
		return edit;
	}
	public void setEdit(String edit)
	{
		this.edit = edit;
	}
	public boolean getSaved()
	{
		return saved;
	}
	public void setSaved(boolean saved)
	{
		this.saved = saved;
	}
}
