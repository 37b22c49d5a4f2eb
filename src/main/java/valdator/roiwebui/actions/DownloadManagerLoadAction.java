/*
 * Builds the list of downloadable documents that the download manager page shows. The ids to
 * expand come from the form's comma-separated objectIds or, when that is null, from its single
 * folderId. Each id is loaded. Folders that are not mail objects are walked recursively through
 * addFiles, and documents become DownloadManagerEntryBean rows with name, download URL and size in
 * kilobytes. The list is set on the form and the action forwards to showDownloadManager, or the
 * timeout forward is returned unchanged.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.DownloadManagerActionForm;
import valdator.roiwebui.common.DownloadManagerEntryBean;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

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
 *
 */
/**
 * Diese Klasse fuellt die Attribute im DownloadManagerActionForm auf,
 * damit diese im DownloadManagerMain.jsp angezeigt werden koennen.
 * 
 */
public class DownloadManagerLoadAction extends Action
{
	/**
	 * Read only by the two-argument addFiles; execute declares a local of the same name and passes
	 * that one to the three-argument overload.
	 */
	private SessionController sessionController = null;
	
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
    		RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            
            ActionForward actionForward = login.checkSessionTimeOut(mapping);

            //Daten aus dem DownloadManagerActionForm
            DownloadManagerActionForm actionForm = (DownloadManagerActionForm)form;
    		
            ArrayList files = new ArrayList();
            
            if (actionForward == null)
            {
            	SessionController sessionController = login.getSessionController(); 

	            // Only a null objectIds falls back to the folder; an empty string gives zero
	            // tokens, so the loop runs zero times and the list stays empty.
	            String [] objectIds = null;
	            int len = 0;
    			
	            
	            // ObjectIds haben vorrang gegenueber dem Folder
	            if (actionForm.getObjectIds() != null)
	            {
	    	        StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
	    	        
	    	        len = st.countTokens();
	    	        objectIds = new String[len]; 
	    	        
	    			for(int i = 0; i < len; i++)
	    				objectIds[i] = st.nextToken();
	            }
	            else // einfuegen der Objekte lt. dem angegebenen Folder
	            {
		            len = 1;
	    	        objectIds = new String[len]; 
	    	        objectIds[0] = actionForm.getFolderId();
	            }
    				
				FolderObjectClientBean folderObject;
    			
				// jedes Object aus dem Array in die
				// Dateiliste einfuegen, Folder rekursiv.
				for(int i = 0; i < len; i++)
				{
					GlobalObjectClientBean go = sessionController.getGlobalObjectById(new Long(objectIds[i]));
					
					
					// Mail objects are kept out of the folder branch, so they are never expanded
					// and go to the document test instead.
					if ((go instanceof FolderObjectClientBean) && !(go instanceof MailObjectClientBean))
					{
						folderObject = (FolderObjectClientBean)go;
						
						addFiles(folderObject.getItems(), files, sessionController);
					}
					else if (sessionController.isDocument(go))
					{
						// Reached only when isDocument is true; an object that is neither an
						// expandable folder nor a document adds no entry.
						DownloadManagerEntryBean entryBean = new DownloadManagerEntryBean();
						
						entryBean.setName(go.getName());
						
						// For id 55 and name "a b.pdf" the URL is /roiwebui/files/55/a+b.pdf,
						// because the one-argument URLEncoder.encode turns spaces into plus signs
						// and uses the platform default charset.
						entryBean.setUrl(new StringBuffer().append("/roiwebui/files/").append(go.getId()).append("/").append(URLEncoder.encode(go.getName())).toString());
					
						if (go instanceof FileObjectClientBean)
						{
							// Size in whole kilobytes by integer division: 2500 bytes give 2, and
							// any file under 1024 bytes shows 0.
							entryBean.setSize(Long.toString(((FileObjectClientBean)go).getContentSize() / 1024));
						}
						else
						{
							// Documents that are not file objects show "-" as their size.
							entryBean.setSize("-");
						}
						
						files.add(entryBean);
					}
				}
    		    
    			// Entries are in form order, and each folder's contents are listed depth-first at
    			// that folder's position.
    			actionForm.setFiles(files);
    			  
    			actionForward = mapping.findForward("showDownloadManager");
            }
        	return actionForward;
    	}
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    	    	    	    	    	    	        	
    	return null;    	        
    }
    
	/**
	 * Delegates using the sessionController field instead of a caller-supplied controller.
	 */
	private void addFiles(GlobalObjectClientBean [] go, ArrayList files) throws Exception
	{
		addFiles(go, files, sessionController);
	}
	
	/**
	 * Fuegt die Dokumente aus den uebergebenen Objekten als Eintraege
	 * in die Dateiliste ein, Unterordner werden rekursiv durchlaufen.
	 * 
	 */
	private void addFiles(GlobalObjectClientBean [] go, ArrayList files, SessionController sessionController) throws Exception
	{
		// An exception, such as a null items array or a failed call on one item, is printed and
		// ends only this level's loop. Entries already added stay, and the caller goes on with its
		// next item.
		try
		{
			int len = go.length; 
			
			for(int i = 0; i < len; i++)
			{
				if ((go[i] instanceof FolderObjectClientBean) && !(go[i] instanceof MailObjectClientBean))
				{
					FolderObjectClientBean parentFolderObject = (FolderObjectClientBean)go[i];
					
					// Each subfolder's items are appended before the next sibling is handled,
					// which gives the depth-first order of the list.
					addFiles(parentFolderObject.getItems(), files, sessionController);
				}
				else if (sessionController.isDocument(go[i]))
				{
					DownloadManagerEntryBean entryBean = new DownloadManagerEntryBean();
					
					entryBean.setName(go[i].getName());
					
					// The URL and size rules are the same as for a directly selected document in
					// execute.
					entryBean.setUrl(new StringBuffer().append("/roiwebui/files/").append(go[i].getId()).append("/").append(URLEncoder.encode(go[i].getName())).toString());

					if (go[i] instanceof FileObjectClientBean)
					{
						entryBean.setSize(Long.toString(((FileObjectClientBean)go[i]).getContentSize() / 1024));
					}
					else
					{
						entryBean.setSize("-");
					}
										
					files.add(entryBean);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
    
}
