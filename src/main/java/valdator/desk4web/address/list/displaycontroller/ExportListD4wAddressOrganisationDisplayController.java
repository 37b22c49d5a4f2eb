/*
 * Fills one export-list row for an address organisation. fillEntryBean reads the login session,
 * the organisation's address data and its parent folders, sets the icon and the link and relation
 * flags, then runs the fill methods in a fixed order. The bean and the address data are kept in
 * instance fields that every fill method reads, so fillEntryBean, and setEntryBean within it, must
 * run before any fill method. Each fill method computes a column only while it is still null and
 * writes an empty string if anything fails.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Display controller for addresses
 * 
 */
public class ExportListD4wAddressOrganisationDisplayController extends BaseAddressDisplayController {

  /**
   * Row currently being filled, set by setEntryBean and read by every fill method, so one instance
   * works on one row at a time.
   */
  private D4wAddressExportEntryBean listEntryBean = null;
  private SessionController sessionController = null;
  /**
   * Captured in fillEntryBean; fillStreet, fillZip and fillCity read only this field, not the
   * bean's object.
   */
  private D4wAddressDataClientBean addressData = null;

  private AddressUtils addressUtils = null;

  /**
   * Process the content of the given entry bean before it is written into the
   * html template
   * 
   * @param context WebContext of the session
   * @param entryBean EntryBean to configure
   * @throws Exception In case of problems
   */
  public void fillEntryBean(WebContext context, ListEntryBean entryBean) throws Exception {
    // The session controller is kept for the default-mail lookup in fillEmail.
    RoiWebUILogin login = RoiWebUILogin.getInstance(context.getHttpSession(), null);
    sessionController = login.getSessionController();

    super.fillEntryBean(context, entryBean);

    WebResourcesProperties wrp = WebResourcesProperties.getInstance();
    D4wAddressExportEntryBean exportEntry = (D4wAddressExportEntryBean) entryBean;
    // Only organisation objects are accepted; any other type throws ClassCastException out of
    // fillEntryBean, because this cast is outside any try block.
    D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) entryBean.getObject();
    addressData = organisationObject.getD4wAddressData();
    addressUtils = new AddressUtils();

    String smallIcon = wrp.getSmallIcon(organisationObject);
    entryBean.setSymbol(smallIcon);

    // shows if an object is linked
    try {
      // More than one parent means the organisation sits in several folders; if the parents cannot
      // be read, the flag is left as it was.
      if (organisationObject.getParents().length > 1) {
        exportEntry.setIsLink(true);
      }
    } catch (Exception e) {
    }

    // shows if an object is related
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    // Either an attachment relation or an allocation relation is enough to mark the row as
    // related.
    if (webUIHelper.hasRelation(organisationObject, AttachmentsRelationObjectClientBean.CLASS_NAME) || webUIHelper.hasRelation(organisationObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
      exportEntry.setIsRelated(true);
    }
    // Must come before the fill calls, since they read and write listEntryBean rather than the
    // parameter.
    setEntryBean(exportEntry);

    // After these calls every column is non-null: it holds either the computed value or an empty
    // string.
    fillEmail();
    fillStreet();
    fillZip();
    fillCity();
    fillAddressbook();
    fillFolderId();
  }

  /**
   * Throws ClassCastException for any bean that is not an export entry bean.
   */
  public void setEntryBean(ListEntryBean entryBean) {
    this.listEntryBean = (D4wAddressExportEntryBean) entryBean;
  }

  /**
   * sets the name of the Organisation
   * 
   */
  public synchronized void fillName() {
    // The name is read from the bean's own object; any failure, such as a missing object, leaves
    // an empty name.
    try {
      D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
      listEntryBean.setName(organisationObject.getName());
    } catch (Exception e) {
      listEntryBean.setName("");
    }
  }

  public synchronized void fillEmail() {
    // The null check keeps an email that is already set, so repeated calls do not overwrite it.
    if (listEntryBean.getEmail() == null) {
      try {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        // Only the first default address is used; an empty list makes get(0) throw, which the
        // catch turns into an empty string.
        ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController, organisationObject.getD4wAddressContainer(), true);
        listEntryBean.setEmail(((D4wAddressEmailClientBean) emails.get(0)).getMailAddress());
      } catch (Exception e) {
        listEntryBean.setEmail("");
      }
    }
  }

  public synchronized void fillStreet() {
    if (listEntryBean.getStreet() == null) {
      try {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        // Joins street and house number with one space, e.g. "Main Street" and "12" give "Main
        // Street 12".
        listEntryBean.setStreet(addressData.getStreet1() + " " + addressData.getHouseNumber1());
      } catch (Exception e) {
        listEntryBean.setStreet("");
      }
    }
  }

  public synchronized void fillZip() {
    if (listEntryBean.getZip() == null) {
      try {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        listEntryBean.setZip(addressData.getZip());
      } catch (Exception e) {
        listEntryBean.setZip("");
      }
    }
  }

  public synchronized void fillCity() {
    if (listEntryBean.getCity() == null) {
      try {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        listEntryBean.setCity(addressData.getCity());
      } catch (Exception e) {
        listEntryBean.setCity("");
      }
    }
  }

  public synchronized void fillAddressbook() {
    if (listEntryBean.getAddressbook() == null) {
      try {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        boolean addressbookFound = false;
        // Each value is a Vector of folder objects for one path; Hashtable enumeration order is
        // unspecified, so with several paths the chosen book can vary.
        Hashtable allFolders = organisationObject.getAllFolderPathObjects();
        Enumeration enumeration = allFolders.elements();
        while (enumeration.hasMoreElements()) {
          Vector allFolderObjects = (Vector) enumeration.nextElement();
          if (allFolderObjects != null) {
            int len = allFolderObjects.size();
            // Walks each path from its last element, so the address book with the highest index in
            // the first path that has one wins.
            for (int i = len - 1; i >= 0; i--) {
              GlobalObjectClientBean parentFolder = (GlobalObjectClientBean) allFolderObjects.elementAt(i);
              if (parentFolder instanceof D4wAddressBookClientBean) {
                listEntryBean.setAddressbook(((D4wAddressBookClientBean) parentFolder).getName());
                addressbookFound = true;
                break;
              }
            }
          }
          // Ends the outer loop as soon as the inner loop has found a book.
          if (addressbookFound) {
            break;
          }
        }
        // No address book on any path gives an empty string rather than leaving null.
        if (!addressbookFound) {
          listEntryBean.setAddressbook("");
        }
      } catch (Exception e) {
        listEntryBean.setAddressbook("");
      }
    }
  }

  public synchronized void fillFolderId() {

    if (listEntryBean.getFolderId() == null) {
      try {
        D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
        // Uses only the first parent's id, e.g. 42 becomes "42"; an empty parents array throws
        // ArrayIndexOutOfBoundsException and yields "".
        listEntryBean.setFolderId("" + organisationObject.getParents()[0].getId());
      } catch (Exception e) {
        listEntryBean.setFolderId("");
      }
    }
  }
}
