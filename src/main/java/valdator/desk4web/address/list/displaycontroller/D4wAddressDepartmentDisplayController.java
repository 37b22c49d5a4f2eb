/*
 * Prepares one department row of an address list by writing name, phone numbers, email, address,
 * country text, description and link into typed fields of the row's entry bean. fillEntryBean gets
 * the session's SessionController, caches the department's address data on the entry bean the
 * first time and sets the link and relation markers. It then runs the fill methods in order. Apart
 * from fillName, each fill method only computes when its field is still null and writes an empty
 * string when a lookup fails, so failures are not retried for the same entry bean. The fill
 * methods share listEntryBean, optionListHelper and addressData, which fillEntryBean must set
 * before they run.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressDepartmentEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * the displaycontroller for the department list entries
 * 
 */
public class D4wAddressDepartmentDisplayController extends BaseAddressDisplayController {

  private D4wAddressDepartmentEntryBean listEntryBean = null;
  private SessionController sessionController = null;
  private OptionListHelper optionListHelper = null;
  /**
   * Address data of the department, shared by the street, zip, city and country fill methods; each
   * one loads it from the department when it is still null.
   */
  private D4wAddressDataClientBean addressData = null;

  /**
   * fill up the entry bean for a web component usage
   * 
   * @param entryBean The entry bean to display
   */
  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    super.fillEntryBean(webContext, entryBean);

    RoiWebUILogin roiWebUILogin = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
    sessionController = roiWebUILogin.getSessionController();
    optionListHelper = new OptionListHelper(sessionController);
    String smallIcon = "";
    WebResourcesProperties webResourcesProperties = WebResourcesProperties.getInstance();
    D4wAddressDepartmentEntryBean localEntryBean = (D4wAddressDepartmentEntryBean) entryBean;
    D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) localEntryBean.getObject();

    setEntryBean(entryBean);
    smallIcon = webResourcesProperties.getSmallIcon(departmentObject);
    entryBean.setSymbol(smallIcon);

    // A null address data on the entry bean marks a row that has not been prepared. Caching it
    // lets later calls skip the server lookups and marker checks in this branch.
    if (localEntryBean.getAddressData() == null) {
      addressData = departmentObject.getD4wAddressData();
      localEntryBean.setAddressData(addressData);

      // set the view icon if link
      try {
        // More than one parent means the department also sits elsewhere; failures are swallowed
        // and leave the flag unset.
        if (departmentObject.getParents().length > 1) {
          localEntryBean.setIsLink(true); // set only, if this is no main data
        }
      }
      catch (Exception e) {
      }

      // set the green bullet, if this object has relationcs at all
      RoiWebUIHelper roiWebUIHelper = new RoiWebUIHelper();
      // Not inside a try, so an exception here propagates and no fields are filled.
      if (roiWebUIHelper.hasRelation(departmentObject, AttachmentsRelationObjectClientBean.CLASS_NAME)
          || roiWebUIHelper.hasRelation(departmentObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
        localEntryBean.setIsRelated(true);
      }
    }
    else {
      addressData = localEntryBean.getAddressData();
    }

    // fill the empty fields.
    fillName();
    fillTelephone();
    fillMobile();
    fillEmail();
    fillJobtitle();
    fillStreet();
    fillZip();
    fillCity();
    fillCountry();
    fillDescription();
    fillLinkSubject();
  }

  public void setEntryBean(ListEntryBean entryBean) {
    this.listEntryBean = (D4wAddressDepartmentEntryBean) entryBean;
  }

  /**
   * fill the department name
   */
  public synchronized void fillName() {
    // Has no null guard, so the name is rewritten from the department on every call.
    try {
      D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
      listEntryBean.setName(departmentObject.getName());
    }
    catch (Exception e) {
      listEntryBean.setName("");
    }
  }

  /**
   * fill the telephone number
   */
  public synchronized void fillTelephone() {
    if (listEntryBean.getTelephone() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        // Takes only the first phone of type "telephone"; an empty array throws and the field
        // becomes an empty string.
        listEntryBean.setTelephone(departmentObject.getAllD4wAddressPhone("telephone", true)[0].getCompleteNumber());
      }
      catch (Exception e) {
        listEntryBean.setTelephone("");
      }
    }
  }

  /**
   * fill the mobile phone number
   */
  public synchronized void fillMobile() {
    if (listEntryBean.getMobile() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        // Same lookup as fillTelephone, but for the "mobile" type.
        listEntryBean.setMobile(departmentObject.getAllD4wAddressPhone("mobile", true)[0].getCompleteNumber());
      }
      catch (Exception e) {
        listEntryBean.setMobile("");
      }
    }
  }

  /**
   * fill the email address
   */
  public synchronized void fillEmail() {
    if (listEntryBean.getEmail() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        // Only the first address of type "mail" is used; none found leaves an empty string.
        listEntryBean.setEmail(departmentObject.getAllD4wAddressEmail("mail", true)[0].getMailAddress());
      }
      catch (Exception e) {
        listEntryBean.setEmail("");
      }
    }
  }

  /**
   * fill the jobtitle field
   */
  public synchronized void fillJobtitle() {
    if (listEntryBean.getJobtitle() == null) {
      // Only ever stores an empty string; no job title is read from the department.
      listEntryBean.setJobtitle("");
    }
  }

  /**
   * fill the street field
   */
  public synchronized void fillStreet() {
    if (listEntryBean.getStreet() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        if (this.addressData == null) {
          this.addressData = departmentObject.getD4wAddressData();
        }
        // Street and house number are joined with one space, e.g. "Main Street" and "12" give
        // "Main Street 12".
        listEntryBean.setStreet(new StringBuffer().append(addressData.getStreet1()).append(" ").append(addressData.getHouseNumber1()).toString());
      }
      catch (Exception e) {
        listEntryBean.setStreet("");
      }
    }
  }

  /**
   * fill the zip
   */
  public synchronized void fillZip() {
    if (listEntryBean.getZip() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        if (this.addressData == null) {
          this.addressData = departmentObject.getD4wAddressData();
        }
        // The zip is read through a new getD4wAddressData call on the department, not through the
        // addressData field loaded just above.
        listEntryBean.setZip(departmentObject.getD4wAddressData().getZip());
      }
      catch (Exception e) {
        listEntryBean.setZip("");
      }
    }
  }

  /**
   * fill the city field
   */
  public synchronized void fillCity() {
    if (listEntryBean.getCity() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        if (this.addressData == null) {
          this.addressData = departmentObject.getD4wAddressData();
        }
        listEntryBean.setCity(addressData.getCity());
      }
      catch (Exception e) {
        listEntryBean.setCity("");
      }
    }
  }

  /**
   * fill the country field
   */
  public synchronized void fillCountry() {
    if (listEntryBean.getCountry() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        if (this.addressData == null) {
          this.addressData = departmentObject.getD4wAddressData();
        }
        // The stored country value is turned into display text through the countries option list;
        // the list name is set on the shared helper before each lookup.
        optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
        listEntryBean.setCountry(optionListHelper.getTextByValue(addressData.getCountry()));
      }
      catch (Exception e) {
        listEntryBean.setCountry("");
      }
    }
  }

  /**
   * fill the description
   */
  public synchronized void fillDescription() {
    if (listEntryBean.getDescription() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        String abstr_string = departmentObject.getDescription();
        // Only descriptions longer than 50 characters are changed. A 60-character text becomes its
        // first 50 characters plus "...", and only then are newlines replaced with <br> tags.
        // Shorter text, and null, is stored as is; a stored null leaves the guard open, so the
        // next call tries again.
        if (abstr_string != null && abstr_string.length() > 50) {
          StringUtils stringUtils = new StringUtils();
          abstr_string = new StringBuffer().append(abstr_string.substring(0, 50)).append("...").toString();
          abstr_string = stringUtils.strReplace(abstr_string, "\n", "<br>");
        }
        listEntryBean.setDescription(abstr_string);
      }
      catch (Exception e) {
        listEntryBean.setDescription("");
      }
    }
  }

  /**
   * fill link subject and address
   */
  public synchronized void fillLinkSubject() {
    if (listEntryBean.getLinkSubject() == null) {
      try {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
        // Only the first link is shown; without links the index lookup throws and both link fields
        // become empty.
        D4wAddressLinkClientBean internetObject = departmentObject.getAllD4wAddressLink(true)[0];
        listEntryBean.setLinkSubject(internetObject.getSubject());
        listEntryBean.setLink(internetObject.getLink());
      }
      catch (Exception e) {
        listEntryBean.setLinkSubject("");
        listEntryBean.setLink("");
      }
    }
  }

}
