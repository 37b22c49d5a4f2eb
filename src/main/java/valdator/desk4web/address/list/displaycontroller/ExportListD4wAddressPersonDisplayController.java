/*
 * Fills one export-list row for a person held in an address container. fillEntryBean captures the
 * container's person and address data in fields, sets the icon, link, master-data-link, relation
 * and attachment markers, stores the bean and then runs the fill methods. The fill methods share
 * those fields and set a column only while it is null, falling back to an empty string on any
 * failure. fillAddressbook fills the address book, organisation and department columns in one pass
 * over the folder paths, and fillOrganisation and fillDepartment just delegate to it.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Display controller for persons
 * 
 */
public class ExportListD4wAddressPersonDisplayController extends BaseAddressDisplayController {

  /**
   * Row being filled; every fill method reads and writes this field rather than a parameter.
   */
  private D4wAddressExportEntryBean listEntryBean = null;
  private SessionController sessionController = null;

  /**
   * Person taken from the container; read by fillName and for the master-data and attachment
   * markers.
   */
  private D4wAddressPersonClientBean addressPerson = null;
  /**
   * Address data of the container, read by fillStreet, fillZip and fillCity.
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
    RoiWebUILogin login = RoiWebUILogin.getInstance(context.getHttpSession(), null);
    sessionController = login.getSessionController();

    WebResourcesProperties wrp = WebResourcesProperties.getInstance();
    D4wAddressExportEntryBean exportEntry = (D4wAddressExportEntryBean) entryBean;
    // The row's object must be an address container; any other type throws ClassCastException out
    // of fillEntryBean.
    D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) entryBean.getObject();
    // These fields are set before the super call and before any fill method, so they are ready
    // when the fill methods run.
    addressPerson = containerObject.getD4wAddressPerson();
    addressData = containerObject.getD4wAddressData();
    addressUtils = new AddressUtils();

    super.fillEntryBean(context, entryBean);

    String smallIcon = wrp.getSmallIcon(containerObject);
    entryBean.setSymbol(smallIcon);

    // shows if person is linked
    try {
      // More than one parent folder means the container is linked into several folders; if the
      // parents cannot be read, the flag stays unchanged.
      if (containerObject.getParents().length > 1) {
        exportEntry.setIsLink(true);
      }
    } catch (Exception e) {
    }

    // shows if the master data of person are linked
    try {
      // The same person data held by more than one container marks the master data as linked.
      if (addressPerson.getMyContainers().length > 1) {
        exportEntry.setIsMasterDataLinked(true);
      }
    } catch (Exception e) {
    }

    // shows if an object is related
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    // Either an attachment relation or an allocation relation marks the row as related.
    if (webUIHelper.hasRelation(containerObject, AttachmentsRelationObjectClientBean.CLASS_NAME) || webUIHelper.hasRelation(containerObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
      exportEntry.setIsRelated(true);
    }

    // Must precede the fill calls, which work only on the stored bean.
    setEntryBean(exportEntry);

    ((DefaultEntryBean) entryBean).setHasAttachments(addressPerson.hasAttachments());

    fillEmail();
    fillStreet();
    fillZip();
    fillCity();
    fillAddressbook();
    // fillAddressbook has already set these columns at this point, so this call and the next one
    // change nothing.
    fillOrganisation();
    fillDepartment();
    fillFolderId();
  }

  /**
   * Saves the bean in the controller
   * 
   * @param entryBean bean to save
   */
  public void setEntryBean(ListEntryBean entryBean) {
    // Throws ClassCastException for any bean that is not an export entry bean.
    this.listEntryBean = (D4wAddressExportEntryBean) entryBean;
  }

  /**
   * sets the name of the Person
   * 
   */
  public synchronized void fillName() {
    try {
      // A null person or a failing lookup leaves an empty name.
      listEntryBean.setName(addressPerson.getFullName());
    } catch (Exception e) {
      listEntryBean.setName("");
    }
  }

  public synchronized void fillEmail() {
    if (listEntryBean.getEmail() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // Only the first default mail address is used; an empty list makes get(0) throw, which
        // yields "".
        ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController, containerObject, true);
        listEntryBean.setEmail(((D4wAddressEmailClientBean) emails.get(0)).getMailAddress());
      } catch (Exception e) {
        listEntryBean.setEmail("");
      }
    }
  }

  public synchronized void fillStreet() {
    if (listEntryBean.getStreet() == null) {
      try {
        // Street and house number joined by one space, e.g. "Main Street" and "12" give "Main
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
        listEntryBean.setZip(addressData.getZip());
      } catch (Exception e) {
        listEntryBean.setZip("");
      }
    }
  }

  public synchronized void fillCity() {
    if (listEntryBean.getCity() == null) {
      try {
        listEntryBean.setCity(addressData.getCity());
      } catch (Exception e) {
        listEntryBean.setCity("");
      }
    }
  }

  public synchronized void fillAddressbook() {
    // Only the address book column is checked, so the organisation and department columns are
    // filled just in the same pass as the address book.
    if (listEntryBean.getAddressbook() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        boolean addressbookFound = false;
        boolean departmentFound = false;
        boolean orgaFound = false;
        Hashtable allFolders = containerObject.getAllFolderPathObjects();
        Enumeration enumeration = allFolders.elements();
        while (enumeration.hasMoreElements()) {
          Vector allFolderObjects = (Vector) enumeration.nextElement();
          if (allFolderObjects != null) {
            int len = allFolderObjects.size();
            for (int i = len - 1; i >= 0; i--) {
              GlobalObjectClientBean parentFolder = (GlobalObjectClientBean) allFolderObjects.elementAt(i);

              // Only the first department met while walking backwards is kept.
              if (!departmentFound && parentFolder instanceof D4wAddressDepartmentClientBean) {
                listEntryBean.setDepartment(parentFolder.getName());
                listEntryBean.setDepartmentId("" + parentFolder.getId());
                // The folder id is taken from the element just before the department; e.g. for
                // path [B(10), O(20), D(30), F(40)], D gives department id "30" and folder id
                // "20".
                listEntryBean.setDepartmentFolderId("" + ((GlobalObjectClientBean) allFolderObjects.elementAt(i - 1)).getId());
                departmentFound = true;
              }

              // No found-flag guard here, so a later organisation (lower index) overwrites an
              // earlier one; in the example above, O gives id "20" and folder id "10".
              if (parentFolder instanceof D4wAddressOrganisationClientBean) {
                listEntryBean.setOrganisation(((D4wAddressOrganisationClientBean) parentFolder).getName());
                listEntryBean.setOrganisationId("" + parentFolder.getId());
                // An organisation at index 0 makes elementAt(-1) throw, which sends control to the
                // catch and blanks every column.
                listEntryBean.setOrganisationFolderId("" + ((GlobalObjectClientBean) allFolderObjects.elementAt(i - 1)).getId());
                orgaFound = true;
              }

              // Reaching an address book ends this path; because the walk goes backwards, elements
              // before the book are never examined.
              if (parentFolder instanceof D4wAddressBookClientBean) {
                listEntryBean.setAddressbook(((D4wAddressBookClientBean) parentFolder).getName());
                addressbookFound = true;
                break;
              }
            }
          }
          // Stops after the first path that holds an address book; with Hashtable order
          // unspecified, the chosen path can vary.
          if (addressbookFound) {
            break;
          }
        }
        if (!addressbookFound) {
          listEntryBean.setAddressbook("");
        }

        // Columns not found fall back to empty strings, so after this method all seven columns are
        // non-null.
        if (!orgaFound) {
          listEntryBean.setOrganisation("");
          listEntryBean.setOrganisationId("");
          listEntryBean.setOrganisationFolderId("");
        }

        if (!departmentFound) {
          listEntryBean.setDepartment("");
          listEntryBean.setDepartmentId("");
          listEntryBean.setDepartmentFolderId("");
        }

      } catch (Exception e) {
        // Any exception discards partial results and blanks all seven columns together.
        listEntryBean.setAddressbook("");
        listEntryBean.setOrganisation("");
        listEntryBean.setOrganisationId("");
        listEntryBean.setOrganisationFolderId("");
        listEntryBean.setDepartment("");
        listEntryBean.setDepartmentId("");
        listEntryBean.setDepartmentFolderId("");
      }

    }
  }

  public synchronized void fillOrganisation() {
    // Delegates to fillAddressbook; once that method has run, its null check on the address book
    // makes further calls no-ops.
    fillAddressbook();
  }

  public synchronized void fillDepartment() {
    fillAddressbook();
  }

  public synchronized void fillFolderId() {
    if (listEntryBean.getFolderId() == null) {
      try {
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) listEntryBean.getObject();
        // Uses only the first parent's id as a string; with no parents the index access throws and
        // the column becomes "".
        listEntryBean.setFolderId("" + containerObject.getParents()[0].getId());
      } catch (Exception e) {
        listEntryBean.setFolderId("");
      }
    }
  }
}
