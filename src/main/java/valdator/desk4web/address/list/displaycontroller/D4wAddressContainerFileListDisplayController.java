/*
 * Builds the display data for one address-container row in a file list and stores each value as a
 * named attribute on the row's entry bean. fillEntryBean is the entry point. It gets the session's
 * SessionController, caches the person and address data on the entry bean the first time, and sets
 * the link, master-data and relation markers. It then runs the fill methods in a fixed order. The
 * fill methods read the controller's fields (entry bean, session controller, option list helper,
 * address data, AddressUtils), so fillEntryBean must set those first. Each fill method only
 * computes when its guard attribute is still null and stores empty values when anything fails, so
 * a failed lookup is not retried for the same entry bean.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressContainerFileListEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

/**
 * displaycontroller for the D4wAddressContainerFileList class
 * 
 */
public class D4wAddressContainerFileListDisplayController extends BaseAddressDisplayController {

  /**
   * Row being filled; setEntryBean sets it and every fill method reads it.
   */
  private D4wAddressContainerFileListEntryBean listEntryBean = null;
  private SessionController sessionController = null;
  private OptionListHelper optionListHelper = null;
  private D4wAddressPersonClientBean addressPerson = null;
  /**
   * Address data of the container, either loaded from the container or taken from the entry bean's
   * cache; fillAddressData loads it itself when it is still null.
   */
  private D4wAddressDataClientBean addressData = null;
  private AddressUtils addressUtils = null;

  /**
   * fill up the entry bean for a web component usage
   * 
   * @param entryBean The entry bean to display
   */
  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    super.fillEntryBean(webContext, entryBean);
    // The login object kept in the HTTP session supplies the SessionController that AddressUtils
    // and OptionListHelper need for their server lookups.
    RoiWebUILogin roiWebUILogin = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
    sessionController = roiWebUILogin.getSessionController();
    optionListHelper = new OptionListHelper(sessionController);
    String smallIcon = "";
    WebResourcesProperties webResourcesProperties = WebResourcesProperties.getInstance();
    D4wAddressContainerFileListEntryBean localEntryBean = (D4wAddressContainerFileListEntryBean) entryBean;
    D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) localEntryBean.getObject();

    // Must run before the fill methods, which read listEntryBean rather than the parameter.
    setEntryBean(entryBean);
    smallIcon = webResourcesProperties.getSmallIcon(containerObject);
    entryBean.setSymbol(smallIcon);

    // A null person on the entry bean means this row has not been prepared yet. The loaded person
    // and data are cached on the entry bean, so a later call takes the else branch and skips the
    // server lookups and marker checks.
    if (localEntryBean.getAddressPerson() == null) {
      addressPerson = containerObject.getD4wAddressPerson();
      addressData = containerObject.getD4wAddressData();
      localEntryBean.setAddressPerson(addressPerson);
      localEntryBean.setAddressData(addressData);

      // set the view icon if link
      try {
        // More than one parent means the container also sits under another folder; a failure here
        // leaves the link flag unset.
        if (containerObject.getParents().length > 1) {
          localEntryBean.setIsLink(true); // set only, if this is no main data
        }
      }
      catch (Exception e) {
      }

      // set the master data view icon if linked in other containers
      try {
        // Set when the person belongs to more than one container; a null person throws inside the
        // try and leaves the attribute unset.
        if (addressPerson.getMyContainers().length > 1) {
          localEntryBean.setAttribute("isMasterDataLinked", "true");
        }
      }
      catch (Exception e) {
      }

      // set the green bullet, if this object has relationcs at all
      RoiWebUIHelper roiWebUIHelper = new RoiWebUIHelper();
      // Unlike the checks above, this call is not inside a try, so an exception from hasRelation
      // ends fillEntryBean before any field is filled.
      if (roiWebUIHelper.hasRelation(containerObject, AttachmentsRelationObjectClientBean.CLASS_NAME)
          || roiWebUIHelper.hasRelation(containerObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
        localEntryBean.setIsRelated(true);
      }
    }
    else {
      addressPerson = localEntryBean.getAddressPerson();
      addressData = localEntryBean.getAddressData();
    }
    
    // Created before fillPhone and fillEmail, which call it; without it both would throw and store
    // empty values.
    addressUtils = new AddressUtils();

    fillParents();
    fillPhone();
    fillEmail();
    fillAddressData();
    fillLinkSubject();

  }

  public void setEntryBean(ListEntryBean entryBean) {
    this.listEntryBean = (D4wAddressContainerFileListEntryBean) entryBean;
  }

  /**
   * fill the organisation and the department
   */
  public synchronized void fillParents() {
    // The organisation attribute is the guard: once it is set, even to an empty string, the
    // parents are not looked up again.
    if (listEntryBean.getAttribute("organisation") == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // Only the first parent is followed, here and at every step up the tree.
        GlobalObjectClientBean parentBean = containerObject.getParents()[0];

        // fill the department
        if (parentBean instanceof D4wAddressDepartmentClientBean) {
          listEntryBean.setAttribute("department", ((D4wAddressDepartmentClientBean) parentBean).getName());
          listEntryBean.setAttribute("departmentId", parentBean.getId());
          // The folder id is the id of the department's own first parent.
          listEntryBean.setAttribute("departmentFolderId", parentBean.getParents()[0].getId());
        }
        else {
          listEntryBean.setAttribute("department", "");
        }

        // if organisation
        if (parentBean instanceof D4wAddressOrganisationClientBean) {
          listEntryBean.setAttribute("organisation", ((D4wAddressOrganisationClientBean) parentBean).getName());
          listEntryBean.setAttribute("organisationId", parentBean.getId());
          listEntryBean.setAttribute("organisationFolderId", parentBean.getParents()[0].getId());
        }
        else { // if not organisation

          // Walks up through first parents until it reaches an organisation. For example, with
          // container, department, organisation, the department branch above fills the department,
          // then one step here reaches the organisation and fills it. If the chain ends without an
          // organisation, getParents()[0] throws and the catch clears both names.
          while (!(parentBean instanceof D4wAddressOrganisationClientBean)) {
            // get parent
            parentBean = parentBean.getParents()[0];

            // if the parent is the Organisation, fill the name fields
            if (parentBean instanceof D4wAddressOrganisationClientBean) {
              listEntryBean.setAttribute("organisation", ((D4wAddressOrganisationClientBean) parentBean).getName());
              listEntryBean.setAttribute("organisationId", parentBean.getId());
              listEntryBean.setAttribute("organisationFolderId", parentBean.getParents()[0].getId());
            }
          }
        }

      }
      catch (Exception e) {
        listEntryBean.setAttribute("organisation", "");
        listEntryBean.setAttribute("department", "");
      }
    }
  }

  /**
   * fill all the phonenumbers into an arraylist
   */
  public synchronized void fillPhone() {
    if (listEntryBean.getAttribute("phoneList") == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        ArrayList resultList = addressUtils.getAllDefaultPhones(sessionController, containerObject, true);
        ArrayList phoneList = new ArrayList();
        
        for (int i = 0; i < resultList.size(); i++) {
          AddressPhoneBean addressPhoneBean = new AddressPhoneBean();
          D4wAddressPhoneClientBean phoneObject = (D4wAddressPhoneClientBean) resultList.get(i);
          optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
          // Turns the stored phone type value into its display text from the phone-types option
          // list.
          addressPhoneBean.setPhoneType(optionListHelper.getTextByValue(phoneObject.getType()));
          addressPhoneBean.setCompleteNumber(phoneObject.getCompleteNumber());
          // Marks only the final bean; with three numbers, only index 2 gets isLast.
          if(i == resultList.size() -1) {
            addressPhoneBean.setIsLast(true);
          }
          phoneList.add(addressPhoneBean);
        }
        // An empty result still stores an empty list, which is non-null and stops later
        // recomputation. Only an exception stores an empty string instead, so readers of phoneList
        // must accept both types.
        listEntryBean.setAttribute("phoneList", phoneList);

      }
      catch (Exception e) {
        listEntryBean.setAttribute("phoneList", "");
      }
    }
  }

  /**
   * fill up the email
   */
  public synchronized void fillEmail() {
    if (listEntryBean.getAttribute("email") == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        ArrayList resultList = addressUtils.getAllDefaultMailAddresses(sessionController, containerObject, true);
        // Only the first default address is shown; an empty result throws here, and the catch
        // stores an empty email without setting mailLinkData.
        D4wAddressEmailClientBean emailObject = (D4wAddressEmailClientBean) resultList.get(0);
        
        listEntryBean.setAttribute("email", emailObject.getMailAddress());
        // Set only on success; fillLinkSubject sets the same flag, so it is true when either an
        // email or a link was found.
        listEntryBean.setAttribute("mailLinkData", new Boolean(true));
      }
      catch (Exception e) {
        listEntryBean.setAttribute("email", "");
      }
    }
  }

  /**
   * fill up the Address data
   */
  public synchronized void fillAddressData() {
    if (listEntryBean.getAttribute("addressData") == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        if (this.addressData == null) {
          this.addressData = containerObject.getD4wAddressData();
        }
        // Joins street and house number with one space, e.g. "Main Street" and "12" give "Main
        // Street 12".
        listEntryBean.setAttribute("street", new StringBuffer().append(addressData.getStreet1()).append(" ")
            .append(addressData.getHouseNumber1()).toString());
        listEntryBean.setAttribute("zip", addressData.getZip());
        listEntryBean.setAttribute("city", addressData.getCity());
        listEntryBean.setAttribute("country", addressData.getCountry());
        // Boolean guard for this method; the catch stores false, which is also non-null, so a
        // failed load is not retried.
        listEntryBean.setAttribute("addressData", new Boolean(true));
      }
      catch (Exception e) {
        listEntryBean.setAttribute("street", "");
        listEntryBean.setAttribute("zip", "");
        listEntryBean.setAttribute("city", "");
        listEntryBean.setAttribute("country", "");
        listEntryBean.setAttribute("addressData", new Boolean(false));
      }
    }
  }

  /**
   * fill up link subject and link address
   */
  public synchronized void fillLinkSubject() {
    if (listEntryBean.getAttribute("linkSubject") == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // Only the first link is used; with no links the index lookup throws, the link fields
        // become empty and mailLinkData is left unchanged.
        D4wAddressLinkClientBean internetObject = containerObject.getAllD4wAddressLink(true)[0];
        listEntryBean.setAttribute("linkSubject", internetObject.getSubject());
        listEntryBean.setAttribute("link", internetObject.getLink());
        listEntryBean.setAttribute("mailLinkData", new Boolean(true));
      }
      catch (Exception e) {
        listEntryBean.setAttribute("linkSubject", "");
        listEntryBean.setAttribute("link", "");
      }
    }
  }

}
