package valdator.roiwebui.editmasks.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.pagecontrol.beans.EditMaskTabControlBean;
import valdator.roiwebui.pagecontrol.beans.ParameterBean;
import valdator.webcomponents.common.WebContext;

import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Writes the form's extended attribute values back to the object after the tab is saved.
 */
public class GenericAttributesTabSaveAction implements EditMaskSaveActionInterface
{

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		// not used
		return null;
	}

	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		// get the modified object
		GlobalObjectClientBean modifiedObject = (GlobalObjectClientBean)editMaskContext.getAttribute("modifiedObject");
		
		// if object exist
		if (modifiedObject != null) {
			
			// get the tabControl bean
			EditMaskTabControlBean tabControl = (EditMaskTabControlBean)editMaskContext.getAttribute("tabControl");
			// get the parameter bean from the tabBean
			ParameterBean parameterBean = tabControl.getParameterBean();
			
			if (parameterBean != null) {
				// get the lists in the parameter bean
				String attrList = (String)parameterBean.getParameter("ExtendedAttributes");
				// The three lists must match in length and order, as in the load action.
				String delim = (String)parameterBean.getParameter("Delimiter");
				String dataTypesList = (String)parameterBean.getParameter("ExtendedDataTypes");
				String formatsList = (String)parameterBean.getParameter("ExtendedFormats");
				
				StringTokenizer stAttributes = new StringTokenizer(attrList, delim);
				StringTokenizer stDataTypes = new StringTokenizer(dataTypesList, delim);
				StringTokenizer stFormats = new StringTokenizer(formatsList, delim);
				
				// iterate through all extended attributes
				while (stAttributes.hasMoreElements()) {
					String attrName = stAttributes.nextElement().toString();
					// Types and formats are consumed in step; a shorter list throws.
					String dataType = stDataTypes.nextElement().toString();
					String format = stFormats.nextElement().toString();
					// get the attribute from the form
					String attribute = (String)actionForm.getAttribute(attrName);
	
					// Stays null for an empty or missing field, which clears the attribute on
					// save.
					AttributeValue attributeValue = null;
					
					// catch empty values
					if (attribute != null && attribute.length() == 0) 
						attribute = null;

					// catch Date attributes, create a AttributeValueDate object
					if (attribute != null && dataType.equals("DATE")) {
						WebResourcesProperties wrp = WebResourcesProperties.getInstance();
						WebContext webContext = WebContext.getInstance(request);
						// Uses the same locale pattern as the load action, so a loaded date parses
						// back; text not matching it makes parse throw.
						String pattern = wrp.getText(webContext.getLocale(), format);
						SimpleDateFormat sdf = new SimpleDateFormat(pattern);
						attributeValue = AttributeValue.newAttributeValueObject(sdf.parse(attribute));
					
					// all other extended attributes
					} else if (attribute != null){
						// Non-date values are converted using the declared type and format.
						attributeValue = AttributeValue.newAttributeValueObject(sessionController, attrName, dataType, format, attribute);
					}
					// set the attribute, the value may be null
					modifiedObject.setExtendedAttribute(attrName, attributeValue, true);
				}
				// store the tab control's name as attributes definition
				if (tabControl.getName() != null)
					modifiedObject.setExtendedAttribute("attributesDefinition", AttributeValue.newAttributeValueObject(tabControl.getName()), true);
				
				// save all extended attributes
				modifiedObject.saveExtendedAttributes();
			}
		}
		// no forward to other actions, just stay
		return null;
	}

}
