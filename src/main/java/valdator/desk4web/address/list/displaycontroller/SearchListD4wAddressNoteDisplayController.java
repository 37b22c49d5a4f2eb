/*
 * Builds one search-list row for an address note from the note's main object. fillEntryBean stores
 * the session controller, option-list helper, note, main object, container, address data and
 * AddressUtils in fields, then calls the fill methods, which read those fields and write
 * attributes on listEntryBean. The main object may be a container or an address bean that belongs
 * to one; both give the container whose address data supplies street, zip, city and country.
 * Organisation and department come from the main object's folder paths, and phones and the first
 * mail address come from AddressUtils. Most fill methods skip work when their attribute is already
 * present and write empty values on any failure.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.SearchListDisplayController;
import valdator.roiwebui.list.entrybeans.SearchListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SearchListD4wAddressNoteDisplayController extends SearchListDisplayController
{

  /**
   * Per-entry state: each fillEntryBean call overwrites these fields, and the fill methods depend
   * on them, so the fill methods only give correct results after fillEntryBean has set the fields
   * for the current entry.
   */
  private SessionController sessionController = null;
  private OptionListHelper optionListHelper = null;
  private D4wAddressDataClientBean addressData = null;
  private AddressUtils addressUtils = null;
  private D4wAddressNoteClientBean noteObject = null;
  private D4wAddressContainerClientBean containerObject = null;
  private GlobalObjectClientBean globalObject = null;

  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception
  {
    super.fillEntryBean(webContext, entryBean);

    RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
    this.sessionController = login.getSessionController();
    this.optionListHelper = new OptionListHelper(this.sessionController);
    new RoiWebUIHelper();
    // The note's main object is either a container or an address bean that belongs to one; both
    // branches end with containerObject set, so the address data below comes from a container in
    // either case.
    this.noteObject = (D4wAddressNoteClientBean) entryBean.getObject();
    this.globalObject = this.noteObject.getMainObject();
    if (this.globalObject instanceof D4wAddressContainerClientBean)
    {
      this.containerObject = (D4wAddressContainerClientBean) this.globalObject;
    }
    else
    {
      this.containerObject = ((D4wAddressClientBean) this.globalObject).getD4wAddressContainer();
    }
    this.addressData = this.containerObject.getD4wAddressData();
    this.addressUtils = new AddressUtils();

    // These calls must come after the field assignments above, because fillName, fillPhone,
    // fillEmail and the address methods read those fields.
    fillParents();
    fillNoteName();
    fillName();
    fillPhone();
    fillEmail();
    fillStreet();
    fillZip();
    fillCity();
    fillCountry();

    // The row id is the main object's id, not the note's; the note id is kept separately in the
    // noteId attribute.
    listEntryBean.setId(this.globalObject.getId() + "");
    listEntryBean.setAttribute("noteId", this.noteObject.getId() + "");

    WebResourcesProperties wrp = WebResourcesProperties.getInstance();
    String smallIcon = wrp.getSmallIcon(this.globalObject);
    entryBean.setAttribute("mainObjectSymbol", smallIcon);
  }

  public synchronized void fillParents()
  {
    // A non-null organisation attribute means the parents were already resolved, so the folder
    // walk is skipped; each branch below writes organisation.
    if (listEntryBean.getAttribute("organisation") == null)
    {
      try
      {
        boolean departmentFound = false;
        boolean orgaFound = false;
        Hashtable allFolders = this.globalObject.getAllFolderPathObjects();
        for (Enumeration enumeration = allFolders.elements(); enumeration.hasMoreElements();)
        { // loop over all file paths
          Vector allFolderObjects = (Vector) enumeration.nextElement();
          if (allFolderObjects != null)
          {
            int len = allFolderObjects.size();
            // Each path vector ends with the object itself, so the walk starts at the
            // second-to-last element and moves toward the root; e.g. for [root, org, dept,
            // address] (size 4), i runs 2 giving dept, then 1 giving org.
            for (int i = len - 2; i >= 0; i--)
            { // loop over all folders in path
              GlobalObjectClientBean parentFolder = (GlobalObjectClientBean) allFolderObjects.elementAt(i);
              // Only the first department met while walking up is kept, and departmentFound stays
              // true across later paths, so a department from an earlier path is never replaced.
              if (!departmentFound && (parentFolder instanceof D4wAddressDepartmentClientBean))
              {
                listEntryBean.setAttribute("department", ((D4wAddressDepartmentClientBean) parentFolder).getName());
                listEntryBean.setAttribute("departmentId", parentFolder.getId());
                // The folder id is the element one step closer to the root, the folder holding the
                // department; in the example above that is org at index 1. A match at index 0 has
                // no such element, so elementAt(-1) throws and the catch blanks both names.
                listEntryBean.setAttribute("departmentFolderId", ((GlobalObjectClientBean) allFolderObjects.elementAt(i - 1)).getId()); // without object itself (get parent folder)
                departmentFound = true;
              }
              if (parentFolder instanceof D4wAddressOrganisationClientBean)
              {
                listEntryBean.setAttribute("organisation", ((D4wAddressOrganisationClientBean) parentFolder).getName());
                listEntryBean.setAttribute("organisationId", parentFolder.getId());
                listEntryBean.setAttribute("organisationFolderId", ((GlobalObjectClientBean) allFolderObjects.elementAt(i - 1)).getId()); // without object itself (get parent folder)
                orgaFound = true;
                // Finding an organisation ends this path, and the check after the inner loop also
                // ends the walk over the remaining paths.
                break;
              }
            }
          }
          if (orgaFound)
          {
            break;
          }
        }
        // Empty strings mark a walk that ran but found no parent; a non-null organisation also
        // keeps the guard above from running the walk again.
        if (orgaFound == false)
        {
          listEntryBean.setAttribute("organisation", "");
        }
        if (departmentFound == false)
        {
          listEntryBean.setAttribute("department", "");
        }
      }
      catch (Exception e)
      {
        // Any failure leaves both names empty, even one that was already set earlier in the walk.
        listEntryBean.setAttribute("organisation", "");
        listEntryBean.setAttribute("department", "");
      }
    }
  }

  public synchronized void fillName()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    try
    {
      // For a container the name is built as family name, comma, given name, e.g. "Doe, Jane"; any
      // other main object uses its display name.
      if (this.globalObject instanceof D4wAddressContainerClientBean)
      {
        D4wAddressPersonClientBean addressPerson = this.containerObject.getD4wAddressPerson();
        searchEntryBean.setName(addressPerson.getFamilyName() + ", " + addressPerson.getGivenName());
      }
      else
      {
        searchEntryBean.setName(this.globalObject.getDisplayName());
      }

    }
    catch (Exception e)
    {
      searchEntryBean.setName("");
    }
  }

  public synchronized void fillNoteName()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    try
    {
      // Unlike most fill methods this one has no guard, so the subject is written on every call.
      searchEntryBean.setAttribute("noteName", this.noteObject.getSubject());
    }
    catch (Exception e)
    {
      searchEntryBean.setAttribute("noteName", "");
    }
  }

  public synchronized void fillPhone()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    if (searchEntryBean.getAttribute("phoneList") == null)
    {
      try
      {
        // All default phones of the main object are kept. Each type code is turned into display
        // text through the phone-type option list, and the final entry is flagged with setIsLast.
        // An empty result stores an empty list, while a failure stores an empty string, so readers
        // of phoneList can get either type.
        ArrayList phones = this.addressUtils.getAllDefaultPhones(this.sessionController, this.globalObject, true);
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
        searchEntryBean.setAttribute("phoneList", phoneList);
      }
      catch (Exception e)
      {
        searchEntryBean.setAttribute("phoneList", "");
      }
    }
  }

  public synchronized void fillEmail()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    if (searchEntryBean.getAttribute("email") == null)
    {
      try
      {
        // Only the first default mail address is shown; with none, get(0) throws and the catch
        // stores an empty string.
        ArrayList emails = this.addressUtils.getAllDefaultMailAddresses(this.sessionController, this.globalObject, true);
        searchEntryBean.setAttribute("email", ((D4wAddressEmailClientBean) emails.get(0)).getMailAddress());
      }
      catch (Exception e)
      {
        searchEntryBean.setAttribute("email", "");
      }
    }
  }

  public synchronized void fillStreet()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    if (searchEntryBean.getAttribute("street") == null)
    {
      try
      {
        // Street and first house number are joined with one space, e.g. "Main Street" and "5" give
        // "Main Street 5".
        searchEntryBean.setAttribute("street", addressData.getStreet1() + " " + addressData.getHouseNumber1());
      }
      catch (Exception e)
      {
        searchEntryBean.setAttribute("street", "");
      }
    }
  }

  /**
   * zip, city and country each keep a value already on the entry and otherwise copy it from the
   * container's address data.
   */
  public synchronized void fillZip()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    if (searchEntryBean.getAttribute("zip") == null)
    {
      try
      {
        searchEntryBean.setAttribute("zip", addressData.getZip());
      }
      catch (Exception e)
      {
        searchEntryBean.setAttribute("zip", "");
      }
    }
  }

  public synchronized void fillCity()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    if (searchEntryBean.getAttribute("city") == null)
    {
      try
      {
        searchEntryBean.setAttribute("city", addressData.getCity());
      }
      catch (Exception e)
      {
        searchEntryBean.setAttribute("city", "");
      }
    }
  }

  public synchronized void fillCountry()
  {
    SearchListEntryBean searchEntryBean = (SearchListEntryBean) listEntryBean;
    if (searchEntryBean.getAttribute("country") == null)
    {
      try
      {
        searchEntryBean.setAttribute("country", addressData.getCountry());
      }
      catch (Exception e)
      {
        searchEntryBean.setAttribute("country", "");
      }
    }
  }
}
