/*
 * Fills one export list row for an organisation shown inside a mailing-list folder. fillEntryBean
 * gets the session and caches the organisation's address data and an AddressUtils in fields. It
 * picks the row icon from the mailing-list relation to the folder being shown and flags the row as
 * a link or as related. It then binds the entry bean and runs the fill methods. Each fill method
 * writes its column only while that column is still null, and writes an empty string when reading
 * the value throws, so one failing column does not stop the others.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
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

public class MailingListListD4wAddressOrganisationDisplayController extends
		BaseAddressDisplayController
{
	
	/**
	 * The row the fill methods write to; it is set by setEntryBean, and each fill method throws a
	 * NullPointerException if it is called before this is set.
	 */
	private D4wAddressExportEntryBean listEntryBean = null;
	/**
	 * Taken from the login in fillEntryBean and passed by fillEmail to the default mail address
	 * lookup.
	 */
	private SessionController sessionController = null;
	
	// cache
	private D4wAddressDataClientBean addressData = null;
	private AddressUtils addressUtils = null;
	
	public MailingListListD4wAddressOrganisationDisplayController()
	{
		super();
	}
	
	/**
	 * Casts the entry bean to D4wAddressExportEntryBean and its object to
	 * D4wAddressOrganisationClientBean, so a row of any other type throws a ClassCastException out
	 * of this method.
	 */
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
			throws Exception
	{
		RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
		sessionController = login.getSessionController();
		super.fillEntryBean(webContext, entryBean);
		
		// load webresources.properties
		WebResourcesProperties wrp = WebResourcesProperties.getInstance();
		
		// cast entry-bean
		D4wAddressExportEntryBean exportEntry = (D4wAddressExportEntryBean) entryBean;
		
		// cast object
		D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) entryBean.getObject();
		// Cached in a field because fillStreet, fillZip and fillCity read it from here rather than
		// from the row's object.
		addressData = organisationObject.getD4wAddressData();
		addressUtils = new AddressUtils();
		RelationObjectClientBean[] relations = null;
		String smallIcon = null;
		// The upper-cased class name is part of the icon key; for example, a class name "Org"
		// gives valdator.roiwebui.listicons.ORG or valdator.roiwebui.listicons.ORG_USECHILDS.
		String praefix = organisationObject.getClassName().toUpperCase();
		
		// get the id of the mailing list folder this entry is shown in
		int folderId = exportEntry.getParentObject().getId().intValue();
		
		// try to get the relation to the parent folder
		relations = organisationObject.getLeftwardRelations(D4wAddressMailingListRelationClientBean.CLASS_NAME);
		// Only a relation whose left object is the folder being shown decides the icon; with no
		// such relation, smallIcon stays null and the row gets a null symbol.
		for (int i = 0, len = relations.length; i < len; i++)
		{
			if (relations[i].getLeftObject().getId().intValue() == folderId)
			{
				if (((D4wAddressMailingListRelationClientBean) relations[i]).getUseChilds())
				{
					// mark with symbol
					smallIcon = wrp.getText(null, "valdator.roiwebui.listicons." + praefix + "_USECHILDS");
				}
				else
				{
					// set normal small icon
					smallIcon = wrp.getText(null, "valdator.roiwebui.listicons." + praefix);
				}
				// The first matching relation decides the icon, and any later relation to the same
				// folder is ignored.
				break;
			}
		}
		
		// set line symbol
		entryBean.setSymbol(smallIcon);
		
		// mark address with link - if it is in more than one folder
		try
		{
			Object[] parents = organisationObject.getParents();
			// More than one parent means the organisation sits in several folders; two parents set
			// the link flag, one parent does not, and a failure while reading the parents leaves
			// the flag unchanged.
			if (parents.length > 1)
			{
				exportEntry.setIsLink(true);
			}
		}
		catch (Exception e)
		{
			// nothing to do
		}
		
		// set as related if has relations
		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
		// Either an attachments relation or an allocation relation marks the row as related.
		if (webUIHelper.hasRelation(organisationObject, AttachmentsRelationObjectClientBean.CLASS_NAME)
				|| webUIHelper.hasRelation(organisationObject, AllocationRelationObjectClientBean.CLASS_NAME))
		{
			exportEntry.setIsRelated(true);
		}
		
		// bind entry bean
		this.setEntryBean(exportEntry);
		
		// fill data
		fillEmail();
		fillStreet();
		fillZip();
		fillCity();
		fillAddressbook();
		fillFolderId();
	}
	
	/**
	 * Casts the argument, so binding anything other than a D4wAddressExportEntryBean throws a
	 * ClassCastException.
	 */
	public void setEntryBean(ListEntryBean entryBean)
	{
		this.listEntryBean = (D4wAddressExportEntryBean) entryBean;
	}
	
	/**
	 * fillEntryBean in this class does not call this method; unlike the other fill methods it has
	 * no null guard, so it overwrites the name on every call.
	 */
	public synchronized void fillName()
	{
		try
		{
			D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
			listEntryBean.setName(organisationObject.getName());
		}
		catch (Exception e)
		{
			listEntryBean.setName("");
		}
	}
	
	public synchronized void fillEmail()
	{
		// The null guard keeps a value already on the row; an empty string left by an earlier
		// failure also counts as set, so that lookup is not retried.
		if (listEntryBean.getEmail() == null)
		{
			try
			{
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController, organisationObject.getD4wAddressContainer(),
						true);
				// Only the first default address is used; an empty list makes get(0) throw, and
				// the catch turns that into an empty email.
				listEntryBean.setEmail(((D4wAddressEmailClientBean) emails.get(0)).getMailAddress());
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
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				// Joins street and house number with one space, so "Main Street" and "5" give
				// "Main Street 5"; it reads the address data cached by the last fillEntryBean
				// call.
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
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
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
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				listEntryBean.setCity(addressData.getCity());
			}
			catch (Exception e)
			{
				listEntryBean.setCity("");
			}
		}
	}
	
	public synchronized void fillAddressbook()
	{
		if (listEntryBean.getAddressbook() == null)
		{
			try
			{
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				
				boolean addressbookFound = false;
				
				// Each value is a Vector of folder objects along one folder path; Hashtable
				// enumeration order is unspecified, so with several paths the address book comes
				// from whichever path is enumerated first.
				Hashtable allFolders = organisationObject.getAllFolderPathObjects();
				Enumeration enumeration = allFolders.elements();
				while (enumeration.hasMoreElements())
				{
					Vector allFolderObjects = (Vector) enumeration.nextElement();
					if (allFolderObjects != null)
					{
						// Scans each path from its last element toward the first and stops at the
						// first address book, so a path [book A, folder, book B] yields B.
						for (int i = allFolderObjects.size() - 1; i >= 0; i--)
						{
							GlobalObjectClientBean parentFolder = (GlobalObjectClientBean) allFolderObjects.elementAt(i);
							if (parentFolder instanceof D4wAddressBookClientBean)
							{
								listEntryBean.setAddressbook(((D4wAddressBookClientBean) parentFolder).getName());
								addressbookFound = true;
								break;
							}
						}
					}
					
					if (addressbookFound)
					{
						break;
					}
				}
				
				// With no address book on any path, the column becomes an empty string, so the
				// null guard skips this lookup on later calls.
				if (!addressbookFound)
				{
					listEntryBean.setAddressbook("");
				}
			}
			catch (Exception e)
			{
				listEntryBean.setAddressbook("");
			}
		}
	}
	
	public synchronized void fillFolderId()
	{
		if (listEntryBean.getFolderId() == null)
		{
			try
			{
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				// Uses the id of the first parent, as a string; an organisation with no parents
				// throws on index 0 and gets an empty folder id.
				listEntryBean.setFolderId("" + organisationObject.getParents()[0].getId());
			}
			catch (Exception e)
			{
				listEntryBean.setFolderId("");
			}
		}
	}
	
}
