/*
 * Builds the folder tree of one address book for display. execute checks the session, loads the
 * address book whose id the form carries and adds the book itself as the first
 * AddressBookFolderBean. getChildsFromFolder then walks the subfolders depth first, so each folder
 * is followed directly by its own subtree. The finished list is stored as the form's result, and
 * execute returns the "showResult" forward. Display names are indented by two non-breaking spaces
 * per level, followed by "/" and the name.
 */
package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.actions;

import valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.actionforms.D4wAddressBookFolderBuildActionForm;
import valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.beans.AddressBookFolderBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressFolderClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*************************************************************************/
/**
 * Die Klasse ermittelt alle Ordner eines Adressbuchs rekursiv und gibt
 * sie zurueck.<br>
 * 
 */
public class
D4wAddressBookFolderBuildAction extends Action 
{

    /*************************************************************************/
    public ActionForward 
    execute(
            ActionMapping mapping, 
            ActionForm form,
            HttpServletRequest request, 
            HttpServletResponse response) 
    throws IOException, ServletException
    {
    	try
    	{
            // Session
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);

            // A non-null forward means the session has timed out; it is returned unchanged and no
            // tree is built.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);        
            if (actionForward == null) 
            {        
                SessionController sessionController = login.getSessionController();
        
                D4wAddressBookFolderBuildActionForm actionForm = 
                    (D4wAddressBookFolderBuildActionForm) form;
                
                Long addressBookId = actionForm.getAddressBookId();
                // The cast requires the id to belong to an address book; any other object throws
                // ClassCastException, which is caught below.
                D4wAddressBookClientBean addressBook = (D4wAddressBookClientBean) sessionController.getGlobalObjectById(addressBookId);
                
                ArrayList folderTree = new ArrayList();
                
                // das Adressbuch selbst einfuegen
	            AddressBookFolderBean folderBean = new AddressBookFolderBean();
	            folderBean.setId(addressBook.getId());
	            // The root is at level zero: no indent, only "/" and its name.
	            folderBean.setDisplayName("/" + addressBook.getName());
	            folderTree.add(folderBean);     
	            
	            // und dann die Unterordner
	            getChildsFromFolder(addressBook, folderTree, 0);
	            
	            actionForm.setResult(folderTree);
	            
                actionForward = mapping.findForward("showResult");
            }
            return actionForward;                
    	}
        catch (Exception e) 
        {
        	// Any failure, such as a null id or a missing object, is only printed, and null is
        	// returned as the forward.
        	e.printStackTrace(System.err);
            return null;
        }
    }

    /*************************************************************************/
    private void
    getChildsFromFolder(
        GlobalObjectClientBean folder,
        ArrayList folderTree,
        int level
    )
    throws Exception
    {
		// Every object passed in must be a folder bean, or this cast throws.
		GlobalObjectClientBean childs[] = 
			((FolderObjectClientBean) folder).getItemsOnlyFolder();
        
        if(   childs != null
           && childs.length > 0
          )
        {
            // Children sit one level below their folder; lvl is also passed to the recursion so
            // that their own children go one level deeper.
            int lvl = ++level;
        	
            // Einrueckung je Ebene
            String treeFiller = "";
            
            for(int i = 0; i < lvl; i++)
            {
                // Level 1 gives two non-breaking spaces and level 2 gives four, so a child
                // "Kunden" at level 2 is shown as four spaces followed by "/Kunden".
                treeFiller = treeFiller + "\u00a0\u00a0";
            }
            treeFiller += "/";
	        
	        int len = childs.length;
	        for(int i = 0; i < len; i++)
	        {
	        	// Children of other types are neither listed nor searched, so folders below them
	        	// never appear.
	        	if(   childs[i] instanceof D4wAddressClientBean
                   || childs[i] instanceof D4wAddressFolderClientBean
                  )
	        	{
		            AddressBookFolderBean folderBean = new AddressBookFolderBean();
		            folderBean.setId(childs[i].getId());
		            folderBean.setDisplayName(treeFiller + childs[i].getName());
		            folderTree.add(folderBean);
		
		            // Recursing before moving to the next sibling keeps each subtree directly
		            // after its own folder.
		            getChildsFromFolder(childs[i], folderTree, lvl);
	        	}
	        }
        }
    }
}
