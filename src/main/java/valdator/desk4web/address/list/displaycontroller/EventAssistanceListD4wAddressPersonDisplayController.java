/*
 * Fills one list row for an address person shown in an event-assistance list. fillEntryBean lets
 * the superclass fill the row, reads the session, the person and its address data from the event's
 * container object, then runs the fill methods in a fixed order. The fill methods write display
 * attributes onto the inherited listEntryBean and use the session controller, option list helper,
 * address data, person and AddressUtils instance that fillEntryBean stores in fields, so they must
 * run after it. Most fill methods return early when their attribute is already set, and turn a
 * failure into empty values instead of throwing.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.displaycontroller.EventAssistanceListDisplayController;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class EventAssistanceListD4wAddressPersonDisplayController extends
		EventAssistanceListDisplayController
{

	/**
	 * Replaced on each fillEntryBean call and passed by the fill methods to AddressUtils; the
	 * option list helper is built on it.
	 */
	private SessionController sessionController = null;

	private OptionListHelper optionListHelper = null;

	private D4wAddressDataClientBean addressData = null;

	/**
	 * Taken from the container in fillEntryBean; fillEntryBean calls hasAttachments on it outside
	 * any try, so a null person throws out of fillEntryBean, while fillName turns a failure into
	 * an empty name.
	 */
	private D4wAddressPersonClientBean addressPerson = null;

	private AddressUtils addressUtils = null;

	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
			throws Exception
	{

		// The fill methods read listEntryBean rather than the entryBean argument, so they depend
		// on it referring to the same row.
		super.fillEntryBean(webContext, entryBean);

		RoiWebUILogin login = RoiWebUILogin.getInstance(webContext
				.getHttpSession(), null);
		sessionController = login.getSessionController();

		optionListHelper = new OptionListHelper(sessionController);

		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();

		EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean
				.getObject();

		((EventAssistanceListEntryBean) entryBean)
				.setLastModifier(webUIHelper.getFullNameFromLastModifier(
						webContext, eventBean.getGlobalObject()));

		// The event's global object must be an address container; any other type makes this cast
		// throw out of fillEntryBean.
		D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) eventBean
				.getGlobalObject();


		addressPerson = containerObject.getD4wAddressPerson();

		addressData = containerObject.getD4wAddressData();

		addressUtils = new AddressUtils();

		try
		{


			// A person held by more than one container is flagged as linked master data; a failed
			// lookup leaves the flag unset instead of aborting the row.
			if (addressPerson.getMyContainers().length > 1)
			{
				entryBean.setAttribute("isMasterDataLinked", "true");
			}

		}
		catch (Exception e)
		{
		}

		((DefaultEntryBean) entryBean).setHasAttachments(addressPerson
				.hasAttachments());

		((EventAssistanceListEntryBean) entryBean).setDate(addressPerson
				.getLastModifyDate());



		fillParents();

		fillName();

		fillPhone();

		// fillEmail and fillLinkSubject both set mailLinkData to true on success, so the flag is
		// set when either an email or a link was found.
		fillEmail();

		fillAddressData();

		fillLinkSubject();

	}


	/**
	 * Finds the organisation and department above the person by walking its folder paths, storing
	 * their names, their ids and the id of the folder just before each one in its path.
	 */
	public synchronized void fillParents()
	{
		// Both the success and failure paths set organisation, so once it is set, later calls skip
		// the walk.
		if (listEntryBean.getAttribute("organisation" ) != null)
		{
			return;
		}

		try
		{
			EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean
					.getObject();
			D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) eventBean
					.getGlobalObject();

			GlobalObjectClientBean parentFolder;

			boolean departmentFound = false;
			boolean orgaFound = false;

			// The paths come from a Hashtable, so their order is not defined; the search stops
			// after the first path holding an organisation, while the department may come from an
			// earlier path.
			Hashtable allFolders = containerObject.getAllFolderPathObjects();

			Enumeration enumeration = allFolders.elements();


		    while (enumeration.hasMoreElements()) 
			{
			Vector allFolderObjects = (Vector) enumeration.nextElement();
			if(allFolderObjects != null)
			    {
			    int len = allFolderObjects.size();
			    
			    // Each path is read from its end toward index 0. Example: for [a, org, dept], i=2
			    // records dept with departmentFolderId from org, then i=1 records org with
			    // organisationFolderId from a and stops.
			    for (int i=len -1; i >= 0; i--)
			    {
			    
			    	parentFolder = (GlobalObjectClientBean) allFolderObjects.elementAt(i);
		
			    	// Only the first department met is kept; later ones, in this or other paths,
			    	// are ignored.
			    	if ((!departmentFound) && (parentFolder instanceof D4wAddressDepartmentClientBean))
					{
						listEntryBean.setAttribute("department",
								((D4wAddressDepartmentClientBean) parentFolder).getName());
						listEntryBean.setAttribute("departmentId", ((D4wAddressDepartmentClientBean) parentFolder)
								.getId());
						// A match at index 0 makes elementAt(-1) throw, and the catch then clears
						// both organisation and department.
						listEntryBean.setAttribute("departmentFolderId",
								((GlobalObjectClientBean) allFolderObjects.elementAt(i - 1))
										.getId());
						departmentFound = true;
					}
					
					if (parentFolder instanceof D4wAddressOrganisationClientBean)	
					{
						listEntryBean.setAttribute("organisation",
								((D4wAddressOrganisationClientBean) parentFolder).getName());
						listEntryBean.setAttribute("organisationId", ((D4wAddressOrganisationClientBean) parentFolder)
								.getId());
						listEntryBean.setAttribute("organisationFolderId",
								((GlobalObjectClientBean) allFolderObjects.elementAt(i - 1))
										.getId());
						orgaFound = true;
						break;
					}
			    }
			}
			if (orgaFound)
				break;
			}
			
			// Parts not found become empty strings so the row always carries both attributes.
			if (orgaFound != true)
				listEntryBean.setAttribute("organisation", "");
			if (departmentFound != true)
				listEntryBean.setAttribute("department", "");
			
		}
		catch (Exception e)
		{
			listEntryBean.setAttribute("organisation", "");
			listEntryBean.setAttribute("department", "");
		}

	}



	/**
	 * Reads the addressPerson field, so it gives an empty name when fillEntryBean has not set it
	 * or the lookup fails; unlike the other fill methods it overwrites on every call.
	 */
	public synchronized void fillName()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;

		try
		{

			eventEntryBean.setName(addressPerson.getFullName());
		}
		catch (Exception e)
		{
			eventEntryBean.setName("");
		}

	}


	public synchronized void fillPhone()
	{
		EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean
				.getObject();
		GlobalObjectClientBean globalObject = null;

		// A failure here is not reported; globalObject stays null and the cast below still passes.
		try
		{
			
			globalObject = eventBean.getGlobalObject();
		
		}
		catch (Exception e)
		{
		}
		

		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		// An existing phoneList, even the empty string left by an earlier failure, skips the
		// rebuild.
		if (eventEntryBean.getAttribute("phoneList") != null)
		{
			return;
		}

		try
		{
			D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) globalObject;
			

			// Each default phone becomes a display bean with its type text and complete number; an
			// empty result stores an empty list.
			ArrayList phones = addressUtils.getAllDefaultPhones(
					sessionController, containerObject, true);
			
			ArrayList phoneList = new ArrayList();
			
			for (int i = 0 ; i < phones.size() ; i++)
			{
				AddressPhoneBean phoneBean = new AddressPhoneBean();
				// The option list name is set before every lookup, so in this loop the type code
				// is always mapped through the phone type list.
				optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
				phoneBean.setPhoneType(optionListHelper.getTextByValue(((D4wAddressPhoneClientBean) phones.get(i)).getType()));
				phoneBean.setCompleteNumber(((D4wAddressPhoneClientBean) phones.get(i)).getCompleteNumber());
				// Only the final bean is flagged: with three phones only index 2 gets isLast.
				if (i ==  phones.size()-1 )
				{
					phoneBean.setIsLast(true);
				}
				phoneList.add(phoneBean);
			}
			eventEntryBean.setAttribute("phoneList", phoneList);
			
		}
		
		catch (Exception e)
		{
			// On failure phoneList holds an empty string rather than a list.
			eventEntryBean.setAttribute("phoneList", "");
		}

	}


	public synchronized void fillEmail()
	{
		
		EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean
				.getObject();
		GlobalObjectClientBean globalObject = null;

		try
		{
			
			globalObject = eventBean.getGlobalObject();
		
		}
		catch (Exception e)
		{
		}
		

		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if (eventEntryBean.getAttribute("email") != null)
		{
			return;
		}

		try
		{
			D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) globalObject;
			
			ArrayList emails = addressUtils.getAllDefaultMailAddresses(
					sessionController, containerObject, true);

			// Only the first default address is shown; an empty result makes get(0) throw, which
			// leaves email empty and mailLinkData unset.
			eventEntryBean.setAttribute("email", ((D4wAddressEmailClientBean) emails.get(0)).getMailAddress());
			eventEntryBean.setAttribute("mailLinkData", new Boolean(true));

		}

		catch (Exception e)
		{
			eventEntryBean.setAttribute("email", "");
		}

		
		

	}


	public synchronized void fillAddressData()
	{
		
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		// addressData serves as the marker for this method: once it holds true or false, later
		// calls return at once.
		if (eventEntryBean.getAttribute("addressData") != null)
		{
			return;
		}

		try
		{

			eventEntryBean.setAttribute("street", addressData
					.getStreet1()
					+ " " + addressData.getHouseNumber1());

			eventEntryBean.setAttribute("zip", addressData.getZip());

			eventEntryBean.setAttribute("city", addressData.getCity());

			eventEntryBean.setAttribute("country", addressData.getCountry());

			// addressData becomes true when any of street, zip, city or country holds text; street
			// is a concatenation and contains at least the separating space.
			if (eventEntryBean.getAttribute("street") != null
					&& (eventEntryBean.getAttribute("street").toString()
							.length() > 0)
					|| (eventEntryBean.getAttribute("zip") != null && eventEntryBean
							.getAttribute("zip").toString().length() > 0)
					|| (eventEntryBean.getAttribute("city") != null && eventEntryBean
							.getAttribute("city").toString().length() > 0)
					|| (eventEntryBean.getAttribute("country") != null && eventEntryBean
							.getAttribute("country").toString().length() > 0))
			{
				eventEntryBean.setAttribute("addressData", new Boolean(true));
			}
		}

		catch (Exception e)
		{
			// A failure, such as a null addressData field, clears all four parts and sets
			// addressData to false.
			eventEntryBean.setAttribute("street", "");
			eventEntryBean.setAttribute("zip", "");
			eventEntryBean.setAttribute("city", "");
			eventEntryBean.setAttribute("country", "");
			eventEntryBean.setAttribute("addressData", new Boolean(false));
		}

	}


	public synchronized void fillLinkSubject()
	{
		EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean
				.getObject();
		GlobalObjectClientBean globalObject = null;

		try
		{
			
			globalObject = eventBean.getGlobalObject();
		
		}
		catch (Exception e)
		{
		}
		

		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		
		if (eventEntryBean.getAttribute("linkSubject") != null)
		{
			return;
		}

		try
		{
			D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) globalObject;
			
			

			ArrayList allLinks = addressUtils.getAllDefaultLinks(
					sessionController, containerObject, true);

			// Only the first default link is used; an empty result makes get(0) throw, leaving
			// subject and link empty and mailLinkData unset.
			D4wAddressLinkClientBean linkObject = (D4wAddressLinkClientBean) allLinks
					.get(0);

			eventEntryBean.setAttribute("linkSubject", linkObject.getSubject());
			
			eventEntryBean.setAttribute("link", linkObject.getLink());
			
			eventEntryBean.setAttribute("mailLinkData", new Boolean(true));

		}

		catch (Exception e)
		{
			eventEntryBean.setAttribute("linkSubject", "");
			eventEntryBean.setAttribute("link", "");
		}
	}

}
