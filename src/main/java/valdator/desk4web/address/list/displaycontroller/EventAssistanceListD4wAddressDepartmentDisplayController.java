/*
 * Fills one event-assistance list row whose event refers to an address department, adding the last
 * modifier's name, the department's owning department and organisation, default phones, the first
 * default e-mail, postal address fields and the first default link. fillEntryBean collects the
 * session services and the department's address data into fields, then calls fillParents,
 * fillPhone, fillEmail, fillAddressData and fillLinkSubject in that order. Each fill method reads
 * the department through the event held by the inherited listEntryBean and returns early when its
 * key attribute is already set. When a lookup fails, the method writes empty values, which also
 * keeps it from running again for that entry.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.displaycontroller.EventAssistanceListDisplayController;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

public class EventAssistanceListD4wAddressDepartmentDisplayController extends EventAssistanceListDisplayController
{
    /**
     * Session services and address data for the current row. fillEntryBean replaces them on every
     * call, and the fill methods depend on them being set.
     */
    private SessionController sessionController = null;
    private OptionListHelper optionListHelper = null;
    private D4wAddressDataClientBean addressData = null;
    private AddressUtils addressUtils = null;

    @Override
    public void fillEntryBean(WebContext p_webContext, ListEntryBean p_listEntryBean) throws Exception
    {
        // The steps below read the inherited listEntryBean field, not p_listEntryBean, so both
        // must refer to the same entry for the modifier and the fill results to match the row.
        super.fillEntryBean(p_webContext, p_listEntryBean);

        RoiWebUILogin roiWebUILogin = RoiWebUILogin.getInstance(p_webContext.getHttpSession(), null);
        this.sessionController = roiWebUILogin.getSessionController();
        this.optionListHelper = new OptionListHelper(this.sessionController);

        RoiWebUIHelper roiWebUIHelper = new RoiWebUIHelper();

        // The list entry holds the event, and the event's global object is the department that is
        // shown.
        EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();

        ((EventAssistanceListEntryBean) p_listEntryBean).setLastModifier(roiWebUIHelper.getFullNameFromLastModifier(p_webContext, eventBean
                .getGlobalObject()));

        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) eventBean.getGlobalObject();
        // Address data is fetched on every call, unlike the organisation list, which caches it on
        // the entry bean. fillAddressData reads this field directly.
        this.addressData = departmentObject.getD4wAddressData();
        this.addressUtils = new AddressUtils();

        fillParents();
        fillPhone();
        fillEmail();
        fillAddressData();
        fillLinkSubject();
    }

    /**
     * Finds the department's first parent and records it as the owning department when it is one.
     * It then climbs through first parents until an organisation is reached and records that
     * organisation's name, id and first parent's id.
     */
    public synchronized void fillParents()
    {
        // The guard is the organisation attribute, so a run that ended in the catch (with
        // organisation set to an empty string) is not repeated.
        if (this.listEntryBean.getAttribute("organisation") == null)
        {
            try
            {
                // the list entry holds the event; the department is its global object
                EventAssistanceBean eventAssistanceBean = (EventAssistanceBean) this.listEntryBean.getObject();
                D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) eventAssistanceBean.getGlobalObject();
                GlobalObjectClientBean parent = departmentObject.getParents()[0];
                if (parent instanceof D4wAddressDepartmentClientBean)
                {
                    this.listEntryBean.setAttribute("department", ((D4wAddressDepartmentClientBean) parent).getName());
                    this.listEntryBean.setAttribute("departmentId", parent.getId());
                    // The folder id is the id of the parent department's own first parent.
                    this.listEntryBean.setAttribute("departmentFolderId", parent.getParents()[0].getId());
                }
                else
                {
                    this.listEntryBean.setAttribute("department", "");
                }

                if (parent instanceof D4wAddressOrganisationClientBean)
                {
                    this.listEntryBean.setAttribute("organisation", ((D4wAddressOrganisationClientBean) parent).getName());
                    this.listEntryBean.setAttribute("organisationId", parent.getId());
                    this.listEntryBean.setAttribute("organisationFolderId", parent.getParents()[0].getId());
                }
                else
                {
                    // Example: department → department → organisation. The first parent fills the
                    // department attributes, then one pass of this loop reaches the organisation
                    // and fills the organisation attributes.
                    while (!(parent instanceof D4wAddressOrganisationClientBean))
                    {
                        // Only first parents are followed. An empty parents array throws here,
                        // which ends the climb in the catch.
                        parent = parent.getParents()[0];
                        if (parent instanceof D4wAddressOrganisationClientBean)
                        {
                            this.listEntryBean.setAttribute("organisation", ((D4wAddressOrganisationClientBean) parent).getName());
                            this.listEntryBean.setAttribute("organisationId", parent.getId());
                            this.listEntryBean.setAttribute("organisationFolderId", parent.getParents()[0].getId());
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // The catch blanks both names, overwriting any department already written. The id
                // and folder-id attributes stay as they were, possibly unset.
                this.listEntryBean.setAttribute("organisation", "");
                this.listEntryBean.setAttribute("department", "");
            }
        }
    }

    public synchronized void fillPhone()
    {
        // A failed global-object lookup leaves globalObject null. The guarded block still runs
        // with that value, and any exception there becomes an empty phoneList.
        EventAssistanceBean eventAssistanceBean = (EventAssistanceBean) listEntryBean.getObject();
        GlobalObjectClientBean globalObject = null;
        try
        {
            globalObject = eventAssistanceBean.getGlobalObject();
        }
        catch (Exception e)
        {
        }
        EventAssistanceListEntryBean eventAssistanceListEntryBean = this.listEntryBean;
        if (eventAssistanceListEntryBean.getAttribute("phoneList") == null)
        {
            try
            {
                // If the global object is not a department, this cast throws and the catch stores
                // an empty string.
                D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) globalObject;
                ArrayList phoneArrayList = this.addressUtils.getAllDefaultPhones(this.sessionController, departmentObject, true);
                ArrayList phones = new ArrayList();
                for (int i = 0; i < phoneArrayList.size(); i++)
                {
                    AddressPhoneBean phoneBeanEntry = new AddressPhoneBean();

                    this.optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
                    phoneBeanEntry.setPhoneType(this.optionListHelper.getTextByValue(((D4wAddressPhoneClientBean) phoneArrayList.get(i))
                            .getType()));
                    phoneBeanEntry.setCompleteNumber(((D4wAddressPhoneClientBean) phoneArrayList.get(i)).getCompleteNumber());
                    // Only the last phone gets isLast. With 2 phones, index 1 is flagged, and with
                    // none an empty list is stored.
                    if ((i) == (phoneArrayList.size() - 1))
                    {
                        phoneBeanEntry.setIsLast(true);
                    }
                    phones.add(phoneBeanEntry);
                }
                eventAssistanceListEntryBean.setAttribute("phoneList", phones);
            }
            catch (Exception e1)
            {
                // Because an empty string is non-null, the phone lookup is not repeated for this
                // entry.
                eventAssistanceListEntryBean.setAttribute("phoneList", "");
            }
        }
    }

    public synchronized void fillEmail()
    {
        EventAssistanceBean eventAssistanceBean = (EventAssistanceBean) listEntryBean.getObject();
        GlobalObjectClientBean globalObject = null;
        try
        {
            globalObject = eventAssistanceBean.getGlobalObject();
        }
        catch (Exception e)
        {
        }
        EventAssistanceListEntryBean eventAssistanceListEntryBean = this.listEntryBean;
        if (eventAssistanceListEntryBean.getAttribute("email") == null)
        {
            try
            {
                D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) globalObject;
                ArrayList emailArrayList = this.addressUtils.getAllDefaultMailAddresses(this.sessionController, departmentObject, true);
                // Only the first default mail address is used. An empty list makes get(0) throw,
                // giving an empty email and leaving mailLinkData as it was.
                eventAssistanceListEntryBean.setAttribute("email", ((D4wAddressEmailClientBean) emailArrayList.get(0))
                        .getMailAddress());
                // fillLinkSubject sets the same flag, so it is true when a mail address or a link
                // exists.
                eventAssistanceListEntryBean.setAttribute("mailLinkData", new Boolean(true));
            }
            catch (Exception e)
            {
                eventAssistanceListEntryBean.setAttribute("email", "");
            }
        }
    }

    public synchronized void fillAddressData()
    {
        EventAssistanceListEntryBean eventAssistanceListEntryBean = this.listEntryBean;
        if (eventAssistanceListEntryBean.getAttribute("addressData") == null)
        {
            try
            {
                // Uses the address data loaded in fillEntryBean. If that is null, the exception
                // blanks all fields and sets addressData false.
                eventAssistanceListEntryBean.setAttribute("street", this.addressData.getStreet1() + " "
                        + this.addressData.getHouseNumber1());
                eventAssistanceListEntryBean.setAttribute("zip", this.addressData.getZip());
                eventAssistanceListEntryBean.setAttribute("city", this.addressData.getCity());
                eventAssistanceListEntryBean.setAttribute("country", this.addressData.getCountry());

                // addressData becomes true when any of the four fields is non-empty. The street
                // value always holds at least the joining space, so its check alone is met on
                // every pass that gets here without an exception.
                if ((eventAssistanceListEntryBean.getAttribute("street") != null && eventAssistanceListEntryBean.getAttribute(
                        "street").toString().length() > 0)
                        || (eventAssistanceListEntryBean.getAttribute("zip") != null && eventAssistanceListEntryBean.getAttribute(
                                "zip").toString().length() > 0)
                        || (eventAssistanceListEntryBean.getAttribute("city") != null && eventAssistanceListEntryBean
                                .getAttribute("city").toString().length() > 0)
                        || (eventAssistanceListEntryBean.getAttribute("country") != null && eventAssistanceListEntryBean
                                .getAttribute("country").toString().length() > 0))
                {
                    eventAssistanceListEntryBean.setAttribute("addressData", new Boolean(true));
                }
            }
            catch (Exception e2)
            {
                eventAssistanceListEntryBean.setAttribute("street", "");
                eventAssistanceListEntryBean.setAttribute("zip", "");
                eventAssistanceListEntryBean.setAttribute("city", "");
                eventAssistanceListEntryBean.setAttribute("country", "");
                eventAssistanceListEntryBean.setAttribute("addressData", new Boolean(false));
            }
        }
    }

    public synchronized void fillLinkSubject()
    {
        EventAssistanceBean eventAssistanceBean = (EventAssistanceBean) listEntryBean.getObject();
        GlobalObjectClientBean globalObject = null;
        try
        {
            globalObject = eventAssistanceBean.getGlobalObject();
        }
        catch (Exception e)
        {
        }
        EventAssistanceListEntryBean eventAssistanceListEntryBean = this.listEntryBean;
        if (eventAssistanceListEntryBean.getAttribute("linkSubject") == null)
        {
            try
            {
                D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) globalObject;
                // Unlike the organisation list, links come from AddressUtils' default-link query.
                // Only the first is used, and an empty result throws into the catch.
                D4wAddressLinkClientBean linkObject = (D4wAddressLinkClientBean) this.addressUtils.getAllDefaultLinks(this.sessionController,
                        departmentObject, true).get(0);
                eventAssistanceListEntryBean.setAttribute("linkSubject", linkObject.getSubject());
                eventAssistanceListEntryBean.setAttribute("link", linkObject.getLink());
                eventAssistanceListEntryBean.setAttribute("mailLinkData", new Boolean(true));
            }
            catch (Exception e)
            {
                // Failure blanks the link fields but leaves mailLinkData unchanged, so a mail
                // address found earlier still keeps it true.
                eventAssistanceListEntryBean.setAttribute("linkSubject", "");
                eventAssistanceListEntryBean.setAttribute("link", "");
            }
        }
    }
}
