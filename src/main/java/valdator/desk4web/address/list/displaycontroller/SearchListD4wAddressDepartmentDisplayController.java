/*
 * Fills one search-result row for a department, storing each value as a named attribute on the
 * inherited listEntryBean. fillEntryBean runs the superclass fill, gets the session and an
 * option-list helper, and caches the department's address data and an AddressUtils. It then fills
 * parents, phones, email, address data and link, in that order. Each fill method runs only while
 * its guard attribute is still null, and falls back to empty values when a lookup throws. The
 * email fill and the link fill both set mailLinkData to true, and neither sets it to false, so it
 * is true when either an email or a link was found.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.displaycontroller.SearchListDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

public class SearchListD4wAddressDepartmentDisplayController extends
		SearchListDisplayController
{
	
	/**
	 * Passed to the AddressUtils lookups for default phones, mail addresses and links.
	 */
	private SessionController sessionController = null;
	/**
	 * Rebuilt on each fillEntryBean call; fillPhone uses it to turn phone type values into display
	 * text.
	 */
	private OptionListHelper optionListHelper = null;
	
	// cache
	private D4wAddressDataClientBean addressData = null;
	private AddressUtils addressUtils = null;
	
	public SearchListD4wAddressDepartmentDisplayController()
	{
		super();
	}
	
	/**
	 * Casts the row's object to D4wAddressDepartmentClientBean, so a row of any other type throws
	 * a ClassCastException out of this method.
	 */
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
			throws Exception
	{
		super.fillEntryBean(webContext, entryBean);
		
		RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
		sessionController = login.getSessionController();
		optionListHelper = new OptionListHelper(sessionController);
		
		// cast object
		D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) entryBean.getObject();
		// Cached because fillAddressData reads this field, not the row's object.
		addressData = departmentObject.getD4wAddressData();
		addressUtils = new AddressUtils();
		
		// fill data
		fillParents();
		fillPhone();
		fillEmail();
		fillAddressData();
		fillLinkSubject();
	}
	
	public synchronized void fillParents()
	{
		// The organisation attribute is the guard; both the success path and the catch set it, so
		// after one completed run later calls skip this method.
		if (listEntryBean.getAttribute("organisation") == null)
		{
			try
			{
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
				
				// Only the direct parent can be recorded as the department; a department under D1,
				// which is under organisation O, gets department D1 and organisation O, and any
				// departments between D1 and O are not recorded.
				GlobalObjectClientBean globalObject = departmentObject.getParents()[0];
				if (globalObject instanceof D4wAddressDepartmentClientBean)
				{
					listEntryBean.setAttribute("department", ((D4wAddressDepartmentClientBean) globalObject).getName());
					listEntryBean.setAttribute("departmentId", globalObject.getId());
					// Holds the id of the direct parent's own first parent.
					listEntryBean.setAttribute("departmentFolderId", globalObject.getParents()[0].getId());
				}
				else
					listEntryBean.setAttribute("department", "");
				
				if (globalObject instanceof D4wAddressOrganisationClientBean)
				{
					listEntryBean.setAttribute("organisation", ((D4wAddressOrganisationClientBean) globalObject).getName());
					listEntryBean.setAttribute("organisationId", globalObject.getId());
					listEntryBean.setAttribute("organisationFolderId", globalObject.getParents()[0].getId());
				}
				else
				{
					// Climbs through first parents until an organisation is found; if an object
					// along the way has no first parent, the resulting exception reaches the
					// catch.
					while (!(globalObject instanceof D4wAddressOrganisationClientBean))
					{
						globalObject = globalObject.getParents()[0];
						if (globalObject instanceof D4wAddressOrganisationClientBean)
						{
							listEntryBean.setAttribute("organisation", ((D4wAddressOrganisationClientBean) globalObject).getName());
							listEntryBean.setAttribute("organisationId", globalObject.getId());
							listEntryBean.setAttribute("organisationFolderId", globalObject.getParents()[0].getId());
						}
					}
				}
			}
			catch (Exception e)
			{
				// Resets both names, overwriting a department name set before the failure; id
				// attributes already set stay as they are.
				listEntryBean.setAttribute("organisation", "");
				listEntryBean.setAttribute("department", "");
			}
		}
	}
	
	public synchronized void fillName()
	{
		try
		{
			D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
			listEntryBean.setName(departmentObject.getName());
		}
		catch (Exception e)
		{
			listEntryBean.setName("");
		}
	}
	
	public synchronized void fillPhone()
	{
		if (listEntryBean.getAttribute("phoneList") == null)
		{
			try
			{
				// get phone-list
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
				ArrayList phones = addressUtils.getAllDefaultPhones(sessionController, departmentObject, true);
				
				// fill phone-list
				ArrayList phoneList = new ArrayList();
				AddressPhoneBean phoneBean;
				// Each default phone becomes an AddressPhoneBean holding its translated type and
				// its complete number; three phones give three beans with only index 2 marked
				// last, and no phones give an empty list.
				for (int i = 0; i < phones.size(); i++)
				{
					phoneBean = new AddressPhoneBean();
					optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
					phoneBean.setPhoneType(optionListHelper.getTextByValue(((D4wAddressPhoneClientBean) phones.get(i)).getType()));
					phoneBean.setCompleteNumber(((D4wAddressPhoneClientBean) phones.get(i)).getCompleteNumber());
					if (i == (phones.size() - 1))
					{
						phoneBean.setIsLast(true);
					}
					phoneList.add(phoneBean);
				}
				
				// set attribut in entry-bean
				listEntryBean.setAttribute("phoneList", phoneList);
			}
			catch (Exception e)
			{
				// On failure this attribute holds an empty string instead of a list, so readers of
				// phoneList must handle both types.
				listEntryBean.setAttribute("phoneList", "");
			}
		}
	}
	
	public synchronized void fillEmail()
	{
		if (listEntryBean.getAttribute("email") == null)
		{
			try
			{
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
				// Only the first default address is shown; an empty list makes get(0) throw, which
				// leaves email empty and mailLinkData unchanged.
				ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController, departmentObject, true);
				
				// set first mail-address occurrency
				listEntryBean.setAttribute("email", ((D4wAddressEmailClientBean) emails.get(0)).getMailAddress());
				listEntryBean.setAttribute("mailLinkData", new Boolean(true));
			}
			catch (Exception e)
			{
				listEntryBean.setAttribute("email", "");
			}
		}
	}
	
	public synchronized void fillAddressData()
	{
		if (listEntryBean.getAttribute("addressData") == null)
		{
			try
			{
				// Missing parts are left out, so the street is empty when neither street nor house number is set.
				StringUtils su = new StringUtils();
				// For example, street "Main Street" with house number "" becomes "Main Street "
				// and then "Main Street" after trim.
				listEntryBean.setAttribute("street", (su.getStrValue(addressData.getStreet1()) + " " + su.getStrValue(addressData.getHouseNumber1())).trim());
				listEntryBean.setAttribute("zip", addressData.getZip());
				listEntryBean.setAttribute("city", addressData.getCity());
				listEntryBean.setAttribute("country", addressData.getCountry());
				
				// set only if any value are set
				if (listEntryBean.getAttribute("street") != null && listEntryBean.getAttribute("street").toString().length() > 0
						|| listEntryBean.getAttribute("zip") != null && listEntryBean.getAttribute("zip").toString().length() > 0
						|| listEntryBean.getAttribute("city") != null && listEntryBean.getAttribute("city").toString().length() > 0
						|| listEntryBean.getAttribute("country") != null && listEntryBean.getAttribute("country").toString().length() > 0)
				{
					// Set only when at least one of street, zip, city or country is non-empty;
					// when all are empty the guard stays null and the next call computes them
					// again, while the failure path sets false and is not retried.
					listEntryBean.setAttribute("addressData", new Boolean(true));
				}
			}
			catch (Exception e)
			{
				listEntryBean.setAttribute("street", "");
				listEntryBean.setAttribute("zip", "");
				listEntryBean.setAttribute("city", "");
				listEntryBean.setAttribute("country", "");
				listEntryBean.setAttribute("addressData", new Boolean(false));
			}
		}
	}
	
	public synchronized void fillLinkSubject()
	{
		if (listEntryBean.getAttribute("linkSubject") == null)
		{
			try
			{
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
				ArrayList links = addressUtils.getAllDefaultLinks(sessionController, departmentObject, true);
				// Only the first default link is used; an empty list throws on get(0), so both
				// link attributes become empty strings and mailLinkData is left unchanged.
				D4wAddressLinkClientBean linkObject = (D4wAddressLinkClientBean) links.get(0);
				listEntryBean.setAttribute("linkSubject", linkObject.getSubject());
				listEntryBean.setAttribute("link", linkObject.getLink());
				listEntryBean.setAttribute("mailLinkData", new Boolean(true));
			}
			catch (Exception e)
			{
				listEntryBean.setAttribute("linkSubject", "");
				listEntryBean.setAttribute("link", "");
			}
		}
	}
	
}
