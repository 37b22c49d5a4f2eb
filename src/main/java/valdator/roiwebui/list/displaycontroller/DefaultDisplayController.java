/*
 * Base list controller that copies display data from the object held in a row bean into that bean.
 * fillEntryBean must run first: it stores the bean and web context that the later fills read. It
 * then sets the icon, link, read, document, attachment, file, related and web-service session
 * values, and ends with the ACL fill. Subclasses call it and then choose the lazy fills they need.
 * Those fills skip values already loaded and write empty fallbacks on failure instead of throwing.
 * The configurator arrives through its setter and is handed to the ACL helper.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.common.FillAclHelper;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayController;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class DefaultDisplayController extends ListDisplayController {

	/**
	 * Replaced on every fillEntryBean call, so the fill methods always act on whichever row bean
	 * was set last.
	 */
	protected DefaultEntryBean listEntryBean = null;
	
	protected AreaNameControllerConfigurator configurator = null;
	
	public void fillEntryBean(WebContext _webContext, ListEntryBean _listEntryBean) throws Exception {
		setEntryBean(_listEntryBean);
		// The web context is stored in the inherited field so that fillAcl can reach the HTTP
		// session later.
		webContext = _webContext;
		
		WebResourcesProperties wrp = WebResourcesProperties.getInstance();
		
		GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
		SessionController sessionController = globalObject.getSessionController();

		String smallIcon = wrp.getSmallIcon(globalObject);
		listEntryBean.setSymbol(smallIcon);
		listEntryBean.setIsLink(globalObject.isLinked());
		// Only objects implementing ContentInterface carry a read state. For all other objects the
		// bean keeps its current value.
		if (globalObject instanceof ContentInterface) {
			listEntryBean.setHasUserRead(((ContentInterface)globalObject).hasUserRead());
		}
		// This only ever sets true. A false answer leaves the bean's current value as it is.
		if (sessionController.isDownloadDocument(globalObject)) {
			listEntryBean.setIsDocument(true);
		}
		
		//Wenn das GlobalObject Attachments hat, wird das listEntryBean entsprechend markiert.
		listEntryBean.setHasAttachments(globalObject.hasAttachments());
		listEntryBean.setIsFile(sessionController.isFile(globalObject));
		listEntryBean.setIsRelated(globalObject.isRelated());
		listEntryBean.setWsSessionId(sessionController.getWebServiceSessionId());

		// Runs last, after the web context has been stored, because the admin check reads the
		// session through it.
		fillAcl();
    }

	public void setEntryBean(ListEntryBean _listEntryBean) {
		this.listEntryBean = (DefaultEntryBean) _listEntryBean;
	}
	
	public synchronized void fillName() {
		try {
			// The name-filled flag prevents reloading. On failure the flag stays false, so the
			// name is empty for now and the next call tries again.
			if (!listEntryBean.getIsNameFilled()) {
				GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
				WebHelper webHelper = new WebHelper();
				String name = webHelper.getObjectDisplayName(listEntryBean.getWebContext(), globalObject);
				listEntryBean.setName(name);
				listEntryBean.setIsNameFilled(true);
			}
		} catch (Exception e) {
			listEntryBean.setName("");
		}
	}
	
	public synchronized void fillDescription() {
		// Null means not yet loaded. A null description from the object throws on length() and is
		// stored as empty. A 60-character description becomes its first 50 characters plus "...",
		// 53 in all.
		if (listEntryBean.getDescription() == null) {
			try {
				GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
				String description = globalObject.getDescription();
				if (description.length() > 50) {
					description = description.substring(0, 50) + "...";
				}
				listEntryBean.setDescription(description);
			} catch (Exception e) {
				listEntryBean.setDescription("");
			}
		}			
	}
	
	public void fillAcl() throws Exception {
		// Admin gate: the session attribute "isAdmin" must be the string "true", in any letter
		// case. A missing attribute skips the fill, and a non-String value throws
		// ClassCastException.
		String isAdmin = (String) webContext.getHttpSession().getAttribute("isAdmin");
		if ((isAdmin != null) && (isAdmin.equalsIgnoreCase("true"))) {
			fillAcl(listEntryBean);
		}
	}

	public void fillAcl(ListEntryBean entryBean) throws Exception {
		// The admin check is repeated here, so direct calls with any bean are gated too.
		String isAdmin = (String) webContext.getHttpSession().getAttribute("isAdmin");
		if ((isAdmin != null) && (isAdmin.equalsIgnoreCase("true"))) {
			FillAclHelper fillAclHelper = new FillAclHelper(webContext, entryBean, configurator);
			fillAclHelper.fillAcl();
		}
	}

	public AreaNameControllerConfigurator getConfigurator() {
		return configurator;
	}

	/**
	 * Must be set before fills that need paths or ACL data. The value is passed on to the helpers
	 * as it is.
	 */
	public void setConfigurator(AreaNameControllerConfigurator _configurator) {
		configurator = _configurator;
	}

}
