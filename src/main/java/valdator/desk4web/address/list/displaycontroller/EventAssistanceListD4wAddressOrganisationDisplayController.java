/*
 * Builds one list row for an organisation from its phones, email, address data and default link.
 * fillEntryBean stores the session controller, an option list helper, the organisation's address
 * data and an AddressUtils in fields, then runs the four fill methods in order. The phone, email
 * and link methods fetch the organisation again from the event bean. Phones and emails are looked
 * up on its address container, links on the organisation itself. Each fill method skips its work
 * when its attribute is already set, and writes empty values when anything throws.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.displaycontroller.EventAssistanceListDisplayController;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

/**
 * Display Controller for organisations in the address list
 * 
 */
public class EventAssistanceListD4wAddressOrganisationDisplayController extends
		EventAssistanceListDisplayController
{
	/**
	 * Assigned in fillEntryBean before the fill calls, which read them without null checks beyond
	 * their catch blocks.
	 */
	private SessionController        sessionController = null;
	private OptionListHelper         optionListHelper = null;
	private D4wAddressDataClientBean addressData = null;
	private AddressUtils             addressUtils = null;

	/**
	 * Initializes the current ListEntryBean so that all the Data is correctly formatted before
	 * presenting it in the list.
	 */
	public void fillEntryBean( WebContext webContext, ListEntryBean entryBean ) throws Exception
	{
		super.fillEntryBean( webContext, entryBean );

		RoiWebUILogin login = RoiWebUILogin.getInstance( webContext.getHttpSession(), null );
		this.sessionController = login.getSessionController();
		this.optionListHelper = new OptionListHelper( this.sessionController );

		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
		EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
		((EventAssistanceListEntryBean)entryBean).setLastModifier( webUIHelper.getFullNameFromLastModifier( webContext,
				eventBean.getGlobalObject() ) );

		// The event must wrap an organisation. Otherwise ClassCastException leaves fillEntryBean
		// uncaught, unlike the fill methods, which catch.
		D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean)eventBean.getGlobalObject();
		// Address data is taken from the organisation directly, not from its container.
		this.addressData = organisationObject.getD4wAddressData();
		this.addressUtils = new AddressUtils();

		fillPhone();
		fillEmail();
		fillAddressData();
		fillLinkSubject();
	}

	public synchronized void fillPhone()
	{
		EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
		GlobalObjectClientBean globalObject = null;
		try
		{
			// A failure is swallowed and leaves globalObject null. The later call on it then
			// throws inside the guarded block, which stores an empty phoneList.
			globalObject = eventBean.getGlobalObject();
		}
		catch( Exception e )
		{
		}
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "phoneList" ) == null )
		{
			try
			{
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean)globalObject;
				// Default phones come from the organisation's container.
				ArrayList phones = this.addressUtils.getAllDefaultPhones( this.sessionController,
						organisationObject.getD4wAddressContainer(), true );

				ArrayList phoneList = new ArrayList();
				for( int i = 0; i < phones.size(); i++ )
				{
					AddressPhoneBean phoneBean = new AddressPhoneBean();
					optionListHelper
							.setOptionListName( "MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList" );
					phoneBean.setPhoneType( optionListHelper
							.getTextByValue( ((D4wAddressPhoneClientBean)phones
									.get( i )).getType() ) );
					phoneBean.setCompleteNumber( ((D4wAddressPhoneClientBean)phones.get( i ))
							.getCompleteNumber() );
					// Flags the final phone. With two phones, index 1 gets isLast.
					if( i == phones.size() - 1 ) phoneBean.setIsLast( true );
					phoneList.add( phoneBean );
				}

				eventEntryBean.setAttribute( "phoneList", phoneList );
			}
			catch( Exception e )
			{
				eventEntryBean.setAttribute( "phoneList", "" );
			}
		}
	}

	public synchronized void fillEmail()
	{
		EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
		GlobalObjectClientBean globalObject = null;
		try
		{
			globalObject = eventBean.getGlobalObject();
		}
		catch( Exception e )
		{
		}
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "email" ) == null )
		{
			try
			{
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean)globalObject;
				ArrayList emails = this.addressUtils.getAllDefaultMailAddresses( this.sessionController,
						organisationObject.getD4wAddressContainer(), true );
				eventEntryBean.setAttribute( "email",
						((D4wAddressEmailClientBean)emails.get( 0 )).getMailAddress() );
				// "mailLinkData" is only set on success and is left untouched on failure, so a
				// later successful link lookup can still set it.
				eventEntryBean.setAttribute( "mailLinkData", new Boolean( true ) );
			}
			catch( Exception e )
			{
				eventEntryBean.setAttribute( "email", "" );
			}
		}
	}

	public synchronized void fillAddressData()
	{
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		// "addressData" is written only when some field is non-empty. If all four are empty it
		// stays unset, and the next call repeats the lookups.
		if( eventEntryBean.getAttribute( "addressData" ) == null )
		{
			try
			{
				eventEntryBean.setAttribute( "street", this.addressData.getStreet1() + " "
						+ this.addressData.getHouseNumber1() );
				eventEntryBean.setAttribute( "zip", this.addressData.getZip() );
				eventEntryBean.setAttribute( "city", this.addressData.getCity() );
				eventEntryBean.setAttribute( "country", this.addressData.getCountry() );
				// A single non-empty field is enough. For example, only zip "12345" still sets the
				// flag to true.
				if( (eventEntryBean.getAttribute( "street" ) != null && eventEntryBean
						.getAttribute( "street" ).toString().length() > 0)
						|| (eventEntryBean.getAttribute( "zip" ) != null && eventEntryBean
								.getAttribute( "zip" ).toString().length() > 0)
						|| (eventEntryBean.getAttribute( "city" ) != null && eventEntryBean
								.getAttribute( "city" ).toString().length() > 0)
						|| (eventEntryBean.getAttribute( "country" ) != null && eventEntryBean
								.getAttribute( "country" ).toString().length() > 0) )
				{
					eventEntryBean.setAttribute( "addressData", new Boolean( true ) );
				}
			}
			catch( Exception e )
			{
				// Failure writes false, so the guard above sees a value and the lookups do not run
				// again.
				eventEntryBean.setAttribute( "street", "" );
				eventEntryBean.setAttribute( "zip", "" );
				eventEntryBean.setAttribute( "city", "" );
				eventEntryBean.setAttribute( "country", "" );
				eventEntryBean.setAttribute( "addressData", new Boolean( false ) );
			}
		}
	}

	public synchronized void fillLinkSubject()
	{
		EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
		GlobalObjectClientBean globalObject = null;
		try
		{
			globalObject = eventBean.getGlobalObject();
		}
		catch( Exception e )
		{
		}
		EventAssistanceListEntryBean eventEntryBean = listEntryBean;
		if( eventEntryBean.getAttribute( "linkSubject" ) == null )
		{
			try
			{
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean)globalObject;
				// Takes the organisation's first default link. An empty result makes get(0) throw,
				// and the catch blanks subject and link.
				D4wAddressLinkClientBean linkObject = (D4wAddressLinkClientBean)addressUtils
						.getAllDefaultLinks( this.sessionController, organisationObject, true ).get(
								0 );
				eventEntryBean.setAttribute( "linkSubject", linkObject.getSubject() );
				eventEntryBean.setAttribute( "link", linkObject.getLink() );
				// Shares "mailLinkData" with fillEmail: either one succeeding sets it to true.
				eventEntryBean.setAttribute( "mailLinkData", new Boolean( true ) );
			}
			catch( Exception e )
			{
				eventEntryBean.setAttribute( "linkSubject", "" );
				eventEntryBean.setAttribute( "link", "" );
			}
		}
	}
}
