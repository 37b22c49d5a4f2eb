/*
 * Runs a full-text index search for mail recipients and turns each hit into an entry of the
 * inherited address list. performSearch narrows the query to user profiles and address-book types,
 * loads every hit by id and passes it to one handler per type; a person is expanded into its
 * containers. The handlers share showHash, keyed by mail address, so an address reached through
 * several hits is listed once per search, and the first handler to reach it wins. Address books
 * and mailing lists are listed with their object id, a localized suffix and no mail address, while
 * mail entries get id 0.
 */
package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.common;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressFolderClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.mailaddressbook.common.MailAddressBookSearchHelper;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class D4wAddressMailAddressBookSearchHelper extends MailAddressBookSearchHelper {


    // ================================================================================================================
    // member variables
    private HttpServletRequest request = null;
    /**
     * wrp and webContext are set only at the start of performSearch. The address-book and
     * mailing-list handlers read them, so those handlers must not run before a search has begun.
     */
    private WebResourcesProperties wrp = null;
    private WebContext webContext = null;

    // ================================================================================================================
    // constructor
    /**
     * Konstruktor
     * @param addressList
     * @param sessionController
     * @param request
     */
    public D4wAddressMailAddressBookSearchHelper(ArrayList addressList, SessionController sessionController, HttpServletRequest request) {
        // The address list and session controller are held by the superclass; performSearch
        // queries sessionController and returns addressList.
        super(addressList, sessionController);
        this.request = request;
    }
    
    // ================================================================================================================
    // public methods
    /**
     * Carry out the search
     * @param query
     * @return list of addresses
     * @throws Exception
     * @see valdator.roiwebui.editmasks.mailaddressbook.common.MailAddressBookSearchHelper#performSearch(java.lang.String)
     */
    public ArrayList performSearch(String query) throws Exception {

        // Fetched on every call, before any handler runs, because handleD4wAddressBook and
        // handleD4wAddressMailingList need the resources and the request locale.
        wrp = WebResourcesProperties.getInstance();
        webContext = WebContext.getInstance(request);
        
        // An empty query skips the search entirely and returns null instead of a list.
        if(!query.equals("")){
            // The user's query is ANDed with an ancestors clause. For the query foo the index sees
            // (ancestors:(...) AND foo), so only hits of the listed types come back.
            query = "(ancestors:(infouserprofileobject OR emailuserprofileobject "
                        + "OR d4waddressdepartment OR d4waddressorganisation OR d4waddressperson "
                        + "OR d4waddressemail OR d4waddressmailinglist) AND "+query+")";
            // create a hashtable to check, if an email has already been shown
            showHash = new Hashtable();     // the email-address ist the key to an
            // entry, so we look which email was already shown
            Vector vRes = sessionController.indexSearch(query, Integer.MAX_VALUE);
            int len = vRes.size();
            for (int i = 0; i < len; i++) {
                GlobalObjectClientBean go= null;
                try{
                    // Each hit is expected to render as a numeric id. A non-numeric value or a
                    // failed lookup leaves go null, and the hit is skipped without error.
                    Long id = new Long(vRes.elementAt(i).toString());
                    go = sessionController.getGlobalObjectById(id);
                }catch(Exception ex){
                    // object doesn't exist
                }

                if(go!=null){
                    // Order matters: a bean that matches several branches is handled only by the
                    // first of them.
                    if(go instanceof InfoUserProfileObjectClientBean ||
                       go instanceof EmailUserProfileObjectClientBean){
                        handleSystemUser(go);
                    }else if(go instanceof D4wAddressClientBean){
                        handleD4wAddress(go);
                    }else if(go instanceof D4wAddressContainerClientBean){
                        handleD4wAddressContainer(go);
                    }else if(go instanceof D4wAddressEmailClientBean){
                        handleD4wAddressEmail(go);
                    }else if(go instanceof D4wAddressBookClientBean){
                        handleD4wAddressBook(go);
                    }else if(go instanceof D4wAddressMailingListClientBean){
                        handleD4wAddressMailingList(go);
                    }else if(go instanceof D4wAddressPersonClientBean){
                        // A person is not listed directly. Each of its containers goes through the
                        // container handler, so one person can yield one entry per container
                        // address.
                        D4wAddressContainerClientBean[] containers = ((D4wAddressPersonClientBean)go).getMyContainers();
                        for (int j = 0; containers != null && j < containers.length; j++) handleD4wAddressContainer(containers[j]);
                    }
                }
            }
            // Hits of any other type are ignored. The inherited list is returned once every hit
            // has been handled.
            return addressList;
        }
        return null;
    }

    // ================================================================================================================
    // private methods
    /**
     * put a address-object into the address-list
     * @param go
     * @throws Exception
     */
    private void handleD4wAddress(GlobalObjectClientBean go) throws Exception{

        String name = null;
        String mailAddress = null;
        GlobalObjectClientBean bean = null;
        D4wAddressEmailClientBean[] ecb = null;
        boolean show = false;

        // bean stays null unless go is a department, an organisation or a folder; the casts below
        // rely on one of these matching.
        if(go instanceof D4wAddressDepartmentClientBean){
            bean = (D4wAddressDepartmentClientBean)go;
        }else if(go instanceof D4wAddressOrganisationClientBean){
            bean = (D4wAddressOrganisationClientBean)go;
        }else if(go instanceof D4wAddressFolderClientBean){
            bean = (D4wAddressFolderClientBean)go;
        }

        // first look for the emails which are set for default
        ecb = ((D4wAddressClientBean)bean).getMyD4wAddressEmail("mail", false);
        // Every default email not yet shown is added under the address name with an empty given
        // name, and each added address is recorded in showHash.
        if(ecb != null && ecb.length>0){
            int len = ecb.length;
            for(int i=0;i<len;i++){
                show = false;
                if (bean != null && ecb!= null) {
                    mailAddress = ecb[i].getMailAddress();
                    if (!showHash.containsKey(mailAddress)) {
                        name = ((D4wAddressClientBean)bean).getName();
                        show = true;
                        showHash.put(mailAddress, mailAddress);
                    }
                }
                if (show) {
                    // Id 0 marks a single mail recipient, as opposed to address-book and
                    // mailing-list entries, which carry their object id.
                    addAddressToList(0,name,"",mailAddress);
                }
            }
        }else{
            // if there was no address marked as default, look for the first address
            ecb = ((D4wAddressClientBean)bean).getAllD4wAddressEmail("mail", true);
            if(ecb != null && ecb.length>0){
                show = false;
                if(bean!=null){
                    mailAddress = ecb[0].getMailAddress();
                    if (!showHash.containsKey(mailAddress)) {
                        name = ((D4wAddressClientBean)bean).getName();
                        show = true;
                        showHash.put(mailAddress, mailAddress);
                    }
                }
                if (show) {
                    addAddressToList(0,name,"",mailAddress);

                }
            }
        }
    }

    /**
     * put a addressContainer-object into the address-list
     * @param go
     * @throws Exception
     */
    private void handleD4wAddressContainer(GlobalObjectClientBean go) throws Exception{
        String familyName = null;
        String givenName = null;
        String mailAddress = null;
        boolean show = false;
        D4wAddressContainerClientBean ccb = (D4wAddressContainerClientBean)go;
        // Names come from the container's person. When the container has no person, pcb is null
        // and none of its emails are listed.
        D4wAddressPersonClientBean pcb = ccb.getD4wAddressPerson();

        // first look for the emails which are set for default
        D4wAddressEmailClientBean[] ecb = ccb.getMyD4wAddressEmail("mail", false);
        if(ecb != null && ecb.length>0){
            int len = ecb.length;
            for(int i=0;i<len;i++){
                show = false;
                if(pcb!=null){
                    mailAddress = ecb[i].getMailAddress();
                    if (!showHash.containsKey(mailAddress)) {
                        familyName = pcb.getFamilyName();
                        givenName = pcb.getGivenName();
                        show = true;
                        showHash.put(mailAddress, mailAddress);
                    }

                }
                if (show) {
                    // Family and given name are passed separately, unlike handleD4wAddress, which
                    // puts the whole name in the family-name slot.
                    addAddressToList(0,familyName,givenName,mailAddress);
                }
            }
        }else{
            // if there was no address marked as default, look for the first address
            ecb = ccb.getAllD4wAddressEmail("mail", true);
            if(ecb != null && ecb.length>0){
                show = false;
                if(pcb!=null){
                    mailAddress = ecb[0].getMailAddress();
                    if (!showHash.containsKey(mailAddress)) {
                        familyName = pcb.getFamilyName();
                        givenName = pcb.getGivenName();
                        show = true;
                        showHash.put(mailAddress, mailAddress);
                    }
                }
                if (show) {
                    addAddressToList(0,familyName,givenName,mailAddress);
                }
            }
        }
    }
    
    /**
     * put a addressEmail-object into the address-list
     * @param go
     * @throws Exception
     */
    private void handleD4wAddressEmail(GlobalObjectClientBean go) throws Exception{
        String familyName = null;
        String givenName = null;
        String mailAddress = null;
        boolean show = false;
        D4wAddressEmailClientBean ecb = (D4wAddressEmailClientBean)go;
        // An email hit is named after its container's owner. An address wins over a person: its
        // name goes into the family-name slot and the given name stays null. With neither owner,
        // nothing is listed.
        D4wAddressContainerClientBean ccb = ecb.getMyContainer();
        D4wAddressClientBean acb = ccb.getD4wAddress();
        if(acb!=null){
            mailAddress = ecb.getMailAddress();
            if (!showHash.containsKey(mailAddress)) {
                familyName = acb.getName();
                show = true;
                showHash.put(mailAddress, mailAddress);
            }
        }else{
            D4wAddressPersonClientBean pcb = ccb.getD4wAddressPerson();
            if(pcb != null){
                mailAddress = ecb.getMailAddress();
                if (!showHash.containsKey(mailAddress)) {
                    familyName = pcb.getFamilyName();
                    givenName = pcb.getGivenName();
                    show = true;
                    showHash.put(mailAddress, mailAddress);
                }
            }
        }
        if (show){
            addAddressToList(0,familyName,givenName,mailAddress);
        }
    }
    
    /**
     * put a AddressBook-object into the address-list
     * @param go
     * @throws Exception
     */
    private void handleD4wAddressBook(GlobalObjectClientBean go) throws Exception{
        // Address books are listed as their name, a space and the localized text, so a book named
        // Sales appears as "Sales <text>".
        String name = ((D4wAddressBookClientBean) go).getName() + " ";
        name += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressmailaddressbook.Addressbook");
        // Added with the book's own id and an empty mail address. showHash is not consulted, so
        // these entries are not deduplicated.
        addAddressToList(go.getId(),name,"","");
    }

    /**
     * put a MailingList-object into the address-list
     * @param go
     * @throws Exception
     */
    private void handleD4wAddressMailingList(GlobalObjectClientBean go) throws Exception{
        String name = ((D4wAddressMailingListClientBean)go).getName() + " ";
        name += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressmailaddressbook.Mailinglist");
        // Same shape as the address-book entry, with the mailing-list text key and the list's id.
        addAddressToList(go.getId(),name,"","");
    }

}
