/*
 * Stores the object, folder and eaIds strings from the form in a shared GenericCache under a newly
 * generated key. The key is written back to the form so that a later request can fetch the data.
 * Keys come from a synchronized static counter, and after storing the action forwards to finish.
 */
package valdator.roiwebui.actions;

import valdator.commons.cache.GenericCache;
import valdator.roiwebui.actionforms.CollectListItemsActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * roi WebUI
 * 
 */

/**
 * Diese Klasse sammelt ObjectIds, FolderIds, ... und speichert diese am Server zwischen,
 * und gibt einen key zurueck mit dem die Daten Später abgeholt werden kaennen
 * 
 */

public class CollectListItemsAction extends Action
{
    
    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        try
        {
        	ActionForward af = null;

            //Daten aus dem CollectListItemsActionForm
	        CollectListItemsActionForm actionForm = (CollectListItemsActionForm)form;
	        
	        GenericCache gc = GenericCache.getInstance("RoiWebUI.CollectListItemsCache", Integer.MAX_VALUE, 10000, 600000);
	        
	        // With counter value 7 the base key is CLI_7, and entries go in as CLI_7_objectIds,
	        // CLI_7_folderIds and CLI_7_eaIds.
	        String uId = new StringBuffer().append("CLI_").append(getUniqueId()).toString();
	        
            // Null or empty lists are not stored, so a reader may find fewer than three entries.
            // The key is still set on the form even when nothing was stored.
            if ((actionForm.getObjectIds() != null) && (actionForm.getObjectIds().length() > 0))
                gc.put(new StringBuffer().append(uId).append("_objectIds").toString(), actionForm.getObjectIds());
            
            if ((actionForm.getFolderIds() != null) && (actionForm.getFolderIds().length() > 0))
                gc.put(new StringBuffer().append(uId).append("_folderIds").toString(), actionForm.getFolderIds());
    
            if ((actionForm.getEaIds() != null) && (actionForm.getEaIds().length() > 0))
                gc.put(new StringBuffer().append(uId).append("_eaIds").toString(), actionForm.getEaIds());
    	           
            actionForm.setCollectItemsId(uId);
            
      		af = mapping.findForward("finish");

    		return af; 
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    	return null;    	        
    }
    
    /**
     * The counter is shared by all requests in the JVM. It starts at 0, so the first key uses 1,
     * and it starts at 0 again whenever the class is loaded again.
     */
    public static long uniqueId = 0;
    
    /**
     * synchronized makes the increment and the read one step, so two concurrent calls cannot
     * return the same number.
     */
    public static synchronized long getUniqueId()
    {
        uniqueId ++;
        
        return uniqueId;
    }
}
