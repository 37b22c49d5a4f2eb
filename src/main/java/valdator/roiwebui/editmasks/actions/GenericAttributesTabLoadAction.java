/*
 * Fills the generic edit mask form with one object's extended attribute values before its tab is
 * shown. preLoadTabValues lets EditMaskHelper handle path infos, then, if an object id is given,
 * loads the object and checks edit access. It then walks the names, types and formats listed in
 * the tab control's parameter bean in step, storing each value as a string on the form.
 * postLoadTabValues does nothing.
 */
package valdator.roiwebui.editmasks.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueDate;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.pagecontrol.beans.EditMaskTabControlBean;
import valdator.roiwebui.pagecontrol.beans.ParameterBean;
import valdator.webcomponents.common.WebContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GenericAttributesTabLoadAction implements EditMaskLoadActionInterface
{
	
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;
		EditMaskHelper editMaskHelper = new EditMaskHelper();
		
		editMaskHelper.handlePathInfos(sessionController, request, actionForm);
		
		// check if an object id is pushed and if check edit access
		String objectId = null;
		// Without object ids nothing is loaded and null is returned.
		if (actionForm.getObjectIds() != null) {
			// The whole string is parsed as one Long, so it must hold a single number or
			// NumberFormatException is thrown.
			objectId = actionForm.getObjectIds();
			// get the global object
			GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
			
			// A non-null forward to the no-access page is returned before any attribute is read.
			actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.roiwebui.editmask.file.NoAccess");
			if (actionForward != null) {
				return actionForward;
			}
			
			// Needs an EditMaskTabControlBean stored under "tabControl" in the context, or this
			// throws NullPointerException.
			EditMaskTabControlBean tabControl = (EditMaskTabControlBean)editMaskContext.getAttribute("tabControl");
			ParameterBean parameterBean = tabControl.getParameterBean();
			
			if (parameterBean != null) {
				String attrList = (String)parameterBean.getParameter("ExtendedAttributes");
				String delim = (String)parameterBean.getParameter("Delimiter");
				String dataTypesList = (String)parameterBean.getParameter("ExtendedDataTypes");
				String formatsList = (String)parameterBean.getParameter("ExtendedFormats");
				
				// The three lists share one delimiter and are read in lockstep, so the types and
				// formats lists need at least as many entries as the attribute list, or
				// nextElement throws NoSuchElementException. With delimiter ";", names "a;b" and
				// formats "f1;f2" pair a with f1.
				StringTokenizer stAttributes = new StringTokenizer(attrList, delim);
				StringTokenizer stDataTypes = new StringTokenizer(dataTypesList, delim);
				StringTokenizer stFormats = new StringTokenizer(formatsList, delim);
				
				while (stAttributes.hasMoreElements()) {
					String attrName = stAttributes.nextElement().toString();
					// The data type is read only to keep the tokenizers aligned; dates are
					// recognized by the value's class instead.
					stDataTypes.nextElement().toString();
					String format = stFormats.nextElement().toString();
					
				    AttributeValue attribute = globalObject.getExtendedAttribute(attrName);
				    if (attribute != null) {
				    	
						String attrValue = null;
						
				    	if (attribute instanceof AttributeValueDate) {
				    		AttributeValueDate attrDate = (AttributeValueDate)attribute;
				    		Date date = attrDate.getDate();
							WebResourcesProperties wrp = WebResourcesProperties.getInstance();
							WebContext webContext = WebContext.getInstance(request);
							// The format entry is a resource key whose locale text is the date
							// pattern.
							String pattern = wrp.getText(webContext.getLocale(), format);
							SimpleDateFormat sdf = new SimpleDateFormat(pattern);
							attrValue =	sdf.format(date);    		
				    	} else {
							// A null result is ignored by setAttribute, so the form keeps any
							// earlier value.
							attrValue = attribute.toString(sessionController);
							if (attrValue != null) {
								// One pair of surrounding quotes is removed: "\"abc\"" becomes
								// abc.
								if (attrValue.startsWith("\"") && attrValue.endsWith("\"")) {
									attrValue = attrValue.substring(1, attrValue.length()-1);
								}
							}
				    	}
						// set the attribute
						actionForm.setAttribute(attrName, attrValue);
				    }
				}
			}
		}
		return null;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		// not used
		return null;
	}
	
}
