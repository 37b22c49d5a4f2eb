package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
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
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.displaycontroller.SearchListDisplayController;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the DisplayController for the SearchListPage, for all results,
 * that are from the type D4wAddressPerson.
 */
public class SearchListD4wAddressPersonDisplayController extends
		SearchListDisplayController {

	/**
	 * Per-call state: fillEntryBean overwrites these fields before the fill methods read them, so
	 * one instance serves only one entry at a time.
	 */
	private SessionController sessionController = null;
	private OptionListHelper optionListHelper = null;
	private D4wAddressDataClientBean addressData = null;
	private D4wAddressPersonClientBean addressPerson = null;
	private AddressUtils addressUtils = null;

	/**
	 * fill the most Details of the All D4wAddressContainerClientBeans to an
	 * ListEntryBean
	 * 
	 * @param webContext
	 *            WebContext
	 * @param entryBean
	 *            ListEntryBean
	 * @exception Exception
	 */
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
			throws Exception {
		// get the object (D4wContainerClientBean) to "fill"
		D4wAddressContainerClientBean containerObject;
		// The entry object must be a D4wAddressContainerClientBean; any other type throws
		// ClassCastException out of this method.
		containerObject = (D4wAddressContainerClientBean) entryBean.getObject();

		// These must be set before the fill methods run, because fillName, fillAddressData and the
		// others read them instead of the entry object.
		this.addressPerson = containerObject.getD4wAddressPerson();
		this.addressData = containerObject.getD4wAddressData();
		this.addressUtils = new AddressUtils();
		/**
		 * set the most important attributes
		 */
		super.fillEntryBean(webContext, entryBean);

		// now additional values
		RoiWebUILogin login = RoiWebUILogin.getInstance(
				webContext.getHttpSession(), null);
		// The session controller and option list helper are needed by fillPhone and fillEmail;
		// both are built before the fill calls below.
		this.sessionController = login.getSessionController();
		this.optionListHelper = new OptionListHelper(this.sessionController);

		//check for master data (if there are more than one container, the person
		// is linked)
		try {
			// More than one container for the same person means the master data is shared. Any
			// failure leaves the attribute unset rather than aborting the fill.
			if (this.addressPerson.getMyContainers().length > 1) {
				entryBean.setAttribute("isMasterDataLinked", "true");
			}
		} catch (Exception e) {
		}

		((DefaultEntryBean) entryBean).setHasAttachments(this.addressPerson
				.hasAttachments());

		// Each fill method skips its work when its attribute is already present, so values set by
		// the superclass or an earlier pass are kept.
		fillParents();
		fillPhone();
		fillEmail();
		fillAddressData();
		fillLinkSubject();
	}

	/**
	 * fills the parents (organisation and department) into the ListEntryBean
	 */
	public synchronized void fillParents() {
		// check if already in bean (only for OrgaDepartContainers)
		if (listEntryBean.getAttribute("organisation") == null) {
			// get the Organisation and Department from the path

			try {
				// Searches the folder paths for the nearest department and organisation above this
				// object. The first path that contains an organisation ends the search.
				D4wAddressContainerClientBean containerObject;
				containerObject = (D4wAddressContainerClientBean) listEntryBean
						.getObject();

				// A department is taken only once, from the first path where one is met. The
				// organisation ends the walk as soon as it is found.
				boolean departmentFound = false;
				boolean orgaFound = false;
				GlobalObjectClientBean parentFolder;
				// get all folders from this Object
				Hashtable allFolders = containerObject.getAllFolderPathObjects();
				Enumeration enumeration;
				Vector allFolderObjects = null;
				// walk through all folders
				for (enumeration = allFolders.elements(); enumeration
						.hasMoreElements();) {
					// Each value is one folder path, ordered top to bottom, so walking from the
					// end finds the nearest parent first.
					allFolderObjects = (Vector) enumeration.nextElement();
					// walk from the bottom to the top and look for the object.
					if (allFolderObjects != null) {
						int len = allFolderObjects.size();
						for (int i = len - 1; i >= 0; i--) {
							// and search all GlobalObjects until we find the
							// nearest Department or Orga
							parentFolder = (GlobalObjectClientBean) allFolderObjects
									.elementAt(i);
							//get Department
							if (!departmentFound
									&& parentFolder instanceof D4wAddressDepartmentClientBean) {
								listEntryBean
										.setAttribute(
												"department",
												((D4wAddressDepartmentClientBean) parentFolder)
														.getName());
								listEntryBean.setAttribute("departmentId",
										parentFolder.getId());
								// The folder id is that of the element one step above the
								// department in the path. At index 0 this throws, and the catch
								// blanks both names.
								listEntryBean
										.setAttribute(
												"departmentFolderId",
												((GlobalObjectClientBean) allFolderObjects
														.elementAt(i - 1))
														.getId());
								departmentFound = true;
							}

							//get Organisation
							if (parentFolder instanceof D4wAddressOrganisationClientBean) {
								// write organisation name to entryBean
								listEntryBean
										.setAttribute(
												"organisation",
												((D4wAddressOrganisationClientBean) parentFolder)
														.getName());
								listEntryBean.setAttribute("organisationId",
										parentFolder.getId());
								listEntryBean
										.setAttribute(
												"organisationFolderId",
												((GlobalObjectClientBean) allFolderObjects
														.elementAt(i - 1))
														.getId());
								// Values written for a department on a path without an
								// organisation stay set, because the search does not reset them.
								orgaFound = true;
								// and we found the organisation in this
								// container, so we can jump out here
								break;
							}
						}
					}
					// Ends the walk over paths once an organisation has been found; the inner
					// break only leaves the current path.
					if (orgaFound) // jump out from the next for..loop, if the
						// orga is found before
						break;
				}
				// if there is no organisation or department in the container,
				// set empty Strings
				if (!orgaFound)
					listEntryBean.setAttribute("organisation", "");
				if (!departmentFound)
					listEntryBean.setAttribute("department", "");
				// Returns here so the blank values in the catch are written only when an exception
				// occurs.
				return;
			} catch (Exception e) {
				listEntryBean.setAttribute("organisation", "");
				listEntryBean.setAttribute("department", "");
			}
		}
	}

	/**
	 * fills the name of the container into the ListEntryBean
	 */
	public synchronized void fillName() {

		// Any failure in reading the name leaves an empty name instead of throwing.
		try {
			// TODO Appropriate name
			// get the name from the container:
			listEntryBean.setName(this.addressPerson.getFullName());
		} catch (Exception e) {
			listEntryBean.setName("");

		}
	}

	/**
	 * fills the data of the default phone numbers into the ListEntryBean
	 */
	public synchronized void fillPhone() {
		//check if already in bean (only for PersonContainers)
		if (listEntryBean.getAttribute("phoneList") == null) {
			// get all default phones
			try {
				D4wAddressContainerClientBean containerObject;
				containerObject = (D4wAddressContainerClientBean) listEntryBean
						.getObject();

				// get the default phones
				ArrayList phones = this.addressUtils.getAllDefaultPhones(this.sessionController, containerObject, true);
				// write phones to entryBean
				ArrayList phoneList = new ArrayList();
				// The option list name is set again on each pass. The type is shown as its display
				// text, not its raw value.
				for (int i = 0; i < phones.size(); i++) {
					AddressPhoneBean phoneBean = new AddressPhoneBean();
					this.optionListHelper
							.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
					phoneBean.setPhoneType(this.optionListHelper
							.getTextByValue(((D4wAddressPhoneClientBean) phones
									.get(i)).getType()));
					phoneBean
							.setCompleteNumber(((D4wAddressPhoneClientBean) phones
									.get(i)).getCompleteNumber());

					//check, if the current item is the last one in the array
					if (i == phones.size() - 1)
						phoneBean.setIsLast(true);
					phoneList.add(phoneBean);
				}
				listEntryBean.setAttribute("phoneList", phoneList);
			} catch (Exception e) {
				// On failure the attribute holds an empty String, not a list, so readers must
				// allow for both types.
				listEntryBean.setAttribute("phoneList", "");
			}
		}
	}

	/**
	 * fills the data of the default email addresses into the ListEntryBean
	 */
	public synchronized void fillEmail() {
		//check if already in bean (only for PersonContainers)
		if (listEntryBean.getAttribute("email") == null) {
			// get all default emails
			try {
				// Only the first default address is used. An empty result throws at get(0) and
				// falls through to an empty email.
				D4wAddressContainerClientBean containerObject;
				containerObject = (D4wAddressContainerClientBean) listEntryBean
						.getObject();

				// get the default emails
				ArrayList emails = this.addressUtils.getAllDefaultMailAddresses(this.sessionController, containerObject, true);
				// write only the one default email address to entryBean
				listEntryBean.setAttribute("email",
						((D4wAddressEmailClientBean) emails.get(0))
								.getMailAddress());
				// mailLinkData is set only when an address was found; fillLinkSubject can set it
				// too.
				listEntryBean.setAttribute("mailLinkData", new Boolean(true));
			} catch (Exception e) {
				listEntryBean.setAttribute("email", "");
			}
		}
	}

	/**
	 * fills the data of the container's address data into the ListEntryBean
	 */
	public synchronized void fillAddressData() {
		// check if already in bean (only for PersonContainers)
		if (listEntryBean.getAttribute("addressData") == null) {
			// Any of the four address fields counts as address data. Missing street parts are
			// left out, so the street is empty when neither street nor house number is set.
			try {
				// set the attributes
				StringUtils su = new StringUtils();
				listEntryBean.setAttribute("street", (su.getStrValue(this.addressData.getStreet1())
						+ " " + su.getStrValue(this.addressData.getHouseNumber1())).trim());
				listEntryBean.setAttribute("zip", this.addressData.getZip());
				listEntryBean.setAttribute("city", this.addressData.getCity());
				listEntryBean.setAttribute("country", this.addressData
						.getCountry());
				// check if there are any address data (then set the Boolean
				// "addressData" to true)
				if ((listEntryBean.getAttribute("street") != null && listEntryBean
						.getAttribute("street").toString().length() > 0)
						|| (listEntryBean.getAttribute("zip") != null && listEntryBean
								.getAttribute("zip").toString().length() > 0)
						|| (listEntryBean.getAttribute("city") != null && listEntryBean
								.getAttribute("city").toString().length() > 0)
						|| (listEntryBean.getAttribute("country") != null && listEntryBean
								.getAttribute("country").toString().length() > 0)) {
					listEntryBean
							.setAttribute("addressData", new Boolean(true));
				}
			} catch (Exception e) {
				// On failure all address fields are blanked and the flag is explicitly false.
				listEntryBean.setAttribute("street", "");
				listEntryBean.setAttribute("zip", "");
				listEntryBean.setAttribute("city", "");
				listEntryBean.setAttribute("country", "");
				listEntryBean.setAttribute("addressData", new Boolean(false));
			}
		}
	}

	/**
	 * fills the LinkSubjects into the ListEntryBean
	 */
	public synchronized void fillLinkSubject() {
		//check if already in bean (only for PersonContainers)
		if (listEntryBean.getAttribute("linkSubject") == null) {
			// Only the first default link is used. When there is none, get(0) throws, and both
			// link fields become empty.
			try {
				D4wAddressContainerClientBean containerObject;
				containerObject = (D4wAddressContainerClientBean) listEntryBean
						.getObject();

				D4wAddressLinkClientBean linkObject = (D4wAddressLinkClientBean) this.addressUtils.getAllDefaultLinks(this.sessionController, containerObject, true).get(
						0);

				// TODO get the defaultlinks (prefer defaultLink === false);
				// set the attributes
				listEntryBean.setAttribute("linkSubject", linkObject
						.getSubject());
				listEntryBean.setAttribute("link", linkObject.getLink());
				listEntryBean.setAttribute("mailLinkData", new Boolean(true));
			} catch (Exception e) {
				listEntryBean.setAttribute("linkSubject", "");
				listEntryBean.setAttribute("link", "");
			}
		}
	}
}
