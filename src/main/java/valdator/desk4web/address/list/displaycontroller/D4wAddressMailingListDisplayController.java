package valdator.desk4web.address.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressMailingListEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Diese Klasse kann dazu benutzt werden, um die Ausgabe in der Liste zu
 * steuern.
 */
public class D4wAddressMailingListDisplayController extends BaseAddressDisplayController  {
	private D4wAddressMailingListEntryBean			listEntryBean		= null;

	/**
	 * Fills one list row for a mailing list. The link and related flags are worked out again on
	 * every call, unlike the department and organisation rows.
	 */
	public void fillEntryBean(WebContext webContext,ListEntryBean entryBean)
	throws Exception {
		super.fillEntryBean(webContext, entryBean);

		WebResourcesProperties wrp = WebResourcesProperties.getInstance();
		D4wAddressMailingListEntryBean mailingListEntry = (D4wAddressMailingListEntryBean) entryBean;

		// get the corresponding element of the talkbackobject
		D4wAddressMailingListClientBean mailingListObject = (D4wAddressMailingListClientBean) mailingListEntry.getObject();

		// set the smallicon of the mailinglist-document
		String smallIcon = wrp.getSmallIcon(mailingListObject);
		entryBean.setSymbol(smallIcon);

		// display link-icon if the mailing list has more than one parent
		try {
			if (mailingListObject.getParents().length > 1) {	mailingListEntry.setIsLink(true); }
		}  catch (Exception e) {}

		// display related icon if the mailing list has related elements
		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
		if (webUIHelper.hasRelation(mailingListObject,AttachmentsRelationObjectClientBean.CLASS_NAME) ||
			webUIHelper.hasRelation(mailingListObject,AllocationRelationObjectClientBean.CLASS_NAME)) { mailingListEntry.setIsRelated(true); }
		// Must come before fillName and fillDescription, which read the row through this field.
		setEntryBean(entryBean);

		// fill all data in the entrybean
		fillName();
		fillDescription();
	}  // end of fillEntryBean


	/**
	 * set the corresponding entrybean
	 */
	public void setEntryBean(ListEntryBean listEntryBean) {
		this.listEntryBean = (D4wAddressMailingListEntryBean) listEntryBean;
	}

	/**
	 * set the name
	 */
	public synchronized void fillName() {
		// The name is always set again, whether the row already has one or not.
		try {
			// get the corresponding element of the talkbackobject
			D4wAddressMailingListClientBean mailingListObject = (D4wAddressMailingListClientBean) listEntryBean.getObject();
			listEntryBean.setName(mailingListObject.getName());
		}
		catch (Exception e) {
			listEntryBean.setName("");
		}
	} // end of fillName

	/**
	 * set the description, shortened to 50 characters, if not set
	 */
	public synchronized void fillDescription() {
		if (listEntryBean.getDescription() == null) {
			try {
				// get the corresponding element of the talkbackobject
				D4wAddressMailingListClientBean mailingListObject = (D4wAddressMailingListClientBean) listEntryBean.getObject();
				String description = mailingListObject.getDescription();
				// A description of 50 characters or less is kept as it is, line breaks included.
				// Only a longer one is cut, for example 60 characters become the first 50 plus
				// "...", with its line breaks turned into <br>.
				if (description != null && description.length() > 50) {
					StringUtils stringUtils = new StringUtils();
					description = description.substring(0,50) + "...";
					description = stringUtils.strReplace(description, "\n", "<br>");
				}
				listEntryBean.setDescription(description);
			}
			catch (Exception e) {
				listEntryBean.setDescription("");
			}
		}
	} // end of fillDescription
}
