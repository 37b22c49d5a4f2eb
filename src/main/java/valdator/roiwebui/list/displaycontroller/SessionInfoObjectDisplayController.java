/*
 * Shows one session record as a list entry. fillEntryBean does not run the default controller's
 * filling: it binds the entry bean, sets a fixed session icon, and then copies the user name,
 * active flag, session id, module and client info, IP, MAC, and login and last-access dates from
 * the session object. Each fill method except fillActive fills only a field that is still null.
 * When the session object cannot supply a value, it falls back to an empty string, zero or null.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roiwebui.list.entrybeans.SessionInfoObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class SessionInfoObjectDisplayController extends DefaultDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
	throws Exception {
		// This runs before the fill methods, which all read listEntryBean rather than the
		// entryBean parameter.
		setEntryBean(entryBean);
		// The icon path is fixed here rather than looked up from the web resources.
		String smallIcon = "icons/small/sessioninfoentry_small.gif";
		listEntryBean.setSymbol(smallIcon);
		fillUserName();
		fillActive();
		fillSessionId();
		fillModulInfo();
		fillClientInfo();
		fillIp();
		fillMac();
		fillLoginDate();
		fillLastAccessDate();
	} // fillEntryBean

	public synchronized void fillUserName() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		if (entryBean.getUserName() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				// The login user is cast to a directory user. A null user or another type throws,
				// and the user name becomes empty.
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) sessionInfoObject.getSiLoginUser();
				entryBean.setUserName(userObject.getDisplayName());
			} catch (Exception exception) {
				entryBean.setUserName("");
			}
		}
	} // fillUserName

	public synchronized void fillActive() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		// Unlike the other fields, the active flag has no already-filled check and is rewritten on
		// every call. A failure counts as inactive.
		try {
			SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
			entryBean.setActive(sessionInfoObject.getSiActive());
		} catch (Exception exception) {
			entryBean.setActive(false);
		}
	} // fillActive

	public synchronized void fillSessionId() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		if (entryBean.getSessionId() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				// The raw session id is boxed into a Long. A failure stores 0, which is also
				// non-null, so the id is not read again.
				entryBean.setSessionId(new Long(sessionInfoObject.getSiSessionId()));
			} catch (Exception exception) {
				entryBean.setSessionId(new Long(0));
			}
		}
	} // fillSessionId

	public synchronized void fillModulInfo() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		if (entryBean.getModulInfo() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				String modulInfo = sessionInfoObject.getSiModulInfo();
				// A null module string is stored as empty, so the null check above treats the
				// field as filled on later calls. The client info, IP and MAC methods below follow
				// the same rule.
				if (modulInfo == null)
					modulInfo = "";
				entryBean.setModulInfo(modulInfo);
			} catch (Exception exception) {
				entryBean.setModulInfo("");
			}
		}
	} // fillModulInfo

	public synchronized void fillClientInfo() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		if (entryBean.getClientInfo() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				String clientInfo = sessionInfoObject.getSiClientInfo();
				if (clientInfo == null)
					clientInfo = "";
				entryBean.setClientInfo(clientInfo);
			} catch (Exception exception) {
				entryBean.setClientInfo("");
			}
		}
	} // fillClientInfo

	public synchronized void fillIp() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		if (entryBean.getIp() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				String ip = sessionInfoObject.getSiIp();
				if (ip == null)
					ip = "";
				entryBean.setIp(ip);
			} catch (Exception exception) {
				entryBean.setIp("");
			}
		}
	} // fillIp

	public synchronized void fillMac() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		if (entryBean.getMac() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				String mac = sessionInfoObject.getSiMac();
				if (mac == null)
					mac = "";
				entryBean.setMac(mac);
			} catch (Exception exception) {
				entryBean.setMac("");
			}
		}
	} // fillMac

	public synchronized void fillLoginDate() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		if (entryBean.getLoginDate() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				// Dates have no empty fallback. A null from the session object or a failure leaves
				// the field null, so the next call tries the lookup again.
				entryBean.setLoginDate(sessionInfoObject.getSiLoginDate());
			} catch (Exception exception) {
				entryBean.setLoginDate(null);
			}
		}
	} // fillLoginDate

	public synchronized void fillLastAccessDate() {
		SessionInfoObjectEntryBean entryBean = (SessionInfoObjectEntryBean) listEntryBean;
		// The last-access date follows the same rule as the login date: it stays open for another
		// try while it is null.
		if (entryBean.getLastAccessDate() == null) {
			try {
				SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) entryBean.getObject();
				entryBean.setLastAccessDate(sessionInfoObject.getSiLastAccessDate());
			} catch (Exception exception) {
				entryBean.setLastAccessDate(null);
			}
		}
	} // fillLastAccessDate
} // SessionInfoObjectDisplayController
