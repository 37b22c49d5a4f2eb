/*
 * Fills the main tab form for a person's address container from the first object id it is given.
 * The container is loaded through the session controller and kept in the view mask context; the
 * person, the address data and the address info are reached through it. The method walks the
 * container's folder paths to find department and organisation, then writes salutation, name,
 * birth date, address, default phones, emails and links, description, job info and last modifier
 * as form attributes. A failed lookup forwards to "closeTab"; otherwise null is returned.
 */
package valdator.desk4web.address.viewmasks.d4waddressperson.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.viewmasks.beans.AddressEmailBean;
import valdator.desk4web.address.viewmasks.beans.AddressLinkBean;
import valdator.desk4web.address.viewmasks.common.AddressEmailSortComparator;
import valdator.desk4web.address.viewmasks.common.AddressLinkSortComparator;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressPersonMainTabLoadAction implements ViewMaskLoadActionInterface
{

    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        WebContext webContext = WebContext.getInstance(request);
        WebResourcesProperties wrp = WebResourcesProperties.getInstance();
        OptionListHelper optionListHelper = new OptionListHelper(sessionController);
        ActionForward ac = null;
        
        // prüfen ob eine Id übergeben wurde
        if (actionForm.getObjectIds()!=null) 
        {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),",");
            // Only the first comma-separated id is used, so "17,42" loads container 17.
            String objectId = st.nextElement().toString();
            
            D4wAddressContainerClientBean containerObject = null;
            try
            {
                // Any exception from parsing the id, the lookup or the cast ends the load with the
                // "closeTab" forward.
                containerObject = (D4wAddressContainerClientBean) sessionController.getGlobalObjectById(new Long(objectId));
            }
            catch (Exception e)
            {
                return mapping.findForward("closeTab");
            }
            // The container object goes into the view mask context and its id, turned into a
            // string, into the form attribute containerId.
            viewMaskContext.setAttribute("containerObject",containerObject);
            actionForm.setAttribute("containerId",""+containerObject.getId());
            
            // The person is dereferenced below without a check, so each container loaded here must
            // have one; address data may be null and is checked before use.
            D4wAddressPersonClientBean personObject = containerObject.getD4wAddressPerson();
            D4wAddressDataClientBean addressDataObject = containerObject.getD4wAddressData();
            
            StringUtils su = new StringUtils();
            
            // Abteilungen und Organisationen
            boolean departmentFound = false;
            // The Hashtable values are cast to Vectors of folder objects, and each Vector is
            // scanned from its last element to its first.
            Hashtable allFolders = containerObject.getAllFolderPathObjects();
            Enumeration enumeration  = allFolders.elements();
            while(enumeration.hasMoreElements()) 
            {
                Vector allFolderObjects = (Vector)enumeration.nextElement();
                if (allFolderObjects!=null)
                {
                    int len = allFolderObjects.size();
                    for (int i=len-1;i>=0;i--) 
                    {
                        GlobalObjectClientBean parentFolder = (GlobalObjectClientBean)allFolderObjects.elementAt(i);
                        // Only the first department met across all paths is recorded, because
                        // departmentFound stays true for the rest of the scan. The element just
                        // before it in the same Vector is taken as the folder that holds it, which
                        // requires the department not to be the first element. For [root, F, O,
                        // D], i=3 finds department D with departmentFolderId O; i=2 finds
                        // organisation O with organisationFolderId F.
                        if (!departmentFound && parentFolder instanceof D4wAddressDepartmentClientBean) 
                        {
                            actionForm.setAttribute("department",((D4wAddressDepartmentClientBean)parentFolder).getName());
                            actionForm.setAttribute("departmentId",parentFolder.getId());
                            // Id des Ordners, in dem die Abteilung liegt
                            actionForm.setAttribute("departmentFolderId",((GlobalObjectClientBean)allFolderObjects.elementAt(i-1)).getId());
                            departmentFound = true;
                        }
                        // Finding an organisation ends the scan of the current Vector only; later
                        // Vectors can set the organisation attributes again, and since Hashtable
                        // enumeration order is unspecified, which path's organisation is kept is
                        // not fixed.
                        if (parentFolder instanceof D4wAddressOrganisationClientBean)
                        {
                            actionForm.setAttribute("organisation",((D4wAddressOrganisationClientBean)parentFolder).getName());
                            actionForm.setAttribute("organisationId",parentFolder.getId());
                            actionForm.setAttribute("organisationFolderId",((GlobalObjectClientBean)allFolderObjects.elementAt(i-1)).getId());
                            break;
                        }
                    }
                }
            }
            
            // Anrede und Name
            String salutation = "";
            // The salutation code is mapped to text through the salutations option list; if the
            // lookup throws, an empty salutation is shown.
            try
            {
                optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/SalutationsOptionList");
                salutation = optionListHelper.getTextByValue(personObject.getSalutation());
            } catch (Exception optionListException)
            {
            }
            actionForm.setAttribute("salutation",salutation);
            actionForm.setAttribute("title",su.getStrValue(personObject.getTitle()));
            // Given name and family name are joined with one space.
            actionForm.setAttribute("fullName",su.getStrValue(personObject.getGivenName())+" "+personObject.getFamilyName());
            actionForm.setAttribute("maidenName",su.getStrValue(personObject.getMaidenName()));
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            // A birth date equal to 01.01.0001, parsed with the same dd.MM.yyyy pattern, is shown
            // as an empty string; any other date is stored as the Date object itself, without
            // formatting.
            if (personObject.getDateOfBirth().equals(sdf.parse("01.01.0001")))
            {
                actionForm.setAttribute("dateOfBirth","");
            }
            else
            {
                actionForm.setAttribute("dateOfBirth",personObject.getDateOfBirth());
            }
            
            
            //
            // Allgemeine Daten
            //                        
            if (addressDataObject!=null)
            {
                // Unlike the organisation tab, each address part here goes through getStrValue
                // before the parts are joined with a space.
                actionForm.setAttribute("streetNr",su.getStrValue(addressDataObject.getStreet1())+" "+su.getStrValue(addressDataObject.getHouseNumber1()));
                actionForm.setAttribute("zipCity",su.getStrValue(addressDataObject.getZip())+" "+su.getStrValue(addressDataObject.getCity()));
                actionForm.setAttribute("state",su.getStrValue(addressDataObject.getState()));
                
                actionForm.setAttribute("postBox",su.getStrValue(addressDataObject.getPostBox()));
                actionForm.setAttribute("zipCityPostBox",su.getStrValue(addressDataObject.getZipPostBox())+" "+su.getStrValue(addressDataObject.getCityPostBox()));
                
                String country = "";
                // The country code is turned into display text through the countries option list;
                // if that lookup throws, the country stays an empty string.
                try
                {
                    optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
                    country = optionListHelper.getTextByValue(addressDataObject.getCountry());
                } catch (Exception optionListException)
                {
                }
                actionForm.setAttribute("country",country);
            }
            
            //
            // Telefone DefaultKontakte
            //
            AddressUtils addressUtils = new AddressUtils();
            // Phones, emails and links are all read from the container, not from the person.
            ArrayList phoneBundle = addressUtils.getAllDefaultPhonesBundled(sessionController,containerObject,false);
            actionForm.setAttribute("phoneBundle",phoneBundle);
            
            //
            // eMail DefaultKontakte
            //
            ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController,containerObject,false);
            ArrayList emailList = null;
            // Each default email becomes an AddressEmailBean; with no emails the "emailList"
            // attribute is not set.
            if (emails!=null&&emails.size()>0)
            {
                D4wAddressEmailClientBean emailObject;
                emailList = new ArrayList();
                int len = emails.size();
                for (int i=0;i<len;i++)
                {
                    emailObject = (D4wAddressEmailClientBean)emails.get(i);                    
                    AddressEmailBean emailBean = new AddressEmailBean();
                    emailBean.setEmail(emailObject.getMailAddress());
                    emailBean.setDefaultEmail(emailObject.getDefaultMailAddress());
                    emailList.add(emailBean);
                }
                if (len>0)
                {
                    AddressEmailSortComparator comp = new AddressEmailSortComparator();
                    // Sorting comes first so that isLast lands on the last bean in sorted order;
                    // with 4 emails the bean at index 3 is flagged.
                    Collections.sort(emailList,comp);
                    ((AddressEmailBean)emailList.get(len-1)).setIsLast(true);
                }
                actionForm.setAttribute("emailList",emailList);
            }
            
            //
            // Internet DefaultKontakte
            //
            ArrayList links = addressUtils.getAllDefaultLinks(sessionController,containerObject,false);
            ArrayList linkList = null;
            // Links follow the same steps: convert to AddressLinkBean, sort with
            // AddressLinkSortComparator, flag the last, and leave "linkList" unset when there are
            // none.
            if (links!=null&&links.size()>0)
            {
                D4wAddressLinkClientBean linkObject;
                linkList = new ArrayList();
                int len = links.size();
                for (int i=0;i<len;i++)
                {
                    linkObject = (D4wAddressLinkClientBean)links.get(i);                    
                    AddressLinkBean linkBean = new AddressLinkBean();
                    linkBean.setSubject(linkObject.getSubject());
                    linkBean.setLink(linkObject.getLink());
                    linkBean.setDefaultLink(linkObject.getDefaultLink());
                    linkList.add(linkBean);
                }
                
                if (len>0)
                {
                    AddressLinkSortComparator comp = new AddressLinkSortComparator();
                    Collections.sort(linkList,comp);
                    ((AddressLinkBean)linkList.get(len-1)).setIsLast(true);
                }                
                actionForm.setAttribute("linkList",linkList);
            }
            
            //
            // Beschreibung
            //
            String description = personObject.getDescription();
            // The description comes from the person, not the container; newlines become <br> for
            // HTML, and a null description becomes an empty string.
            if (description!=null)
            {
                description = su.strReplace(description,"\n","<br>");
            }
            else
            {
                description = "";
            }
            actionForm.setAttribute("description",description);
            
            //
            // Jobtitel und Aktivitätsrate
            //
            D4wAddressInfoClientBean addressInfoObject = containerObject.getD4wAddressInfo();
            // Without an address info object, hasAddressInfo is not set at all.
            if (addressInfoObject!=null)
            {
                // hasAddressInfo is true when the job title is non-null and non-empty or the
                // activity rate is above zero, so title "" with rate 0 gives false and title ""
                // with rate 50 gives true with activityRate "50". Job title and rate are only set
                // in the true case.
                if ((addressInfoObject.getJobTitle()!=null && !addressInfoObject.getJobTitle().equals(""))||addressInfoObject.getActivityRate()>0)
                {
                    actionForm.setAttribute("hasAddressInfo",new Boolean(true));
                    actionForm.setAttribute("jobTitle",su.getStrValue(addressInfoObject.getJobTitle()));
                    actionForm.setAttribute("activityRate",""+addressInfoObject.getActivityRate());
                }
                else
                {
                    actionForm.setAttribute("hasAddressInfo",new Boolean(false));
                }            
            }
            
            //
            // Letzter Bearbeiter
            //
            RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
            // The last modifier's full name is taken from the container, not from the person.
            actionForm.setAttribute("lastModifier",webUIHelper.getFullNameFromLastModifier(webContext, containerObject));
        }
        
        // kein spezielles Forward zurückgeben
        return null;
    }

}
