/*
 * Fills one export row for an address department. fillEntryBean stores the session controller, the
 * department's address data and an AddressUtils instance in fields, sets the row's icon, link and
 * related flags, then binds the typed export entry with setEntryBean and calls the fill methods.
 * Most fill methods read this class's own listEntryBean field, return early when their value is
 * already set, and write an empty string when a lookup fails. fillAddressbook resolves address
 * book, organisation and department in one folder walk, and fillOrganisation and fillDepartment
 * just call it.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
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


public class ExportListD4wAddressDepartmentDisplayController extends
		BaseAddressDisplayController
{

	/**
	 * Typed view of the row set by setEntryBean; the fill methods depend on it and on the fields
	 * below, so they must run after fillEntryBean.
	 */
	private D4wAddressExportEntryBean listEntryBean = null;

	private SessionController sessionController = null;

	private D4wAddressDataClientBean addressData = null;
	private AddressUtils addressUtils = null;

	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
			throws Exception
	{
		RoiWebUILogin login = RoiWebUILogin.getInstance(webContext
				.getHttpSession(), null);

		sessionController = login.getSessionController();
		super.fillEntryBean(webContext, entryBean);

		WebResourcesProperties wrp = WebResourcesProperties.getInstance();

		D4wAddressExportEntryBean exportEntry = (D4wAddressExportEntryBean) entryBean;

		D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) entryBean
				.getObject();

		addressData = departmentObject.getD4wAddressData();
		addressUtils = new AddressUtils();

		String smallIcon = wrp.getSmallIcon(departmentObject);

		entryBean.setSymbol(smallIcon);

		try
		{
			// More than one parent marks the department as a link; a failed lookup leaves the flag
			// unset.
			if (departmentObject.getParents().length > 1)
			{
				exportEntry.setIsLink(true);
			}

		}
		catch (Exception e)
		{
		}

		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();

		// Either an attachments or an allocation relation marks the row as related.
		if (webUIHelper.hasRelation(departmentObject,
				AttachmentsRelationObjectClientBean.CLASS_NAME)
				|| webUIHelper.hasRelation(departmentObject,
						AllocationRelationObjectClientBean.CLASS_NAME))
		{
			exportEntry.setIsRelated(true);
		}

		// The fill methods read listEntryBean, not the argument, so it is bound before they run;
		// fillOrganisation and fillDepartment come after fillAddressbook and so find their values
		// already set.
		setEntryBean(exportEntry);
		fillEmail();
		fillStreet();
		fillZip();
		fillCity();
		fillAddressbook();
		fillOrganisation();
		fillDepartment();
		fillFolderId();

	}


	public void setEntryBean(ListEntryBean entryBean)
	{
		listEntryBean = (D4wAddressExportEntryBean) entryBean;

	}

	/**
	 * Not called from fillEntryBean in this class; it overwrites the name on every call and falls
	 * back to an empty name when the object is not a department.
	 */
	public synchronized void fillName()
	{
		try
		{
			D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean
					.getObject();

			listEntryBean.setName(departmentObject.getName());
		}
		catch (Exception e)
		{
			listEntryBean.setName("");
		}

	}


	public synchronized void fillEmail()
	{
		if (listEntryBean.getEmail() != null)
		{
			return;
		}

		try
		{

			D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean
					.getObject();

			// Only the first default address is used; an empty result makes get(0) throw and
			// leaves email empty.
			ArrayList emails = addressUtils.getAllDefaultMailAddresses(
					sessionController, departmentObject, true);
			listEntryBean.setEmail(((D4wAddressEmailClientBean) emails.get(0))
					.getMailAddress());

		}
		catch (Exception e)
		{
			listEntryBean.setEmail("");
		}

	}

	public synchronized void fillStreet()
	{
		if (listEntryBean.getStreet() != null)
		{
			return;
		}

		try
		{
			D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean
					.getObject();

			// The value comes from the addressData field set in fillEntryBean; a null field or a
			// non-department object ends in an empty street.
			listEntryBean.setStreet(addressData.getStreet1() + " "
					+ addressData.getHouseNumber1());

		}
		catch (Exception e)
		{

			listEntryBean.setStreet("");
		}

	}

	public synchronized void fillZip()
	{
		if (listEntryBean.getZip() != null)
		{
			return;
		}

		try
		{
			D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean
					.getObject();

			// Same source and fallback as fillStreet, applied to the zip code.
			listEntryBean.setZip(addressData.getZip());

		}
		catch (Exception e)
		{

			listEntryBean.setZip("");
		}

	}

	public synchronized void fillCity()
	{
		if (listEntryBean.getCity() != null)
		{
			return;
		}

		try
		{
			D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean
					.getObject();

			listEntryBean.setCity(addressData.getCity());

		}
		catch (Exception e)
		{

			listEntryBean.setCity("");
		}

	}

	/**
	 * Walks the folder paths once; after both success and failure addressbook is set, so later
	 * calls, including those through fillOrganisation and fillDepartment, do nothing.
	 */
	public synchronized void fillAddressbook()
	{
		if (listEntryBean.getAddressbook() == null)
		{
			try
			{
				D4wAddressDepartmentClientBean departmentObject = 
					(D4wAddressDepartmentClientBean) listEntryBean
							.getObject();

				GlobalObjectClientBean parentFolder;

				boolean addressbookFound = false;
				boolean departmentFound = false;
				boolean orgaFound = false;

				Hashtable allFolders = departmentObject.getAllFolderPathObjects();

				// Path order follows the Hashtable and is not defined, so with several paths the
				// result can depend on which comes first.
				Enumeration enumeration = allFolders.elements();

				while (enumeration.hasMoreElements())
				{
					Vector allFolderObjects = (Vector) enumeration.nextElement();
					if(allFolderObjects != null)
					    {
					    int len = allFolderObjects.size();
					     					    
					    // Each path is read from its end toward index 0, and the walk ends at the
					    // first address book. Example: for [book, org, dept], i=2 records dept
					    // with departmentFolderId from org, i=1 records org with
					    // organisationFolderId from book, i=0 records book and stops.
					    for (int i=len -1; i >= 0; i--)
					    {
					    
					    	parentFolder = (GlobalObjectClientBean) allFolderObjects.elementAt(i);
				
					    	// Only the first department met is kept, while organisation has no
					    	// such guard, so a later organisation in the walk replaces an earlier
					    	// one.
					    	if ((!departmentFound) && (parentFolder instanceof D4wAddressDepartmentClientBean))
							{
							listEntryBean.setDepartment(((D4wAddressDepartmentClientBean) parentFolder).getName());
							listEntryBean.setDepartmentId("" + ((D4wAddressDepartmentClientBean) parentFolder)
										.getId());
								// A department or organisation at index 0 makes elementAt(-1)
								// throw, and the catch clears all seven fields.
								listEntryBean.setDepartmentFolderId(""
										+ ((GlobalObjectClientBean) allFolderObjects
												.elementAt(i - 1)).getId());
								departmentFound = true;
							}
		
							if (parentFolder instanceof D4wAddressOrganisationClientBean)
							{
								listEntryBean
										.setOrganisation(((D4wAddressOrganisationClientBean) parentFolder)
												.getName());
								listEntryBean.setOrganisationId(""
										+ ((D4wAddressOrganisationClientBean) parentFolder)
												.getId());
								listEntryBean.setOrganisationFolderId(""
										+ ((GlobalObjectClientBean) allFolderObjects
												.elementAt(i - 1)).getId());
								orgaFound = true;
							}
		
							if (parentFolder instanceof D4wAddressBookClientBean)
							{
								listEntryBean
										.setAddressbook(((D4wAddressBookClientBean) parentFolder)
												.getName());
								addressbookFound = true;
								break;
							}
					    }
					}
					if (addressbookFound)
						break;
				}

				// Parts not found become empty strings, and ids are cleared together with their
				// names.
				if (addressbookFound != true)
					listEntryBean.setAddressbook("");

				if (orgaFound != true)
				{
					listEntryBean.setOrganisation("");
					listEntryBean.setOrganisationId("");
					listEntryBean.setOrganisationFolderId("");
				}

				if (departmentFound != true)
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
		// Java monitors are reentrant, so calling the synchronized fillAddressbook from here does
		// not block.
		fillAddressbook();
	}

	public synchronized void fillDepartment()
	{
		fillAddressbook();
	}

	public synchronized void fillFolderId()
	{
		if (listEntryBean.getFolderId() != null)
		{
			return;
		}

		try
		{
			D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean
					.getObject();

			// The first parent's id is stored as text; an empty parent array makes [0] throw and
			// leaves folderId empty.
			listEntryBean.setFolderId(""
					+ departmentObject.getParents()[0]
							.getId());

		}
		catch (Exception e)
		{
			listEntryBean.setFolderId("");
		}

	}

}
