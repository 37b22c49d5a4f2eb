/*
 * Fills the main tab of the object info view mask with general data about the first object in the
 * form's comma-separated objectIds. It stores an HTML-ready description, the id, a display name
 * from WebHelper, the expiration, modify, create and update dates, the ACL name, and full names of
 * the last modifier, creator and owner resolved through RoiWebUIHelper. It also stores a message
 * key for the lock state and a pdfViewEnabled flag that depends on the object's content format. No
 * forward is returned.
 */
package valdator.roiwebui.viewmasks.objectinfo.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectInfoMainTabLoadAction implements ViewMaskLoadActionInterface
{
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        
        if (actionForm.getObjectIds() != null)
        {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();

            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
			
			String description = globalObject.getDescription();
			// A missing description is treated as empty text, so the replacement below always gets
			// a string.
			if (description == null) description = "";
            
            actionForm.setAttribute("id", globalObject.getId());
			if (description != null)
			{
				StringUtils stringUtils = new StringUtils();
				// Newlines become <br> so line breaks survive in HTML, e.g. "a\nb" becomes
				// "a<br>b".
				description = stringUtils.strReplace(description, "\n", "<br>");
			}else{
				description = "";	
			}
			actionForm.setAttribute("description", description);
            // The string form of the id replaces the value stored earlier under the same key, so
            // the page receives text.
            actionForm.setAttribute("id", globalObject.getId() + "");
            WebContext webContext = WebContext.getInstance(request);
            WebHelper webHelper = new WebHelper();
            // The name shown comes from WebHelper using the web context, not directly from the
            // object's getName.
            String name = webHelper.getObjectDisplayName(webContext, globalObject);
            actionForm.setAttribute("name", name);
            Date expirationDate = globalObject.getExpirationDate();
            // Only times after the epoch count as a real expiration; a time of 0 or earlier is
            // stored as an empty string so the page shows nothing.
            if (expirationDate.getTime() > 0)
            {
                actionForm.setAttribute("expirationDate", expirationDate);
            }
            else
            {
                actionForm.setAttribute("expirationDate", "");
            }
            actionForm.setAttribute("lastModifyDate", globalObject.getLastModifyDate());
            actionForm.setAttribute("createDate", globalObject.getCreateDate());
            actionForm.setAttribute("updateDate", globalObject.getUpdateDate());
            actionForm.setAttribute("acl", globalObject.getAcl().getName());
            RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
            actionForm.setAttribute("lastModifier", webUIHelper.getFullNameFromLastModifier(webContext, globalObject));
            actionForm.setAttribute("creator", webUIHelper.getFullNameFromCreator(webContext, globalObject));
            actionForm.setAttribute("owner", webUIHelper.getFullNameFromOwner(webContext, globalObject));
            int lockState = globalObject.getLockState();
            // The numeric lock state becomes the suffix of a message key, e.g. state 2 gives
            // "...lockstate.2", so each state needs its own message entry.
            String lockKey = "valdator.roiwebui.viewmask.objectinfo.lockstate."+lockState;
            actionForm.setAttribute("lockInfo", lockKey);
            
            if (globalObject instanceof ContentInterface)
            {
            	ContentInterface ci = (ContentInterface) globalObject;          
            	String extension = ci.getFormat().getExtension();
            	// Any content object whose format extension is not the exact string "unknown
            	// Format" enables the PDF view; objects that are not content are always "false".
            	if (!extension.equals("unknown Format"))
            	{
            		actionForm.setAttribute("pdfViewEnabled", "true");
            	}
            	else
            	{
            		actionForm.setAttribute("pdfViewEnabled", "false");
            	}            
            }else{        		
        		actionForm.setAttribute("pdfViewEnabled", "false");
        	}
        }

        // Returns null on every path, like the other tab loaders; the data reaches the page
        // through form attributes.
        return null;
    }
}
