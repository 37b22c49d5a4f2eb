/*
 * Fills the form of an organisation's main tab from the first object id it is given. The
 * organisation is fetched through the session controller and its container is kept in the view
 * mask context. General data, address, default phones, emails, links, description and last
 * modifier are then written to the form as named attributes for the page to read. A failed lookup
 * forwards to "closeTab"; otherwise null is returned, so the caller keeps its usual forward, and
 * nothing is set when the form carries no object ids.
 */
package valdator.desk4web.address.viewmasks.d4waddressorganisation.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.viewmasks.beans.AddressEmailBean;
import valdator.desk4web.address.viewmasks.beans.AddressLinkBean;
import valdator.desk4web.address.viewmasks.common.AddressEmailSortComparator;
import valdator.desk4web.address.viewmasks.common.AddressLinkSortComparator;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressOrganisationMainTabLoadAction implements ViewMaskLoadActionInterface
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
            // Only the first comma-separated id is used: for "17,42" organisation 17 is loaded and
            // 42 is ignored.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),",");
            String objectId = st.nextElement().toString();
            
            D4wAddressOrganisationClientBean organisationObject = null;
            try
            {
                // Any exception from parsing the id, the lookup or the cast ends the load with the
                // "closeTab" forward instead of filling the form.
                organisationObject = (D4wAddressOrganisationClientBean)sessionController.getGlobalObjectById(new Long(objectId));
            }
            catch (Exception e)
            {
                return mapping.findForward("closeTab");
            }
            // The container object goes into the view mask context and its id, turned into a
            // string, into the form attribute containerId.
            D4wAddressContainerClientBean containerObject = organisationObject.getD4wAddressContainer();
            viewMaskContext.setAttribute("containerObject",containerObject);
            
            actionForm.setAttribute("containerId",""+containerObject.getId());
            
            // Address data comes from the organisation itself and may be null, which the next
            // block checks.
            D4wAddressDataClientBean addressDataObject = organisationObject.getD4wAddressData();
            
            StringUtils su = new StringUtils();
            
            //
            // Allgemeine Daten
            //
            actionForm.setAttribute("name",organisationObject.getName());
            actionForm.setAttribute("customerNumber",organisationObject.getCustomerNumber());
            actionForm.setAttribute("taxNumber",organisationObject.getTaxNumber());
            actionForm.setAttribute("salesTaxIdNumber",organisationObject.getSalesTaxIdentificationNumber());
            // Address attributes are only set when address data exists; without it the page gets
            // no street, city, post box or country attributes.
            if (addressDataObject!=null)
            {
                // Parts are joined with one space, so street "Main St" and house number "5" give
                // "Main St 5".
                actionForm.setAttribute("streetNr",addressDataObject.getStreet1()+" "+addressDataObject.getHouseNumber1());
                actionForm.setAttribute("zipCity",addressDataObject.getZip()+" "+addressDataObject.getCity());
                actionForm.setAttribute("state",addressDataObject.getState());
                
                actionForm.setAttribute("postBox",su.getStrValue(addressDataObject.getPostBox()));
                actionForm.setAttribute("zipCityPostBox",su.getStrValue(addressDataObject.getZipPostBox())+" "+su.getStrValue(addressDataObject.getCityPostBox()));
                
                String country = "";
                // The stored country code is turned into display text through the countries option
                // list; if that lookup throws, the country stays an empty string.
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
            // Default phones for the organisation are passed on as the bundled list from
            // AddressUtils without further processing.
            ArrayList phoneBundle = addressUtils.getAllDefaultPhonesBundled(sessionController,organisationObject,false);
            actionForm.setAttribute("phoneBundle",phoneBundle);
            
            //
            // eMail DefaultKontakte
            //
            ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController,organisationObject,false);
            ArrayList emailList = null;
            // Each default email becomes an AddressEmailBean holding the address and its default
            // flag; with no emails the "emailList" attribute is not set at all.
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
                    // The last entry is flagged isLast only after sorting with
                    // AddressEmailSortComparator, so the flag marks the last entry in sorted
                    // order; with 3 emails the bean at index 2 gets it.
                    Collections.sort(emailList,comp);
                    ((AddressEmailBean)emailList.get(len-1)).setIsLast(true);
                }
                actionForm.setAttribute("emailList",emailList);
            }
            
            //
            // Internet DefaultKontakte
            //
            ArrayList links = addressUtils.getAllDefaultLinks(sessionController,containerObject,false);
            // Links are read from the container rather than the organisation and follow the same
            // steps as emails: convert to AddressLinkBean, sort with AddressLinkSortComparator,
            // flag the last, and leave "linkList" unset when there are none.
            ArrayList linkList = null;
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
            String description = organisationObject.getDescription();
            // Newlines in the description are replaced by <br> so line breaks show in HTML; a null
            // description becomes an empty string.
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
            // Letzter Bearbeiter
            //
            RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
            // The last modifier's full name is looked up from the organisation object; after this
            // the form attributes are the whole result, and the method returns null.
            actionForm.setAttribute("lastModifier",webUIHelper.getFullNameFromLastModifier(webContext, organisationObject));
                                   
            
        }

        // kein spezielles Forward zurückgeben
        return null;
    }

}
