package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressBookEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Display controller for address book rows: it sets the icon, the link and relation flags, the
 * name and a shortened description.
 */
public class D4wAddressBookDisplayController extends BaseAddressDisplayController {

  /**
   * The current bean
   */
  private D4wAddressBookEntryBean listEntryBean = null;

  public D4wAddressBookDisplayController() {
    super();
  }

  @Override
  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    super.fillEntryBean(webContext, entryBean);
    WebResourcesProperties wrp = WebResourcesProperties.getInstance();

    D4wAddressBookEntryBean addressBookEntry = (D4wAddressBookEntryBean) entryBean;

    /*
     * get icon for current client bean
     */
    D4wAddressBookClientBean addressBookObject = (D4wAddressBookClientBean) addressBookEntry.getObject();
    String smallIcon = wrp.getSmallIcon(addressBookObject);
    entryBean.setSymbol(smallIcon);

    /*
     * find out if the current client bean is a addressbook link
     */
    try {
      // An address book with more than one parent is shown as a link; if the parents cannot be
      // read the entry stays unmarked.
      if (addressBookObject.getParents().length > 1) {
        addressBookEntry.setIsLink(true);
      }
    }
    catch (Exception e) {
    }

    /*
     * find out if there are attachment or allocation relations
     */
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    // Attachment and allocation relations both mark the entry as related.
    if (webUIHelper.hasRelation(addressBookObject, AttachmentsRelationObjectClientBean.CLASS_NAME) || webUIHelper.hasRelation(addressBookObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
      addressBookEntry.setIsRelated(true);
    }

    // Save the current bean
    setEntryBean(entryBean);

    // fill the local properties
    fillName();
    // fillName and fillDescription read the entry saved by setEntryBean above, so that call must
    // come first.
    fillDescription();

  }

  @Override
  public void setEntryBean(ListEntryBean entryBean) {
    this.listEntryBean = (D4wAddressBookEntryBean) entryBean;
  }

  /**
   * Gets the name for the bean (based on the client bean)
   */
  public synchronized void fillName() {
    try {
      D4wAddressBookClientBean addressBookObject = (D4wAddressBookClientBean) listEntryBean.getObject();
      listEntryBean.setName(addressBookObject.getName());
    }
    catch (Exception e) {
      listEntryBean.setName("");
    }
  }

  /**
   * Gets the description for the bean (based on the client bean). Only the
   * first 50 chars will be displayed!
   */
  public synchronized void fillDescription() {
    // does the description already exist
    if (listEntryBean.getDescription() == null) {
      // Any failure while reading the description stores an empty string, so this entry is not
      // looked up again.
      try {
        // get the client bean and set the complete description
        // to display
        D4wAddressBookClientBean addressBookObject = (D4wAddressBookClientBean) listEntryBean.getObject();
        String description = addressBookObject.getDescription();
        // is this description long
        if (description != null && description.length() > 50) {
          // get the first 50 chars
          StringUtils stringUtils = new StringUtils();
          // Example: a 60-character description becomes its first 50 characters plus "...".
          // Newlines become <br> only in text shortened this way; descriptions of 50 characters or
          // fewer keep their newlines.
          description = description.substring(0, 50) + "...";
          // replace newlines with html breaks
          description = stringUtils.strReplace(description, "\n", "<br>");
        }
        listEntryBean.setDescription(description);
      }
      catch (Exception e) {
        listEntryBean.setDescription("");
      }
    }
  }
}
