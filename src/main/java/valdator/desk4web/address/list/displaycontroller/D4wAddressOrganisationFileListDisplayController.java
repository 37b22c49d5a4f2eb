/*
 * Fills one organisation row of a file list with display data: icon, address data, link and
 * relation flags, default phones, the first default e-mail, postal address fields and the first
 * link. fillEntryBean gathers the session services, stores the entry through setEntryBean and then
 * runs the four fill methods in turn. Those methods share the listEntryBean, addressData,
 * sessionController, optionListHelper and addressUtils fields, so fillEntryBean must set them
 * first. Each fill method writes its attributes only while its key attribute is still null, and on
 * failure writes empty values instead, so each group is loaded at most once per entry.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressOrganisationFileListEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

public class D4wAddressOrganisationFileListDisplayController extends BaseAddressDisplayController
{
    /**
     * Entry being filled. setEntryBean assigns it and every fill method reads it, so it must be
     * set before any of them runs.
     */
    private D4wAddressOrganisationFileListEntryBean listEntryBean = null;

    /**
     * Session controller and option list helper for the current web session. They are replaced on
     * every fillEntryBean call and used by the phone and e-mail lookups.
     */
    private SessionController sessionController = null;
    private OptionListHelper optionListHelper = null;
    /**
     * Address data of the current entry, read from the organisation or reused from the entry
     * bean's cache. fillAddressData fetches it again only if it is still null.
     */
    private D4wAddressDataClientBean addressData = null;
    private AddressUtils addressUtils = null;

    @Override
    public void fillEntryBean(WebContext p_webContext, ListEntryBean p_listEntryBean) throws Exception
    {
        super.fillEntryBean(p_webContext, p_listEntryBean);
        RoiWebUILogin roiWebUILogin = RoiWebUILogin.getInstance(p_webContext.getHttpSession(), null);
        sessionController = roiWebUILogin.getSessionController();
        optionListHelper = new OptionListHelper(sessionController);
        addressUtils = new AddressUtils();
        WebResourcesProperties webResourcesProperties = WebResourcesProperties.getInstance();

        D4wAddressOrganisationFileListEntryBean organisationEntryBean = (D4wAddressOrganisationFileListEntryBean) p_listEntryBean;
        D4wAddressOrganisationClientBean organisationClientBean = (D4wAddressOrganisationClientBean) organisationEntryBean.getObject();
        // Must run before the fill methods at the end, because they work on the listEntryBean
        // field rather than on the parameter.
        setEntryBean(p_listEntryBean);

        String smallIcon = webResourcesProperties.getSmallIcon(organisationClientBean);
        p_listEntryBean.setSymbol(smallIcon);

        // Address data, link flag and relation flag are worked out only on the first pass for an
        // entry. Later passes reuse the cached address data and keep the flags already set on the
        // bean.
        if (organisationEntryBean.getAddressData() == null)
        {
            this.addressData = organisationClientBean.getD4wAddressData();
            organisationEntryBean.setAddressData(this.addressData);

            try
            {
                // An organisation with more than one parent is marked as a link. For example, 2
                // parents gives isLink true, while 1 leaves it unset, as does a failed parent
                // lookup.
                if (organisationClientBean.getParents().length > 1)
                {
                    organisationEntryBean.setIsLink(true);
                }
            }
            catch (Exception e)
            {
                // isLink = false, if no parents found
            }

            RoiWebUIHelper roiWebUIHelper = new RoiWebUIHelper();
            // An attachment relation or an allocation relation is enough to flag the entry as
            // related.
            if (roiWebUIHelper.hasRelation(organisationClientBean, AttachmentsRelationObjectClientBean.CLASS_NAME)
                    || roiWebUIHelper.hasRelation(organisationClientBean, AllocationRelationObjectClientBean.CLASS_NAME))
            {
                organisationEntryBean.setIsRelated(true);
            }
        }
        else
        {
            this.addressData = organisationEntryBean.getAddressData();
        }

        fillPhone();
        fillEmail();
        fillAddressData();
        fillLinkSubject();
    }

    @Override
    public void setEntryBean(ListEntryBean p_listEntryBean)
    {
        this.listEntryBean = (D4wAddressOrganisationFileListEntryBean) p_listEntryBean;
    }

    /**
     * Builds a list of AddressPhoneBean from the organisation's default phones, with each type
     * shown as its option-list text, and stores it under phoneList.
     */
    public synchronized void fillPhone()
    {
        if (this.listEntryBean.getAttribute("phoneList") == null)
        {
            try
            {
                D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) this.listEntryBean.getObject();
                ArrayList phoneArrayList = addressUtils.getAllDefaultPhones(sessionController, organisationObject, true);
                ArrayList phones = new ArrayList();
                for (int i = 0; i < phoneArrayList.size(); i++)
                {
                    AddressPhoneBean phoneBeanEntry = new AddressPhoneBean();

                    // Selects the option list before each lookup, so getTextByValue turns the
                    // stored phone type value into its display text.
                    this.optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
                    phoneBeanEntry.setPhoneType(this.optionListHelper.getTextByValue(((D4wAddressPhoneClientBean) phoneArrayList.get(i))
                            .getType()));
                    phoneBeanEntry.setCompleteNumber(((D4wAddressPhoneClientBean) phoneArrayList.get(i)).getCompleteNumber());
                    // Only the final phone is flagged. With 3 phones, index 2 gets isLast, and an
                    // empty result stores an empty list with no flag.
                    if ((i) == (phoneArrayList.size() - 1))
                    {
                        phoneBeanEntry.setIsLast(true);
                    }
                    phones.add(phoneBeanEntry);
                }
                this.listEntryBean.setAttribute("phoneList", phones);
            }
            catch (Exception e1)
            {
                // An empty string is non-null, so a failed lookup is not retried, and readers then
                // find a String under phoneList instead of a list.
                this.listEntryBean.setAttribute("phoneList", "");
            }
        }
    }

    /**
     * Stores only the first default mail address. An empty result makes get(0) throw, which leads
     * to an empty email and leaves mailLinkData untouched.
     */
    public synchronized void fillEmail()
    {
        if (this.listEntryBean.getAttribute("email") == null)
        {
            try
            {
                D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) this.listEntryBean.getObject();
                ArrayList emailArrayList = addressUtils.getAllDefaultMailAddresses(sessionController, organisationObject, true);
                this.listEntryBean.setAttribute("email", ((D4wAddressEmailClientBean) emailArrayList.get(0))
                        .getMailAddress());
                // mailLinkData is also set by fillLinkSubject, so it is true when either a mail
                // address or a link was found.
                this.listEntryBean.setAttribute("mailLinkData", new Boolean(true));
            }
            catch (Exception e)
            {
                this.listEntryBean.setAttribute("email", "");
            }
        }
    }

    public synchronized void fillAddressData()
    {
        if (this.listEntryBean.getAttribute("addressData") == null)
        {
            try
            {
                D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) this.listEntryBean
                        .getObject();
                if (this.addressData == null)
                {
                    this.addressData = organisationObject.getD4wAddressData();
                }
                // Street and house number are joined with one space, so "Main St" and "5" give
                // "Main St 5".
                this.listEntryBean.setAttribute("street", this.addressData.getStreet1() + " "
                        + this.addressData.getHouseNumber1());
                this.listEntryBean.setAttribute("zip", this.addressData.getZip());
                this.listEntryBean.setAttribute("city", this.addressData.getCity());
                this.listEntryBean.setAttribute("country", this.addressData.getCountry());
                this.listEntryBean.setAttribute("addressData", new Boolean(true));
            }
            catch (Exception e2)
            {
                this.listEntryBean.setAttribute("street", "");
                this.listEntryBean.setAttribute("zip", "");
                this.listEntryBean.setAttribute("city", "");
                this.listEntryBean.setAttribute("country", "");
                this.listEntryBean.setAttribute("addressData", new Boolean(false));
            }
        }
    }

    public synchronized void fillLinkSubject()
    {
        if (this.listEntryBean.getAttribute("linkSubject") == null)
        {
            try
            {
                D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) this.listEntryBean
                        .getObject();
                // Takes the first link only. An empty array throws, and the catch then blanks
                // linkSubject and link.
                D4wAddressLinkClientBean linkBean = organisationObject.getAllD4wAddressLink(true)[0];

                this.listEntryBean.setAttribute("linkSubject", linkBean.getSubject());
                this.listEntryBean.setAttribute("link", linkBean.getLink());
                this.listEntryBean.setAttribute("mailLinkData", new Boolean(true));
            }
            catch (Exception e)
            {
                this.listEntryBean.setAttribute("linkSubject", "");
                this.listEntryBean.setAttribute("link", "");
            }
        }
    }
}
