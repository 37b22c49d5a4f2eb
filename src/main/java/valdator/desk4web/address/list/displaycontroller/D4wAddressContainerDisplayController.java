/*
 * Fills the address columns of a container list entry from its D4wAddressContainerClientBean. On
 * the first call for an entry, the person and data beans are loaded from the container and cached
 * on the entry bean, together with its link, master-data-linked and related flags. Later calls
 * reuse the cache. Each fill method sets one field only while it is still null and sets it to ""
 * on any exception, so calling again on the same entry bean does not refetch. The fill methods
 * read listEntryBean, addressData and optionListHelper from the instance, so fillEntryBean must
 * set them before calling them.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressContainerEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class D4wAddressContainerDisplayController extends BaseAddressDisplayController {

  /**
   * Current entry bean, set by setEntryBean in fillEntryBean. Every fill method reads it, so it
   * must be set before any of them runs.
   */
  private D4wAddressContainerEntryBean listEntryBean = null;

  /**
   * Both are rebuilt from the HTTP session on each fillEntryBean call. The option list helper is
   * used only by fillCountry.
   */
  private SessionController sessionController = null;

  private OptionListHelper optionListHelper = null;

  /**
   * Person and data of the current container, either loaded from it or taken from the entry bean's
   * cache.
   */
  private D4wAddressPersonClientBean addressPerson = null;

  private D4wAddressDataClientBean addressData = null;

  public D4wAddressContainerDisplayController() {
    super();
  }

  @Override
  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    super.fillEntryBean(webContext, entryBean);

    // The login comes from the HTTP session held by the web context, not from a request.
    RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
    sessionController = login.getSessionController();
    optionListHelper = new OptionListHelper(sessionController);

    WebResourcesProperties wrp = WebResourcesProperties.getInstance();

    D4wAddressContainerEntryBean containerEntry = (D4wAddressContainerEntryBean) entryBean;

    D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) containerEntry.getObject();

    // Save the current entrybean
    setEntryBean(entryBean);

    /*
     * set the symbol for this container
     */
    String smallIcon = wrp.getSmallIcon(containerObject);
    // The symbol is set on every call, cached or not.
    entryBean.setSymbol(smallIcon);

    // A null person on the entry bean means this entry has not been filled before, so the
    // container is queried and the results are cached.
    if (containerEntry.getAddressPerson() == null) {
      // Get a person bean and a data bean from the container bean
      addressPerson = containerObject.getD4wAddressPerson();
      addressData = containerObject.getD4wAddressData();

      // Set address person and address data
      containerEntry.setAddressPerson(addressPerson);
      containerEntry.setAddressData(addressData);

      /*
       * find out if the current client bean is a addressbook link
       */
      try {
        // More than one parent marks the entry as a link. If getParents throws, for example on a
        // null array, the flag keeps its current value.
        if (containerObject.getParents().length > 1) {
          containerEntry.setIsLink(true);
        }
      }
      catch (Exception e) {
      }

      /*
       * find out if there are more than 1 container beans
       */
      try {
        // A person belonging to more than one container marks the master data as linked. If the
        // person is null the resulting exception is swallowed here.
        if (addressPerson.getMyContainers().length > 1) {
          containerEntry.setIsMasterDataLinked(true);
        }
      }
      catch (Exception e) {
      }

      /*
       * find out if there are attachment or allocation relations
       */
      RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
      // The entry counts as related if it has either an attachments relation or an allocation
      // relation.
      if (webUIHelper.hasRelation(containerObject, AttachmentsRelationObjectClientBean.CLASS_NAME) || webUIHelper.hasRelation(containerObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
        containerEntry.setIsRelated(true);
      }
    }
    else {
      // Get address person and data
      addressPerson = containerEntry.getAddressPerson();
      // On later calls the cached beans are used, and the flags set on the first call stay on the
      // entry bean.
      addressData = containerEntry.getAddressData();
    }

    // set _hasAttachments_ for the attachment links
    ((DefaultEntryBean) entryBean).setHasAttachments(addressPerson.hasAttachments());

    // fill the local properties
    // this must be in this role because @fillEntryBean@ gets called
    // multiple times, but the @EntryBeans@ are the same objects
    // this methods only run once per bean
    fillTelephone();
    // Each fill runs at most once per field, because a field that is already set is skipped.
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

  @Override
  public void setEntryBean(ListEntryBean entryBean) {
    this.listEntryBean = (D4wAddressContainerEntryBean) entryBean;
  }

  public synchronized void fillTelephone() {
    if (listEntryBean.getTelephone() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // Uses the first phone of kind telephone. An empty array throws an index exception, which
        // leaves the field as "".
        listEntryBean.setTelephone(containerObject.getAllD4wAddressPhone("telephone", true)[0].getCompleteNumber());
      }
      catch (Exception e) {
        listEntryBean.setTelephone("");
      }
    }
  }

  public synchronized void fillMobile() {
    if (listEntryBean.getMobile() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        listEntryBean.setMobile(containerObject.getAllD4wAddressPhone("mobile", true)[0].getCompleteNumber());
      }
      catch (Exception e) {
        listEntryBean.setMobile("");
      }
    }
  }

  public synchronized void fillEmail() {
    if (listEntryBean.getEmail() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // Uses the first email of kind mail, with the same "" fallback when none exists.
        listEntryBean.setEmail(containerObject.getAllD4wAddressEmail("mail", true)[0].getMailAddress());
      }
      catch (Exception e) {
        listEntryBean.setEmail("");
      }
    }
  }

  public synchronized void fillJobtitle() {
    if (listEntryBean.getJobtitle() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // A missing info bean throws a NullPointerException, and the job title is set to "".
        listEntryBean.setJobtitle(containerObject.getD4wAddressInfo().getJobTitle());
      }
      catch (Exception e) {
        listEntryBean.setJobtitle("");
      }
    }
  }

  public synchronized void fillStreet() {
    if (listEntryBean.getStreet() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();

        // Falls back to the container when no data bean was cached or loaded earlier. The same
        // fallback is repeated in the zip, city and country fills.
        if (addressData == null) {
          addressData = containerObject.getD4wAddressData();
        }
        // Joins street and house number with a space, for example "Main St" and "5" give "Main St
        // 5". A null part is added as the text null.
        listEntryBean.setStreet(addressData.getStreet1() + " " + addressData.getHouseNumber1());
      }
      catch (Exception e) {
        listEntryBean.setStreet("");
      }
    }
  }

  public synchronized void fillZip() {
    if (listEntryBean.getZip() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();

        if (addressData == null) {
          addressData = containerObject.getD4wAddressData();
        }
        // Uses the data bean from fillEntryBean or the fallback above.
        listEntryBean.setZip(addressData.getZip());
      }
      catch (Exception e) {
        listEntryBean.setZip("");
      }
    }
  }

  public synchronized void fillCity() {
    if (listEntryBean.getCity() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();

        if (addressData == null) {
          addressData = containerObject.getD4wAddressData();
        }
        // A null data bean after the fallback throws, and the city is set to "".
        listEntryBean.setCity(addressData.getCity());
      }
      catch (Exception e) {
        listEntryBean.setCity("");
      }
    }
  }

  public synchronized void fillCountry() {
    if (listEntryBean.getCountry() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();

        if (addressData == null) {
          addressData = containerObject.getD4wAddressData();
        }

        // The list name is set before every lookup because the helper is shared with other uses.
        optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
        // The stored country value is mapped to the text of its key in the countries option list;
        // any failure leaves the field as "".
        listEntryBean.setCountry(new StringUtils().getStrValue(WebResourcesProperties.getInstance().getMessage(webContext.getLocale(),
        		optionListHelper.getTextByValue(addressData.getCountry()))));
      }
      catch (Exception e) {
        // Any failure in the option lookup or the message lookup leaves the country as "".
        listEntryBean.setCountry("");
      }
    }
  }

  public synchronized void fillDescription() {
    if (listEntryBean.getDescription() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        String description = containerObject.getD4wAddressPerson().getDescription();

        // Only descriptions longer than 50 characters are changed: they keep the first 50
        // characters plus "...", for example 80 characters become 53, and their newlines become
        // <br>. Shorter texts keep their newlines.
        if (description != null && description.length() > 50) {
          StringUtils stringUtils = new StringUtils();
          description = description.substring(0, 50) + "...";
          description = stringUtils.strReplace(description, "\n", "<br>");
        }

        // A null description is stored as null, so the field stays unset and is looked up again on
        // the next call.
        listEntryBean.setDescription(description);
      }
      catch (Exception e) {
        listEntryBean.setDescription("");
      }
    }
  }

  public synchronized void fillLinkSubject() {
    if (listEntryBean.getLinkSubject() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // Uses the first link. Subject and link are set together, and on failure both are cleared
        // to "".
        D4wAddressLinkClientBean linkBean = containerObject.getAllD4wAddressLink(true)[0];
        listEntryBean.setLinkSubject(linkBean.getSubject());
        listEntryBean.setLink(linkBean.getLink());
      }
      catch (Exception e) {
        listEntryBean.setLinkSubject("");
        listEntryBean.setLink("");
      }
    }

  }
}
