/*
 * Fills one list row for an address folder, with the icon taken for the folder object from the
 * resource properties. fillEntryBean sets the symbol, link and related flags, stores the bean with
 * setEntryBean, then runs the fill methods. Each fill method fills a field only while it is null
 * and writes an empty string when a lookup throws. fillAddressbook sets the address book,
 * organisation and department fields in one backward walk over the folder paths, and fillFolderIds
 * sets the folder's own id and the path's start folder id.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressFolderClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MailingListListD4wAddressFolderDisplayController extends BaseAddressDisplayController
{
  /**
   * Row being filled; set by setEntryBean and read by every fill method.
   */
  private D4wAddressExportEntryBean listEntryBean    = null;

  /**
   * Session controller.
   */
  private SessionController         sessionController = null;

  /**
   * setEntryBean runs before the fill calls because they read listEntryBean, not the parameter.
   */
  public void fillEntryBean(WebContext context, ListEntryBean entryBean) throws Exception
  {
    RoiWebUILogin login = RoiWebUILogin.getInstance(context.getHttpSession(), null);
    sessionController = login.getSessionController();

    super.fillEntryBean(context, entryBean);
    WebResourcesProperties wrp = WebResourcesProperties.getInstance();

    D4wAddressExportEntryBean exportEntry = (D4wAddressExportEntryBean)entryBean;
    D4wAddressFolderClientBean folderObject = (D4wAddressFolderClientBean)entryBean.getObject();
    String smallIcon = wrp.getSmallIcon(folderObject);
    entryBean.setSymbol(smallIcon);

    try
    {
      // A folder with more than one parent is marked as a link; an exception while reading the
      // parents leaves the flag as it was.
      if (folderObject.getParents().length > 1)
        exportEntry.setIsLink(true);
    }
    catch (Exception e)
    {}

    // check for attachments and subordinated objects
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    if (webUIHelper.hasRelation(folderObject, AttachmentsRelationObjectClientBean.CLASS_NAME)
        || webUIHelper.hasRelation(folderObject, AllocationRelationObjectClientBean.CLASS_NAME))
    {
      exportEntry.setIsRelated(true);
    }

    setEntryBean(exportEntry);

    // fillOrganisation and fillDepartment only repeat fillAddressbook, whose null check on the
    // address book normally makes them return at once.
    fillAddressbook();
    fillOrganisation();
    fillDepartment();
    fillFolderIds();
  }

  public void setEntryBean(ListEntryBean entryBean)
  {
    listEntryBean = (D4wAddressExportEntryBean)entryBean;
  }

  /**
   * Overwrites the name on every call, with no null check.
   */
  public synchronized void fillName()
  {
    try
    {
      D4wAddressFolderClientBean folderObject = (D4wAddressFolderClientBean)listEntryBean.getObject();
      listEntryBean.setName(folderObject.getName());
    }
    catch (Exception e)
    {
      listEntryBean.setName("");
    }
  }

  /**
   * Walks each folder path from its last element toward index 0 and stops at the first address
   * book. For example, [book, org, folder] gives, at i=1, the organisation with book's id as its
   * folder id, and at i=0 the book name.
   */
  public synchronized void fillAddressbook()
  {
    if (listEntryBean.getAddressbook() == null)
    {
      try
      {
        D4wAddressFolderClientBean folderObject = (D4wAddressFolderClientBean)listEntryBean.getObject();
        boolean addressbookFound = false;
        boolean departmentFound = false;
        boolean orgaFound = false;

        // Hashtable enumeration order is unspecified, so with several paths, which path supplies
        // the values is not fixed.
        Hashtable allFolders = folderObject.getAllFolderPathObjects();
        Enumeration enumeration = allFolders.elements();
        // Durch alle Pfade gehen
        while (enumeration.hasMoreElements())
        {
          Vector allFolderObjects = (Vector)enumeration.nextElement();
          if (allFolderObjects != null)
          {
            // Pfad rückwärts durchlaufen (Suche nach dem Adressbuch)
            int len = allFolderObjects.size();
            for (int i = len - 1; i >= 0; i--)
            {
              // Auf Adressbuch testen
              GlobalObjectClientBean parentFolder = (GlobalObjectClientBean)allFolderObjects.elementAt(i);

              // Wenn noch keine Abteilung gefunden wurde
              if (!departmentFound && parentFolder instanceof D4wAddressDepartmentClientBean)
              {
                listEntryBean.setDepartment(((D4wAddressDepartmentClientBean)parentFolder).getName());
                listEntryBean.setDepartmentId("" + parentFolder.getId());
                // Folder ids come from the element one step toward index 0; a match at index 0
                // makes elementAt(-1) throw, and the catch block blanks all seven fields.
                listEntryBean.setDepartmentFolderId(""
                    + ((GlobalObjectClientBean)allFolderObjects.elementAt(i - 1)).getId());
                departmentFound = true;
              }

              // Wenn eine Organisation gefunden wird
              if (parentFolder instanceof D4wAddressOrganisationClientBean)
              {
                // There is no found-check here, so the last organisation reached before the
                // address book overwrites earlier ones, while the department keeps its first
                // match.
                listEntryBean.setOrganisation(((D4wAddressOrganisationClientBean)parentFolder).getName());
                listEntryBean.setOrganisationId("" + parentFolder.getId());
                listEntryBean.setOrganisationFolderId(""
                    + ((GlobalObjectClientBean)allFolderObjects.elementAt(i - 1)).getId());
                orgaFound = true;
              }

              // Wenn Addressbuch gefunden wird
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
   * Unlike the department row, folderId here is the folder's own id, and the first parent is used
   * only to compute the start folder id.
   */
  public synchronized void fillFolderIds()
  {
    if (listEntryBean.getFolderId() == null)
    {
      try
      {
        D4wAddressFolderClientBean folderObject = (D4wAddressFolderClientBean)listEntryBean.getObject();
        PathHelper pathHelper = new PathHelper();
        // configurator and webContext are inherited fields; with no parents the index throws and
        // both ids become empty strings.
        PathInfoBean pathInfoBean = pathHelper.getPath(folderObject.getParents()[0], configurator, webContext);
        listEntryBean.setFolderId("" + folderObject.getId());
        listEntryBean.setStartFolderId(pathInfoBean.getStartFolderId());
      }
      catch (Exception e)
      {
        listEntryBean.setFolderId("");
        listEntryBean.setStartFolderId("");
      }
    }
  }
}
