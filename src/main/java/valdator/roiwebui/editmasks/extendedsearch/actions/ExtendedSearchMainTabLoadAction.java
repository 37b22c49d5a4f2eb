/*
 * Refills the extended search mask with the values from the previous search. The save action
 * stored those values in the HTTP session under "LastExtendedSearch", and the pre-load hook copies
 * them back into the form before the tab is shown. The post-load hook does nothing.
 */
package valdator.roiwebui.editmasks.extendedsearch.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExtendedSearchMainTabLoadAction implements EditMaskLoadActionInterface {
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        GlobalObjectClientBean globalObject = null;
        EditMaskHelper editMaskHelper = new EditMaskHelper();
        // prüfe pathInfos
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);
        
        // restore old search values
        java.util.Hashtable myAttributes = (java.util.Hashtable)WebHelper.getSession(request).getAttribute("LastExtendedSearch");
        // The table does not exist until a search has been saved in this session, so until then
        // the form keeps its defaults. Restored values may be Date objects, because the save
        // action parses date fields before storing them.
        if(myAttributes!=null){
        	java.util.Enumeration enumer = myAttributes.keys();
        	while(enumer.hasMoreElements()){
        		String key = (String)enumer.nextElement();
        		Object value = myAttributes.get(key);
        		actionForm.setAttribute(key, value);
        	}
        	// Marks the form as holding restored values rather than a fresh mask.
        	actionForm.setAttribute("lastSearch", "true");
        }
        // Returning null lets the normal load flow go on.
        return null;
    }


    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        return null;
    }
}
