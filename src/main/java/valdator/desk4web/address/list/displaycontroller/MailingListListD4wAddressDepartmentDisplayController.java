/*
 * Fills one list row of a mailing-list folder view for an address department, storing its values
 * in an export entry bean. fillEntryBean is the entry point: it stores the session controller, the
 * department's address data and a new AddressUtils in fields, and sets the row's icon, link and
 * related flags. It then stores the bean with setEntryBean and runs the fill methods. Each fill
 * method fills a field only while it is still null and writes an empty string when a lookup
 * throws, so a repeated call leaves the field as it is.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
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

public class MailingListListD4wAddressDepartmentDisplayController extends BaseAddressDisplayController
{
  /**
   * Row being filled; set by setEntryBean and read by every fill method, so setEntryBean must run
   * before any of them.
   */
  private D4wAddressExportEntryBean listEntryBean    = null;

  /**
   * Session controller.
   */
  private SessionController         sessionController = null;

  /** Address data of the department. */
  private D4wAddressDataClientBean  addressData       = null;
  
  private AddressUtils addressUtils = null;

  /**
   * Order matters: addressData, addressUtils and sessionController are set before the fill calls
   * because fillEmail, fillStreet, fillZip and fillCity read them from fields rather than from the
   * bean.
   */
  public void fillEntryBean(WebContext context, ListEntryBean entryBean) throws Exception
  {
    RoiWebUILogin login = RoiWebUILogin.getInstance(context.getHttpSession(), null);
    sessionController = login.getSessionController();

    super.fillEntryBean(context, entryBean);
    WebResourcesProperties wrp = WebResourcesProperties.getInstance();

    D4wAddressExportEntryBean exportEntry = (D4wAddressExportEntryBean)entryBean;
    D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)entryBean.getObject();
    
    // Kept in a field for fillStreet, fillZip and fillCity; if this is null, their getter calls
    // throw inside the try and each field falls back to an empty string.
    addressData = departmentObject.getD4wAddressData();
    
    addressUtils = new AddressUtils();

    // Symbol abhängig von der Mailingliste des Elternordners setzen
    String smallIcon = null;
    // The upper-cased class name forms the middle of the icon resource key, and the relation's
    // use-childs flag adds the _USECHILDS suffix.
    String praefix = departmentObject.getClassName().toUpperCase();
    // the id of the mailing list folder this entry is shown in
    int folderId = exportEntry.getParentObject().getId().intValue();
    // Only the relation whose left object is the folder this row is listed in decides the icon,
    // and the first such relation wins because of the break. If none matches, smallIcon stays null
    // and the symbol is set to null.
    RelationObjectClientBean[] mailingLists = departmentObject
        .getLeftwardRelations(D4wAddressMailingListRelationClientBean.CLASS_NAME);
    int len = mailingLists.length;
    for (int i = 0; i < len; i++)
    {
      if (mailingLists[i].getLeftObject().getId().intValue() != folderId)
        continue;

      if (((D4wAddressMailingListRelationClientBean)mailingLists[i]).getUseChilds())
      {
        smallIcon = wrp.getText(null, "valdator.roiwebui.listicons." + praefix + "_USECHILDS");
      }
      else
      {
        smallIcon = wrp.getText(null, "valdator.roiwebui.listicons." + praefix);
      }

      break;
    }

    entryBean.setSymbol(smallIcon);

    try
    {
      // More than one parent marks the row as a link; an exception while reading the parents
      // leaves the flag as it was.
      if (departmentObject.getParents().length > 1)
        exportEntry.setIsLink(true);
    }
    catch (Exception e)
    {}

    // check for attachments and subordinated objects
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    if (webUIHelper.hasRelation(departmentObject, AttachmentsRelationObjectClientBean.CLASS_NAME)
        || webUIHelper.hasRelation(departmentObject, AllocationRelationObjectClientBean.CLASS_NAME))
    {
      exportEntry.setIsRelated(true);
    }

    setEntryBean(exportEntry);

    fillEmail();
    fillStreet();
    fillZip();
    fillCity();

    // fillOrganisation and fillDepartment only call fillAddressbook again, whose null check on the
    // address book normally makes those calls return at once.
    fillAddressbook();
    fillOrganisation();
    fillDepartment();
    fillFolderId();
  }

  public void setEntryBean(ListEntryBean entryBean)
  {
    listEntryBean = (D4wAddressExportEntryBean)entryBean;
  }

  /**
   * Unlike the other fills, this one overwrites the name on every call, with no null check.
   */
  public synchronized void fillName()
  {
    try
    {
      D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)listEntryBean.getObject();
      listEntryBean.setName(departmentObject.getName());
    }
    catch (Exception e)
    {
      listEntryBean.setName("");
    }
  }

  public synchronized void fillEmail()
  {
    if (listEntryBean.getEmail() == null)
    {
      try
      {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)listEntryBean.getObject();
        
        // Takes the first default mail address of the department; if the list is empty, get(0)
        // throws and the email becomes an empty string.
        ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController, departmentObject, true);
        listEntryBean.setEmail(((D4wAddressEmailClientBean)emails.get(0)).getMailAddress());
      }
      catch (Exception e)
      {
        listEntryBean.setEmail("");
      }
    }
  }

  public synchronized void fillStreet()
  {
    if (listEntryBean.getStreet() == null)
    {
      try
      {
        // Street and house number are joined with one space, so street "Main" and number "5" give
        // "Main 5".
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)listEntryBean.getObject();
        // Adressdaten setzen
        listEntryBean.setStreet(addressData.getStreet1() + " " + addressData.getHouseNumber1());
      }
      catch (Exception e)
      {
        listEntryBean.setStreet("");
      }
    }
  }

  public synchronized void fillZip()
  {
    if (listEntryBean.getZip() == null)
    {
      try
      {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)listEntryBean.getObject();
        // Adressdaten setzen
        listEntryBean.setZip(addressData.getZip());
      }
      catch (Exception e)
      {
        listEntryBean.setZip("");
      }
    }
  }

  public synchronized void fillCity()
  {
    if (listEntryBean.getCity() == null)
    {
      try
      {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)listEntryBean.getObject();
        // Adressdaten setzen
        listEntryBean.setCity(addressData.getCity());
      }
      catch (Exception e)
      {
        listEntryBean.setCity("");
      }
    }
  }

  /**
   * Fills address book, organisation and department, with their ids and folder ids, from the
   * department's folder paths in one pass.
   */
  public synchronized void fillAddressbook()
  {
    if (listEntryBean.getAddressbook() == null)
    {
      try
      {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)listEntryBean.getObject();
        boolean addressbookFound = false;
        boolean departmentFound = false;
        boolean orgaFound = false;

        // Each value is one path as a Vector of folder objects. Hashtable enumeration order is
        // unspecified, so when there are several paths, the path examined first is not fixed.
        Hashtable allFolders = departmentObject.getAllFolderPathObjects();
        Enumeration enumeration = allFolders.elements();
        // Durch alle Pfade gehen
        while (enumeration.hasMoreElements())
        {
          Vector allFolderObjects = (Vector)enumeration.nextElement();
          if (allFolderObjects != null)
          {
            // Pfad rückwärts durchlaufen (Suche nach dem Adressbuch)
            int len = allFolderObjects.size();
            // Each path is walked from its last element down to index 0 until an address book is
            // found. Example: for the path [book, org, dept, folder] at indices 0 to 3, i=2 sets
            // the department with org's id as its folder id, i=1 sets the organisation with book's
            // id, and i=0 sets the book name and stops.
            for (int i = len - 1; i >= 0; i--)
            {
              // Auf Adressbuch testen
              GlobalObjectClientBean parentFolder = (GlobalObjectClientBean)allFolderObjects.elementAt(i);

              // Wenn noch keine Abteilung gefunden wurde
              if (!departmentFound && parentFolder instanceof D4wAddressDepartmentClientBean)
              {
                // Only the first department seen across all paths is kept, since departmentFound
                // is never reset between paths.
                listEntryBean.setDepartment(((D4wAddressDepartmentClientBean)parentFolder).getName());
                listEntryBean.setDepartmentId("" + parentFolder.getId());
                // The folder id comes from the element one step toward index 0; a match at index 0
                // makes elementAt(-1) throw, and the catch block blanks all seven fields.
                listEntryBean.setDepartmentFolderId(""
                    + ((GlobalObjectClientBean)allFolderObjects.elementAt(i - 1)).getId());
                departmentFound = true;
              }

              // Wenn eine Organisation gefunden wird
              if (parentFolder instanceof D4wAddressOrganisationClientBean)
              {
                // An organisation has no found-check, so a later match overwrites an earlier one;
                // the last one reached before the address book wins.
                listEntryBean.setOrganisation(((D4wAddressOrganisationClientBean)parentFolder).getName());
                listEntryBean.setOrganisationId("" + parentFolder.getId());
                listEntryBean.setOrganisationFolderId(""
                    + ((GlobalObjectClientBean)allFolderObjects.elementAt(i - 1)).getId());
                orgaFound = true;
              }

              // Wenn Adressbuch gefunden wird
              if (parentFolder instanceof D4wAddressBookClientBean)
              {
                listEntryBean.setAddressbook(((D4wAddressBookClientBean)parentFolder).getName());
                addressbookFound = true;
                break;
              }
            }
          }

          if (addressbookFound)
            break;
        }

        // Fields that no path supplied become empty strings, so they are non-null and later calls
        // skip the search.
        if (!addressbookFound)
          listEntryBean.setAddressbook("");

        if (!orgaFound)
        {
          listEntryBean.setOrganisation("");
          listEntryBean.setOrganisationId("");
          listEntryBean.setOrganisationFolderId("");
        }

        if (!departmentFound)
        {
          listEntryBean.setDepartment("");
          listEntryBean.setDepartmentId("");
          listEntryBean.setDepartmentFolderId("");
        }
      }
      catch (Exception e)
      {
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

  public synchronized void fillOrganisation()
  {
    fillAddressbook();
  }

  public synchronized void fillDepartment()
  {
    fillAddressbook();
  }

  /**
   * The folder id is the id of the department's first parent; with no parents the array index
   * throws and the id becomes an empty string.
   */
  public synchronized void fillFolderId()
  {
    if (listEntryBean.getFolderId() == null)
    {
      try
      {
        D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean)listEntryBean.getObject();
        listEntryBean.setFolderId("" + departmentObject.getParents()[0].getId());
      }
      catch (Exception e)
      {
        listEntryBean.setFolderId("");
      }
    }
  }
}
