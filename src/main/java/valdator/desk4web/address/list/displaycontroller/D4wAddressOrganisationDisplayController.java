package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressOrganisationEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Diese Klasse kann dazu benutzt werden, um die Ausgabe in der Liste zu
 * steuern.
 */
public class D4wAddressOrganisationDisplayController extends BaseAddressDisplayController  {
	private D4wAddressOrganisationEntryBean			listEntryBean		= null;
	private SessionController						sessionController	= null;
	private OptionListHelper						optionListHelper	= null;
	private D4wAddressDataClientBean				addressData			= null;

	/**
	 * Fills one list row for an organisation. The session and address data fields are set per
	 * call, and the fill methods below depend on them.
	 */
	public void fillEntryBean(WebContext webContext,ListEntryBean entryBean)
	throws Exception {
		super.fillEntryBean(webContext, entryBean);
		RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
		sessionController = login.getSessionController();
		optionListHelper = new OptionListHelper(sessionController);
		WebResourcesProperties wrp = WebResourcesProperties.getInstance();

		D4wAddressOrganisationEntryBean organisationEntry = (D4wAddressOrganisationEntryBean) entryBean;

		// get the corresponding element of the talkbackobject
		D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) organisationEntry.getObject();
		// Must run before the fill methods, which read the row through this field.
		setEntryBean(entryBean);

		// set the smallicon of the organisation-document
		String smallIcon = wrp.getSmallIcon(organisationObject);
		entryBean.setSymbol(smallIcon);

		// The link and related flags are only worked out on the first fill of a row. Later calls
		// reuse the cached address data.
		if (organisationEntry.getAddressData() == null) {
			addressData = organisationObject.getD4wAddressData();
			organisationEntry.setAddressData(addressData);

			// display link-icon if the organisation has more than one parent
			try {
				if (organisationObject.getParents().length > 1) {	organisationEntry.setIsLink(true); }
			}  catch (Exception e) {}

			// display related icon if the organisation has related elements
			RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
			if (webUIHelper.hasRelation(organisationObject,AttachmentsRelationObjectClientBean.CLASS_NAME) ||
				webUIHelper.hasRelation(organisationObject,AllocationRelationObjectClientBean.CLASS_NAME)) { organisationEntry.setIsRelated(true); }
		} else {
			addressData = organisationEntry.getAddressData();
		}

		// fill all data in the entrybean
		fillName();
		// Each fill method is skipped when its value is already present, and a failure stores an
		// empty string, so each value is fetched at most once per row.
		fillTelephone();
		fillMobile();
		fillEmail();
		fillStreet();
		fillZip();
		fillCity();
		fillCountry();
		fillDescription();
		fillLinkSubject();
	} // end of fillEntryBean


	/**
	 * set the corresponding entrybean
	 */
	public void setEntryBean(ListEntryBean listEntryBean) {
		this.listEntryBean = (D4wAddressOrganisationEntryBean) listEntryBean;
	}

	/**
	 * set the name
	 */
	public synchronized void fillName() {
		try {
			// get the corresponding element of the organisation
			D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
			listEntryBean.setName(organisationObject.getName());
		}
		catch (Exception e) {
			listEntryBean.setName("");
		}
	} // end of fillName

	/**
	 * set the telephone if not set
	 */
	public synchronized void fillTelephone() {
		if (listEntryBean.getTelephone() == null) {
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				// Only the first default telephone is shown. If there is none, the array index
				// throws and the field is left empty.
				listEntryBean.setTelephone(organisationObject.getAllD4wAddressPhone("telephone",true)[0].getCompleteNumber());
			} catch (Exception e)  {
				listEntryBean.setTelephone("");
			}
		}
	} // end of fillTelephone

	/**
	 * set the mobile if not set
	 */
	public synchronized void fillMobile() {
		if (listEntryBean.getMobile() == null) {
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				listEntryBean.setMobile(organisationObject.getAllD4wAddressPhone("mobile",true)[0].getCompleteNumber());
			} catch (Exception e) {
				listEntryBean.setMobile("");
			}
		}
	} // end of fillMobile

	/**
	 * set the email if not set
	 */
	public synchronized void fillEmail() {
		if (listEntryBean.getEmail() == null) {
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				listEntryBean.setEmail(organisationObject.getAllD4wAddressEmail("mail",true)[0].getMailAddress());
			} catch (Exception e){
				listEntryBean.setEmail("");
			}
		}
	} // end of fillEmail


	/**
	 * set the street if not set
	 */
	public synchronized void fillStreet() {

		if (listEntryBean.getStreet() == null) {
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();

				// create only one instance
				if (addressData == null)  addressData = organisationObject.getD4wAddressData();
				// A null street or house number shows as "null" in the joined text.
				listEntryBean.setStreet(addressData.getStreet1() +  " " + addressData.getHouseNumber1());
			} catch (Exception e){
				listEntryBean.setStreet("");
			}
		}
	} // end of fillStreet

	/**
	 * set the zip if not set
	 */
	public synchronized void fillZip() {
		if (listEntryBean.getZip() == null) {
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();

				// create only one instance
				if (addressData == null) addressData = organisationObject.getD4wAddressData();
				listEntryBean.setZip(addressData.getZip());
			} catch (Exception e) {
				listEntryBean.setZip("");
			}
		}
	} // end of fillZip

	/**
	 * set the city if not set
	 */
	public synchronized void fillCity() {
		if (listEntryBean.getCity() == null) {
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();

				// create only one instance
				if (addressData == null) addressData = organisationObject.getD4wAddressData();
				listEntryBean.setCity(addressData.getCity());
			} catch (Exception e) {
				listEntryBean.setCity("");
			}
		}
	} // end of fillCity

	/**
	 * set the country if not set
	 */
	public synchronized void fillCountry() {
		if (listEntryBean.getCountry() == null) {
			try{
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();

				// create only one instance
				if (addressData == null)  addressData = organisationObject.getD4wAddressData();
				// The stored country value is turned into the text of its key in the countries option
				// list; a value outside the list shows as "".
				optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
				listEntryBean.setCountry(new StringUtils().getStrValue(WebResourcesProperties.getInstance().getMessage(webContext.getLocale(),
						optionListHelper.getTextByValue(addressData.getCountry()))));
			} catch (Exception e) {
				listEntryBean.setCountry("");
			}
		}
	} // end of fillCountry

	/**
	 * set the description, shortened to 50 characters, if not set
	 */
	public synchronized void fillDescription() {
		if (listEntryBean.getDescription() == null) {
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				String description = organisationObject.getDescription();
				// Only descriptions over 50 characters are cut to 50 plus "..." and have their
				// line breaks turned into <br>. Shorter ones keep their raw line breaks.
				if (description != null && description.length() > 50) {
					StringUtils stringUtils = new StringUtils();
					description = description.substring(0,50) + "...";
					description = stringUtils.strReplace(description, "\n", "<br>");
				}
				listEntryBean.setDescription(description);
			} catch (Exception e) {
				listEntryBean.setDescription("");
			}
		}
	} // end of fillDescription

	/**
	 * set the linkSubject and the link if not set
	 */
	public synchronized void fillLinkSubject() {
		if (listEntryBean.getLinkSubject() == null){
			try {
				// get the corresponding element of the organisation
				D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) listEntryBean.getObject();
				D4wAddressLinkClientBean linkBean = organisationObject.getAllD4wAddressLink(true)[0];
				listEntryBean.setLinkSubject(linkBean.getSubject());
				listEntryBean.setLink(linkBean.getLink());
			} catch (Exception e){
				listEntryBean.setLinkSubject("");
				listEntryBean.setLink("");
			}
		}
	} // end of fillLinkSubject
}
