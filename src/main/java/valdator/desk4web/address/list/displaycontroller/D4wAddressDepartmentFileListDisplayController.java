/*
 * Fills one department's list entry with its icon, organisation, phones, email, postal address and
 * first link, writing most values into the entry's named attributes. fillEntryBean is the entry
 * point: it gets the session controller, stores the entry and helper objects in fields, then calls
 * the fill methods in a fixed order, and each of those reads the fields. Each fill method skips
 * its work when its attribute is already present. Each writes blank values when a lookup throws,
 * so one failed lookup does not stop the rest of the entry from filling.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressDepartmentFileListEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

/**
 * Diese Klasse kann dazu benutzt werden, um die Ausgabe in der Liste zu
 * steuern.
 */
public class D4wAddressDepartmentFileListDisplayController extends BaseAddressDisplayController  {
	/**
	 * Entry being filled; set by setEntryBean and read by every fill method, so those methods need
	 * setEntryBean (normally via fillEntryBean) to have run first.
	 */
	private D4wAddressDepartmentFileListEntryBean	listEntryBean		= null;
	private SessionController						sessionController	= null;
	/**
	 * Bound to the current session's controller; fillPhone uses it to turn phone type values into
	 * display text.
	 */
	private OptionListHelper						optionListHelper	= null;
	/**
	 * Address record shared by fillEntryBean and fillAddressData; replaced on each fillEntryBean
	 * call.
	 */
	private D4wAddressDataClientBean				addressData			= null;
	/**
	 * Created anew in each fillEntryBean call before fillPhone and fillEmail use it.
	 */
	private AddressUtils 							addressUtils		= null;

	public void fillEntryBean(WebContext webContext,ListEntryBean entryBean)
	throws Exception {
		super.fillEntryBean(webContext, entryBean);
		// The login object is looked up from the HTTP session so the fill methods work with this
		// user's session controller.
		RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
		sessionController = login.getSessionController();
		optionListHelper = new OptionListHelper(sessionController);
		WebResourcesProperties wrp = WebResourcesProperties.getInstance();

		D4wAddressDepartmentFileListEntryBean departmentEntry = (D4wAddressDepartmentFileListEntryBean) entryBean;

		// get the corresponding element of the talkbackobject
		D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) departmentEntry.getObject();
		// Must run before the fill methods below, which read the entry from the field rather than
		// from the parameter.
		setEntryBean(entryBean);

		// set the smallicon of the department-document
		String smallIcon = wrp.getSmallIcon(departmentObject);
		entryBean.setSymbol(smallIcon);

		// set the addressData if exist
		if (departmentEntry.getAddressData() == null) {
			// Address data is loaded from the department only once and then kept on the entry;
			// later calls take the else branch, so the link and related flags below are also set
			// only on that first pass.
			addressData = departmentObject.getD4wAddressData();
			departmentEntry.setAddressData(addressData);

			// display link-icon if the department has more than one parent
			try {
				// More than one parent marks the entry as a link; a failing parent lookup just
				// leaves the flag unset.
				if (departmentObject.getParents().length > 1) {	departmentEntry.setIsLink(true); }
			}  catch (Exception e) {}

			// display related icon if the department has related elements
			RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
			// Either an attachments or an allocation relation is enough to mark the entry as
			// related.
			if (webUIHelper.hasRelation(departmentObject,AttachmentsRelationObjectClientBean.CLASS_NAME) ||
				webUIHelper.hasRelation(departmentObject,AllocationRelationObjectClientBean.CLASS_NAME)) { departmentEntry.setIsRelated(true); }
		} else {
			addressData = departmentEntry.getAddressData();
		}
		// fill all data in the entrybean
		addressUtils = new AddressUtils();
		// fillPhone and fillEmail depend on the addressUtils created just above, and
		// fillAddressData on the addressData field set in the branch above.
		fillParents();
		fillPhone();
		fillEmail();
		fillAddressData();
		fillLinkSubject();
	} // end of fillEntryBean


	/**
	 * set the corresponding entrybean
	 */
	public void setEntryBean(ListEntryBean listEntryBean) {
		this.listEntryBean = (D4wAddressDepartmentFileListEntryBean) listEntryBean;
	}

	/**
	 * set the parents if not set
	 */
	public synchronized void fillParents() {
		// The organisation attribute doubles as the done marker, so once set, even to "", the
		// parent chain is not walked again.
		if (listEntryBean.getAttribute("organisation") == null) {
			try {
				// get the corresponding element of the talkbackobject
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();
				// Only the first parent is followed; any further parents of a linked department
				// are ignored here.
				GlobalObjectClientBean globalObject = departmentObject.getParents()[0];

				if (globalObject instanceof D4wAddressOrganisationClientBean ) {
					listEntryBean.setAttribute("organisation",((D4wAddressOrganisationClientBean) globalObject).getName());
					listEntryBean.setAttribute("organisationId",globalObject.getId());
					// The folder id is the id of the organisation's own first parent.
					listEntryBean.setAttribute("organisationFolderId",globalObject.getParents()[0].getId());
				} else {
					// Climbs first parents until an organisation appears; e.g. for a
					// sub-department under a department under an organisation, globalObject starts
					// at the department, the loop steps once to the organisation, writes its
					// attributes and ends.
					while (!(globalObject instanceof D4wAddressOrganisationClientBean )) {
						globalObject = globalObject.getParents()[0];
						if (globalObject instanceof D4wAddressOrganisationClientBean ) {
							listEntryBean.setAttribute("organisation",((D4wAddressOrganisationClientBean) globalObject).getName());
							listEntryBean.setAttribute("organisationId",globalObject.getId());
							listEntryBean.setAttribute("organisationFolderId",globalObject.getParents()[0].getId());
						}
					}
				}
			}
			catch (Exception e) {
				// Reached when a parent array is empty or a lookup fails; the blank organisation
				// keeps later calls from retrying.
				listEntryBean.setAttribute("organisation", "");
				listEntryBean.setAttribute("department", "");
			}
		}
	} // end of fillParents

	/**
	 * set the phone- and mobileNumber if not set
	 */
	public synchronized void fillPhone() {
		if (listEntryBean.getAttribute("phoneList") == null) {
			try {
				// get the corresponding element of the talkbackobject
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();

				ArrayList phones = addressUtils.getAllDefaultPhones(sessionController, departmentObject,true);

				ArrayList phoneList = new ArrayList();
				// An empty phone list leaves an empty list in the attribute rather than "".
				for (int i = 0; i < phones.size(); i++) {
					AddressPhoneBean phoneBean = new AddressPhoneBean();
					optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
					// The stored type value is mapped to its display text through the phone-types
					// option list.
					phoneBean.setPhoneType(optionListHelper.getTextByValue(((D4wAddressPhoneClientBean)phones.get(i)).getType()));
					phoneBean.setCompleteNumber(((D4wAddressPhoneClientBean)phones.get(i)).getCompleteNumber());
					// Only the final element is flagged; with three phones only index 2 gets
					// isLast.
					if (i == phones.size()-1) phoneBean.setIsLast(true);
					phoneList.add(phoneBean);
				}
				listEntryBean.setAttribute("phoneList",phoneList);

			} catch (Exception e) {
				// On failure the attribute holds an empty String instead of a list, so readers of
				// phoneList can get either type.
				listEntryBean.setAttribute("phoneList", "");
			}
		}
	} // end of fillPhone


	/**
	 * set the email if not set
	 */
	public synchronized void fillEmail() {
		if (listEntryBean.getAttribute("email") == null) {
			try {
				// get the corresponding element of the talkbackobject
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();

				ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController, departmentObject,true);
				// Only the first default address is shown; with none, get(0) throws and the catch
				// leaves email "" without setting mailLinkData.
				listEntryBean.setAttribute("email",((D4wAddressEmailClientBean)emails.get(0)).getMailAddress());
				// fillLinkSubject also sets this flag, each only after a successful lookup.
				listEntryBean.setAttribute("mailLinkData",new Boolean(true));

			} catch (Exception e) {
				listEntryBean.setAttribute("email", "");
			}
		}
	} // end of fillEmail

	/**
	 * set the address if not set
	 */

	public synchronized void fillAddressData() {
		// The check uses the addressData attribute, a Boolean flag, not the address object held on
		// the entry.
		if (listEntryBean.getAttribute("addressData") == null) {
			try {
				// get the corresponding element of the talkbackobject
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();

				// create only one instance
				if (addressData == null)  addressData = departmentObject.getD4wAddressData();

				// Street and house number are joined with a space, e.g. "Main Street" and "12"
				// give "Main Street 12".
				listEntryBean.setAttribute("street",addressData.getStreet1() +  " " + addressData.getHouseNumber1());
				listEntryBean.setAttribute("zip",addressData.getZip());
				listEntryBean.setAttribute("city",addressData.getCity());
				listEntryBean.setAttribute("country",addressData.getCountry());
				listEntryBean.setAttribute("addressData",new Boolean(true));

			} catch (Exception e) {
				listEntryBean.setAttribute("street", "");
				listEntryBean.setAttribute("zip", "");
				listEntryBean.setAttribute("city", "");
				listEntryBean.setAttribute("country", "");
				// Storing false rather than leaving the flag null marks the attempt as done, so
				// later calls do not query again.
				listEntryBean.setAttribute("addressData",new Boolean(false));
			}
		}
	} // end of fillAddressData

	/**
	 * set the linkSubject and the link if not set
	 */
	public synchronized void fillLinkSubject() {
		if (listEntryBean.getAttribute("linkSubject") == null){
			try {
				// get the corresponding element of the talkbackobject
				D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) listEntryBean.getObject();

				// Only the first link is shown; an empty array throws here and the catch blanks
				// both subject and link.
				D4wAddressLinkClientBean linkBean =  departmentObject.getAllD4wAddressLink(true)[0];
				listEntryBean.setAttribute("linkSubject",linkBean.getSubject());
				listEntryBean.setAttribute("link",linkBean.getLink());
				listEntryBean.setAttribute("mailLinkData",new Boolean(true));

			} catch (Exception e) {
				listEntryBean.setAttribute("linkSubject","");
				listEntryBean.setAttribute("link","");
			}
		}
	} // end of fillLinkSubject

}
