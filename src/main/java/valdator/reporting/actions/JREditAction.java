/*
 * Handles one edit request against a report held under a ticket. It looks up the cached
 * ReportViewerBean, then writes or reads a single field or parameter, or runs the report's save
 * handler. It then fills the form with the viewer URL and flags for the "forward" view. Changes
 * are made in place on the bean's data source and parameter table, so later renders and saves
 * under the same ticket see them.
 */
package valdator.reporting.actions;

import valdator.reporting.actionforms.JREditActionForm;
import valdator.reporting.beans.ReportViewerBean;
import valdator.reporting.common.ReportUtils;
import valdator.reporting.datasources.JRHashDataSource;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class JREditAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		JREditActionForm actionForm = (JREditActionForm)form;
		String action = actionForm.getEditAction();
		try
		{
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			SessionController sessionController = login.getSessionController();
			String type = actionForm.getType();
			// Reset first because the form may keep the value from an earlier request. Only pdf or
			// rtf output with edit "true" turns it back on.
			actionForm.setNewWindow(false);
			if(type != null && (type.equals("pdf") || type.equals("rtf")) && actionForm.getEdit().equals("true"))
			{
				actionForm.setNewWindow(true);
			}
			
			ReportViewerBean viewerBean = ReportUtils.getViewerBean(actionForm.getReportTicket());
			actionForm.setControlBean(viewerBean.getControlBean());
			// Stays "true" for edit actions and for unknown or null actions, so the view reloads
			// the report. Load and save actions set it to "false".
			String loadContentPage = "true";
			if(action != null)
			{
				if(action.equals("editField"))
				{
					String fieldName = actionForm.getFieldName();
					String value     = actionForm.getNewValue();
					JRHashDataSource dataSource = (JRHashDataSource) viewerBean.getEditDataSource();
					// Fields are written into row 0 of the edit data source, the same row
					// DefaultSaveHandler reads for $F{} placeholders in the file name.
					dataSource.setAttribute(fieldName, value, 0);
				}
				else if(action.equals("editParam"))
				{
					// Parameters editable from the page are stored under this prefix, so a field
					// name "Title" becomes the key "EditAbleParam_Title" in the report parameter
					// table.
					String fieldName = "EditAbleParam_" + actionForm.getFieldName();
					String value     = actionForm.getNewValue();
					Hashtable params = viewerBean.getParameters();
					if(params.containsKey(fieldName))
					{
						params.remove(fieldName);
					}
					params.put(fieldName, value);
				}
				else if(action.equals("loadField"))
				{
					JRHashDataSource dataSource = (JRHashDataSource) viewerBean.getEditDataSource();
					String fieldName = actionForm.getFieldName();
					actionForm.setNewValue((String)dataSource.getAttribute(fieldName, 0));
					loadContentPage  = "false";
					actionForm.setFieldType("field");
				}
				else if(action.equals("loadParam"))
				{
					Hashtable params = viewerBean.getParameters();
					String fieldName = "EditAbleParam_" + actionForm.getFieldName();
					// A parameter that is absent loads as an empty string rather than null.
					String value = "";
					if(params.containsKey(fieldName))
					{
						value = (String)params.get(fieldName);
					}
					actionForm.setNewValue(value);
					loadContentPage  = "false";
					actionForm.setFieldType("param");
				}
				else if(action.equals("save"))
				{
					viewerBean.getReportSaveHandler().save(sessionController, actionForm.getReportTicket());
					loadContentPage = "false";
					actionForm.setSaved(true);
				}
			}
			// For type "pdf" and ticket "T1" this gives
			// "/jrviewerservlet/report?type=pdf&reportTicket=T1". A null type is concatenated as
			// the text "null".
			String servletUrl = "/jrviewerservlet/report?type=" + type + "&reportTicket=" + actionForm.getReportTicket();
			actionForm.setServletUrl(servletUrl);
			actionForm.setLoadContent(loadContentPage);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
			// Passed on to the container, so the client receives an error response rather than
			// an empty one.
			throw new ServletException(e);
		}
		return mapping.findForward("forward");
	}
}
