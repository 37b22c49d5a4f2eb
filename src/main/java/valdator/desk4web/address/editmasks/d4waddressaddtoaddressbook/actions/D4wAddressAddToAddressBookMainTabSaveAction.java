/*
 * Saves the "add to address book" mask: each entry of the submitted address list becomes one
 * address container in the chosen folder. The container holds a person and one default mail
 * address. preSaveTabValues reads the target folder id and the packed address list from the form.
 * For each entry it builds a person facade and an email facade, attaches both to a container
 * facade and calls create on the container. Afterwards it puts a CloseTabInfoBean into the request
 * so the tab closes without a refresh; postSaveTabValues does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressContainerSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPersonSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressAddToAddressBookMainTabSaveAction implements EditMaskSaveActionInterface
{

    SessionController sessionController = null;
    
    /*************************************************************************/
    public ActionForward 
    preSaveTabValues(
        EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
        SessionController sessionController, ActionMapping mapping
    ) throws Exception 
    {
        // Also kept in the field; the work below uses the parameter.
        this.sessionController = sessionController;
        
        ActionForward actionForward = null;
        
        // The value must be a numeric id held as a String; otherwise new Long throws
        // NumberFormatException before anything is created.
        Long folderId = new Long((String) actionForm.getAttribute("addressBookFolderList"));
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(folderId);
        
        String addressList = (String) actionForm.getAttribute("addressList");
        // Entries are separated by the whole string "$//$" and fields by the whole string "||";
        // empty fields are kept in their position.
        String[] entries = addressList.split("\\$//\\$");
        // Example: "A||B||C||D$//$E||F||G||H" gives two entries. A trailing "$//$" adds no entry,
        // because split without a limit drops trailing empty strings, and blank entries in between
        // are skipped below.
        for(int i = 0; i < entries.length; i++)
        {
            if(entries[i].trim().length() == 0)
                continue;
            String[] fields = entries[i].split("\\|\\|", -1);
            // Each entry must yield four fields in the order salutation, first name, last name,
            // mail address; fewer fields throw ArrayIndexOutOfBoundsException.
            String salutation = fields[0].trim();
            String firstName = fields[1].trim();
            String lastName = fields[2].trim();
            // Fields after the fourth are ignored.
            String mailAddress = fields[3].trim();
            
            // Person
            D4wAddressPersonSessionFacade personSessionFacade = 
                new D4wAddressPersonSessionFacade(sessionController);
            // Every entry gets new facades, so no values carry over from one entry to the next.
            personSessionFacade.setWithTransaction(true);
            personSessionFacade.setNameWithId(true);
            // The name is this fixed text combined with setNameWithId(true); the email and
            // container facades below use the same pattern.
            personSessionFacade.setAttribute(
                GlobalObjectClientBean.NAME_ATTRIBUTE, 
                D4wAddressPersonClientBean.CLASS_NAME + "_$$ID$$"
            );
            personSessionFacade.setAttribute("GIVENNAME", firstName);
            personSessionFacade.setAttribute("FAMILYNAME", lastName);
            personSessionFacade.setAttribute("SALUTATION", salutation);
                        
            // Email
            D4wAddressEmailSessionFacade emailSessionFacade = new 
                D4wAddressEmailSessionFacade(sessionController);
            emailSessionFacade.setWithTransaction(true);
            emailSessionFacade.setNameWithId(true);
            emailSessionFacade.setAttribute(
                GlobalObjectClientBean.NAME_ATTRIBUTE, 
                D4wAddressEmailClientBean.CLASS_NAME + "_$$ID$$"
            );
            // The mail address is stored with type "mail" and flagged as the default mail address.
            emailSessionFacade.setAttribute(
                "TYPE", 
                "mail"
            );
            emailSessionFacade.setAttribute("MAILADDRESS", mailAddress);
            emailSessionFacade.setAttribute(
                "DEFAULTMAILADDRESS",
                new Boolean(true)
            );
                        
            // Adresse
            D4wAddressContainerSessionFacade containerSessionFacade = 
                new D4wAddressContainerSessionFacade(sessionController);
            containerSessionFacade.setWithTransaction(true);
            containerSessionFacade.setNameWithId(true);
            containerSessionFacade.setAttribute(
                GlobalObjectClientBean.NAME_ATTRIBUTE, 
                D4wAddressContainerClientBean.CLASS_NAME + "_$$ID$$"
            );
            // Every entry goes into the one folder read at the top.
            containerSessionFacade.setDestinationFolder(folder); 
            
            // The person and email facades are not created on their own in this method; they are
            // handed to the container before its create call.
            containerSessionFacade.setD4wAddressPersonSessionFacade(personSessionFacade);  
            containerSessionFacade.addD4wAddressEmailSessionFacade(emailSessionFacade);
            
            // Entries are created one by one in list order. An exception in a later entry stops
            // the loop, so the close info below is never set.
            containerSessionFacade.create();
        }	        

        
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        // The tab is closed without refreshing the view.
        closeTabInfo.setRefresh(false);
        
        // Stored in the request under this key; the method itself returns null as the forward.
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        
        return null;
    }

    /*************************************************************************/
    public ActionForward postSaveTabValues(
        EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
        SessionController sessionController, ActionMapping mapping) throws Exception 
    {
        // Nothing happens after saving.
        return null;
    }
}
