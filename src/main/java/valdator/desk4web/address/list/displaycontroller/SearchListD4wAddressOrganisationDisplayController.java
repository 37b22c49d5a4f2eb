/*
 * Fills one search-list row for an organisation: default phones with readable type names, the
 * first default mail address, street, zip, city and country from the organisation's address data,
 * and the first default link. fillEntryBean first stores the session controller, option-list
 * helper, address data and AddressUtils in fields, then calls the fill methods, which read those
 * fields and take the organisation from listEntryBean. Each fill method skips its work when its
 * attribute is already present and writes empty values when anything fails. fillName is not called
 * from fillEntryBean here.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.displaycontroller.SearchListDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

public class SearchListD4wAddressOrganisationDisplayController extends SearchListDisplayController
{

  /**
   * Per-entry state, overwritten by every fillEntryBean call and read by the fill methods
   * afterwards.
   */
  private SessionController sessionController = null;
  private OptionListHelper optionListHelper = null;
  private D4wAddressDataClientBean addressData = null;
  private AddressUtils addressUtils = null;

  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception
  {
    super.fillEntryBean(webContext, entryBean);

    RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
    this.sessionController = login.getSessionController();
    this.optionListHelper = new OptionListHelper(this.sessionController);

    D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) entryBean.getObject();
    this.addressData = organisationObject.getD4wAddressData();
    this.addressUtils = new AddressUtils();

    fillPhone();
    fillEmail();
    fillAddressData();
    fillLinkSubject();
  }

  public synchronized void fillName()
  {
    try
    {
      D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
      // Assign the name to list entry
      listEntryBean.setName(organisationObject.getName());
    }
    catch (Exception e)
    {
      listEntryBean.setName("");
    }
  }

  public synchronized void fillPhone()
  {
    if (listEntryBean.getAttribute("phoneList") == null)
    {
      try
      {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        // Phones are looked up on the organisation's container rather than on the organisation.
        // Each type code is mapped to text through the phone-type option list and the last entry
        // is flagged; an empty result stores an empty list, a failure stores an empty string.
        ArrayList phones = this.addressUtils.getAllDefaultPhones(this.sessionController, organisationObject
            .getD4wAddressContainer(), true);
        ArrayList phoneList = new ArrayList();
        for (int i = 0; i < phones.size(); i++)
        {
          AddressPhoneBean phoneBean = new AddressPhoneBean();
          this.optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
          phoneBean.setPhoneType(this.optionListHelper.getTextByValue(((D4wAddressPhoneClientBean) phones.get(i)).getType()));
          phoneBean.setCompleteNumber(((D4wAddressPhoneClientBean) phones.get(i)).getCompleteNumber());
          if (i == phones.size() - 1)
          {
            phoneBean.setIsLast(true);
          }
          phoneList.add(phoneBean);
        }
        listEntryBean.setAttribute("phoneList", phoneList);
      }
      catch (Exception e)
      {
        listEntryBean.setAttribute("phoneList", "");
      }
    }
  }

  public synchronized void fillEmail()
  {
    if (listEntryBean.getAttribute("email") == null)
    {
      try
      {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        ArrayList emails = this.addressUtils.getAllDefaultMailAddresses(this.sessionController, organisationObject
            .getD4wAddressContainer(), true);
        // Only the first default mail address of the container is used; with none, get(0) throws
        // and the catch leaves email empty without touching mailLinkData.
        listEntryBean.setAttribute("email", ((D4wAddressEmailClientBean) emails.get(0)).getMailAddress());
        // mailLinkData ends up true when either a mail address here or a link in fillLinkSubject
        // was found.
        listEntryBean.setAttribute("mailLinkData", new Boolean(true));
      }
      catch (Exception e)
      {
        listEntryBean.setAttribute("email", "");
      }
    }
  }

  public synchronized void fillAddressData()
  {
    // The guard tests addressData, which is set only when some part is non-empty or after a
    // failure, so an entry whose parts all came out empty is computed again on each call.
    if (listEntryBean.getAttribute("addressData") == null)
    {
      try
      {
        // Missing parts are left out, so the street is empty when neither street nor house number is set.
        StringUtils su = new StringUtils();
        listEntryBean.setAttribute("street", (su.getStrValue(addressData.getStreet1()) + " " + su.getStrValue(addressData.getHouseNumber1())).trim());
        listEntryBean.setAttribute("zip", addressData.getZip());
        listEntryBean.setAttribute("city", addressData.getCity());
        listEntryBean.setAttribute("country", addressData.getCountry());

        // The flag is true as soon as any one of the four parts is non-empty, e.g. only the city
        // "Springfield" set still gives true.
        if ((listEntryBean.getAttribute("street") != null && listEntryBean.getAttribute("street").toString().length() > 0)
            || (listEntryBean.getAttribute("zip") != null && listEntryBean.getAttribute("zip").toString().length() > 0)
            || (listEntryBean.getAttribute("city") != null && listEntryBean.getAttribute("city").toString().length() > 0)
            || (listEntryBean.getAttribute("country") != null && listEntryBean.getAttribute("country").toString().length() > 0))
        {
          listEntryBean.setAttribute("addressData", new Boolean(true));
        }
      }
      catch (Exception e)
      {
        // A failure blanks all four parts and sets the flag to false explicitly, which also stops
        // later calls from retrying.
        listEntryBean.setAttribute("street", "");
        listEntryBean.setAttribute("zip", "");
        listEntryBean.setAttribute("city", "");
        listEntryBean.setAttribute("country", "");
        listEntryBean.setAttribute("addressData", new Boolean(false));
      }
    }
  }

  public synchronized void fillLinkSubject()
  {
    if (listEntryBean.getAttribute("linkSubject") == null)
    {
      try
      {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        // The link is looked up on the organisation itself, not its container, and only the first
        // default link is used; with none, get(0) throws and subject and link are left empty.
        D4wAddressLinkClientBean linkObject = (D4wAddressLinkClientBean) this.addressUtils.getAllDefaultLinks(this.sessionController, organisationObject, true)
            .get(0);
        listEntryBean.setAttribute("linkSubject", linkObject.getSubject());
        listEntryBean.setAttribute("link", linkObject.getLink());
        listEntryBean.setAttribute("mailLinkData", new Boolean(true));
      }
      catch (Exception e)
      {
        listEntryBean.setAttribute("linkSubject", "");
        listEntryBean.setAttribute("link", "");
      }
    }
  }
}
