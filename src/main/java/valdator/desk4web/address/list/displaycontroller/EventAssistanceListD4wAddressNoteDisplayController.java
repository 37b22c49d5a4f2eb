/*
 * Builds one list row for an address note from the note's main object, which is either an address
 * container or an address that leads to one. fillEntryBean resolves the note, the main object, its
 * container and the container's address data into fields, then calls the fill methods, which read
 * those fields and write named attributes onto the entry. The fields must be set before any fill
 * method runs. Most fill methods do nothing when their attribute is already present, and write an
 * empty string when a lookup throws.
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
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.EventAssistanceListDisplayController;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Display Controller for address notes in the address list
 * 
 */
public class EventAssistanceListD4wAddressNoteDisplayController extends EventAssistanceListDisplayController
{
	/**
	 * Set again on every fillEntryBean call and read by the fill methods. If a fill method runs
	 * before these are set, it hits a null and its catch writes empty values.
	 */
	private SessionController            sessionController    = null;
	private OptionListHelper             optionListHelper     = null;
	private D4wAddressDataClientBean     addressData          = null;
	private AddressUtils                 addressUtils         = null;
	private D4wAddressNoteClientBean     noteObject           = null;
	private D4wAddressContainerClientBean containerObject     = null;
	private GlobalObjectClientBean       globalObject         = null;

	/**
	 * Initializes the current ListEntryBean so that all the Data is correctly formatted before
	 * presenting it in the list.
	 */
	public void fillEntryBean( WebContext webContext, ListEntryBean entryBean ) throws Exception
	{
		super.fillEntryBean( webContext, entryBean );

		RoiWebUILogin login = RoiWebUILogin.getInstance( webContext.getHttpSession(), null );
		this.sessionController = login.getSessionController();
		this.optionListHelper = new OptionListHelper( sessionController );

		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
		// The event's global object is the note itself; its main object is what the row describes.
		EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
		((EventAssistanceListEntryBean)entryBean).setLastModifier( webUIHelper.getFullNameFromLastModifier( webContext,
				eventBean.getGlobalObject() ) );

		// The cast requires the event to wrap a note; any other type throws ClassCastException out
		// of fillEntryBean, because nothing here catches it.
		this.noteObject = (D4wAddressNoteClientBean)eventBean.getGlobalObject();
		this.globalObject = this.noteObject.getMainObject();
		// A container main object is used directly. Anything else is cast to an address and its
		// container is fetched, so a third type fails that cast.
		if( this.globalObject instanceof D4wAddressContainerClientBean )
		{
			this.containerObject = (D4wAddressContainerClientBean)this.globalObject;
		}
		else
		{
			this.containerObject = ((D4wAddressClientBean)this.globalObject).getD4wAddressContainer();
		}
		// Address data always comes from the container, so street, zip, city and country describe
		// the container even when the main object is an address.
		this.addressData = this.containerObject.getD4wAddressData();

		addressUtils = new AddressUtils();

		// All these calls depend on the fields assigned above. fillName also needs containerObject
		// whenever the main object is a container.
		fillParents();
		fillNoteName();
		fillName();
		fillPhone();
		fillEmail();
		fillStreet();
		fillZip();
		fillCity();
		fillCountry();

		// The row id is the main object's id, not the note's; the note id is kept under "noteId"
		// so both stay reachable.
		listEntryBean.setId( "" + this.globalObject.getId() );
		listEntryBean.setAttribute( "noteId", "" + this.noteObject.getId() );

		WebResourcesProperties wrp = WebResourcesProperties.getInstance();
		// The icon follows the main object's type, not the note's.
		String smallIcon = wrp.getSmallIcon( this.globalObject );
		entryBean.setAttribute( "mainObjectSymbol", smallIcon );
	}

	public synchronized void fillParents()
	{
		// Every path below sets "organisation" (found, blank or failed), so the folder walk runs
		// at most once per entry bean.
		if( listEntryBean.getAttribute( "organisation" ) == null )
		{
			try
			{
				boolean departmentFound = false;
				boolean orgaFound = false;
				// Each value is a Vector holding one folder path of the main object.
				Hashtable allFolders = this.globalObject.getAllFolderPathObjects();

				for( Enumeration enumeration = allFolders.elements(); enumeration.hasMoreElements(); )
				{
					Vector allFolderObjects = (Vector)enumeration.nextElement();
					if( allFolderObjects != null )
					{
						int len = allFolderObjects.size();
						// Walks each path from its second-to-last element back toward index 0,
						// skipping the last element. For a path of size 4 it checks indices 2, 1,
						// 0.
						for( int i = len - 2; i >= 0; i-- )
						{
							GlobalObjectClientBean parentFolder = (GlobalObjectClientBean)allFolderObjects
									.elementAt( i );
							// Only the first department met while walking backwards is kept, that
							// is, the one nearest the end of the path.
							if( !departmentFound && parentFolder instanceof D4wAddressDepartmentClientBean )
							{
								this.listEntryBean.setAttribute( "department",
										((D4wAddressDepartmentClientBean)parentFolder).getName() );
								this.listEntryBean.setAttribute( "departmentId", parentFolder.getId() );
								// The folder id is taken from the element just before the match.
								// For a match at index 0, elementAt(-1) throws, and the catch then
								// blanks both names.
								this.listEntryBean
										.setAttribute( "departmentFolderId",
												((GlobalObjectClientBean)allFolderObjects
														.elementAt( i - 1 )).getId() );
								departmentFound = true;
							}
							// A match stops both this path's walk and, through the check below,
							// the walk over all remaining paths. A department already found on the
							// same path is kept.
							if( parentFolder instanceof D4wAddressOrganisationClientBean )
							{
								this.listEntryBean.setAttribute( "organisation",
										((D4wAddressOrganisationClientBean)parentFolder).getName() );
								this.listEntryBean.setAttribute( "organisationId", parentFolder.getId() );
								this.listEntryBean
										.setAttribute( "organisationFolderId",
												((GlobalObjectClientBean)allFolderObjects
														.elementAt( i - 1 )).getId() );
								orgaFound = true;
								break;
							}
						}
					}
					// Hashtable enumeration order is unspecified, so when several paths contain an
					// organisation, which one is shown depends on that order.
					if( orgaFound ) break;
				}
				// Only the names are blanked; the id attributes stay unset.
				if( !orgaFound )
				{
					this.listEntryBean.setAttribute( "organisation", "" );
				}
				if( !departmentFound )
				{
					this.listEntryBean.setAttribute( "department", "" );
				}
			}
			catch( Exception e )
			{
				this.listEntryBean.setAttribute( "organisation", "" );
				this.listEntryBean.setAttribute( "department", "" );
			}
		}
	}

	public synchronized void fillName()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		try
		{
			// A container shows its person as family name, comma, space, given name. Other main
			// objects use their display name. This method has no already-set check, so it always
			// overwrites the name.
			if( this.globalObject instanceof D4wAddressContainerClientBean )
			{
				D4wAddressPersonClientBean addressPerson = this.containerObject
						.getD4wAddressPerson();
				eventEntryBean.setName( addressPerson.getFamilyName() + ", "
						+ addressPerson.getGivenName() );
			}
			else
			{
				eventEntryBean.setName( this.globalObject.getDisplayName() );
			}
		}
		catch( Exception e )
		{
			eventEntryBean.setName( "" );
		}
	}

	public synchronized void fillNoteName()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		try
		{
			// The note's subject becomes the "noteName" attribute.
			eventEntryBean.setAttribute( "noteName", this.noteObject.getSubject() );
		}
		catch( Exception e )
		{
			eventEntryBean.setAttribute( "noteName", "" );
		}
	}

	public synchronized void fillPhone()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "phoneList" ) == null )
		{
			try
			{
				// Collects the main object's default phones.
				ArrayList phones = addressUtils.getAllDefaultPhones( this.sessionController,
						this.globalObject, true );

				ArrayList phoneList = new ArrayList();
				for( int i = 0; i < phones.size(); i++ )
				{
					AddressPhoneBean phoneBean = new AddressPhoneBean();
					// The stored type value is translated into display text through the phone
					// types option list.
					this.optionListHelper
							.setOptionListName( "MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList" );
					phoneBean.setPhoneType( this.optionListHelper
							.getTextByValue( ((D4wAddressPhoneClientBean)phones
									.get( i )).getType() ) );
					phoneBean.setCompleteNumber( ((D4wAddressPhoneClientBean)phones.get( i ))
							.getCompleteNumber() );
					// Marks the final entry. With three phones, index 2 gets isLast. An empty
					// result stores an empty list with no flag.
					if( i == phones.size() - 1 ) phoneBean.setIsLast( true );
					phoneList.add( phoneBean );
				}

				eventEntryBean.setAttribute( "phoneList", phoneList );
			}
			catch( Exception e )
			{
				// On failure a String replaces the list, so readers of "phoneList" must handle
				// both types.
				eventEntryBean.setAttribute( "phoneList", "" );
			}
		}
	}

	public synchronized void fillEmail()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "email" ) == null )
		{
			try
			{
				ArrayList emails = addressUtils.getAllDefaultMailAddresses( this.sessionController,
						this.globalObject, true );
				// Only the first default address is shown. An empty result makes get(0) throw, and
				// the catch stores an empty string.
				listEntryBean.setAttribute( "email",
						((D4wAddressEmailClientBean)emails.get( 0 )).getMailAddress() );
			}
			catch( Exception e )
			{
				listEntryBean.setAttribute( "email", "" );
			}
		}
	}

	public synchronized void fillStreet()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "street" ) == null )
		{
			try
			{
				// Street and house number are joined by one space, for example "Main St" and "5"
				// give "Main St 5".
				eventEntryBean.setAttribute( "street",
						addressData.getStreet1() + " " + addressData.getHouseNumber1() );
			}
			catch( Exception e )
			{
				eventEntryBean.setAttribute( "street", "" );
			}
		}
	}

	public synchronized void fillZip()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "zip" ) == null )
		{
			try
			{
				eventEntryBean.setAttribute( "zip", addressData.getZip() );
			}
			catch( Exception e )
			{
				eventEntryBean.setAttribute( "zip", "" );
			}
		}
	}

	public synchronized void fillCity()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "city" ) == null )
		{
			try
			{
				eventEntryBean.setAttribute( "city", addressData.getCity() );
			}
			catch( Exception e )
			{
				eventEntryBean.setAttribute( "city", "" );
			}
		}
	}

	public synchronized void fillCountry()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		// Like zip and city, country is read from the container's address data resolved in
		// fillEntryBean.
		if( eventEntryBean.getAttribute( "country" ) == null )
		{
			try
			{
				eventEntryBean.setAttribute( "country", addressData.getCountry() );
			}
			catch( Exception e )
			{
				eventEntryBean.setAttribute( "country", "" );
			}
		}
	}
}
