/*
 * Links one object into a newly created temporary folder that expires after a day, all inside one
 * transaction. After the timeout check, it loads the object by id and acts only when the form
 * forces the link or the object has no parents. The base path comes from a MetaDb property and is
 * created when needed through RoiFileSystem, and a new child folder is created under it. Mail
 * documents and history objects get a flag bit and a system option written before the link. The
 * transaction is ended on success or aborted on failure, and the action forwards to finish.
 */
package valdator.roiwebui.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.actionforms.ClientExecuteLinkToTempActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.Date;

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
 * Diese Klasse linkt ein Objekt in einen neuen TempFolder
 * 
 */

public class ClientExecuteLinkToTempAction extends Action
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
	{
	    try
	    {
	        ActionForward af = null;
	        
	        RoiWebUILogin login = RoiWebUILogin.getInstance(request);
	        
	        ActionForward actionForward = login.checkSessionTimeOut(mapping);
	        
	        if (actionForward == null)
	        {
			    RoiTransactionHandler rth = new RoiTransactionHandler();
			    // begin must be paired with end or abort; the finally below aborts whenever rth is
			    // still non-null, meaning something before end threw.
			    rth.begin();
			    
			    try
			    {
			        // daten aus dem ClientExecuteLinkToTempActionForm
					ClientExecuteLinkToTempActionForm actionForm = (ClientExecuteLinkToTempActionForm) form;
					
					SessionController sessionController = login.getSessionController();
	
					// A non-numeric id throws here; the finally aborts the transaction and the
					// outer catch returns null.
					GlobalObjectClientBean doc = sessionController.getGlobalObjectById(new Long(actionForm.getObjectId()));
	
					GlobalObjectClientBean[] parents = doc.getParents();
					
					// Nur in den Temp Folder Linken, wenn ueber
					// das Attribute in der Action diese Aktion
					// angefordert wird oder wenn es kein
					// parents gibt
					
					if (actionForm.isForceLink() || (parents == null) || (parents.length == 0))
					{
						MetaDb metaDb = sessionController.getMetaDbInstance();
						
						// The pieces join to the key
						// MAIN_MODULE_MANAGEMENT/clientexecute/RoiWebUI/control/LinkDocumentTempDir,
						// and only the first value returned for it is used as the path.
						String key = "MAIN_MODULE_MANAGEMENT/" + "clientexecute/RoiWebUI/" + "control/LinkDocumentTempDir";
						
						String tmpFolder = metaDb.getSimplePropertyValue(key)[0];
						
						RoiFileSystem rfs = new RoiFileSystem(sessionController);
						
						// The folder for that path becomes the destination in which the new temp
						// folder is created.
						FolderObjectClientBean folderObject = rfs.createFullpath(tmpFolder);
						
						FolderObjectSessionFacade folderSessionFacade = new FolderObjectSessionFacade(sessionController);
						folderSessionFacade.setWithTransaction(true);
						// The new folder takes its class name from the destination folder, and its
						// name is given as $$ID$$ together with setNameWithId(true).
						folderSessionFacade.setClassnameFromDestinationFolder(true);
						folderSessionFacade.setDestinationFolder(folderObject);
						folderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "$$ID$$");
						folderSessionFacade.setNameWithId(true);
						
						// der TempFolder laeuft nach einem Tag ab
						Date d = new Date();
						// One day in milliseconds is 1000*60*60*24 = 86,400,000, which still fits
						// in an int before it is added to the long time.
						Date newDate = new Date(d.getTime()+1000*60*60*24);
						folderSessionFacade.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, newDate);
						

						FolderObjectClientBean newFolder = (FolderObjectClientBean) folderSessionFacade.create();
						
						
						// Verhindern, dass die mit EA verlinkte Mail nochmals
						// die EA angehaengt bekommt
						if (doc instanceof MailDocumentObjectClientBean || doc.isHistoryObject())
						{
							SuperObjectClientBeanDefinition def = doc.getNewDefinition(sessionController);

							// The lowest bit is ORed into the existing flags and the other bits
							// are kept: flags 4 become 5, and an odd value stays the same.
							def.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(doc.getFlags() | 1));
							
							def.setSystemOption("doNotEA", "");
							
							// The update runs before addItem, so the object is already changed
							// when it is linked into the new folder.
							doc.update(def);
						}
						
						
						newFolder.addItem(doc);
					}

			        rth.end();
			        // Clearing rth after end keeps the finally block from aborting a transaction
			        // that was already ended.
			        rth = null;
				}
			    finally
			    {
			        if (rth != null)
			            rth.abort();
			    }
			    
			    // The finish forward is returned whether or not a link was made.
			    actionForward = mapping.findForward("finish");
	        }
	        
	        return actionForward;
        }
        catch (Throwable e)
        {
			// Throwable is caught, so both errors and exceptions end with a printed trace and a
			// null forward.
			e.printStackTrace(System.err);
			return null;
		}
	}
}
