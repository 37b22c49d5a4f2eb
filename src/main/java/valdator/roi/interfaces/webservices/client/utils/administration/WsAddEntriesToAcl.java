/*
 * Adds access control entries to an ACL through the addToAcl operation of NgFSWebService. WsBase
 * holds the login result, URL and transaction ID from the constructor. A caller sets the entries
 * and target ACL, then calls doWs, which copies them into an AddToAclRequestBean, sends it with
 * the login's session ID and returns the cast response.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.AccessControlEntryBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsAddEntriesToAcl extends WsBase {

	public WsAddEntriesToAcl(LoginResponseBean loginResponseBean, String url,
			String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	/**
	 * Both fields stay null until their setters run, and doWs hands them to the request as they
	 * are, null included.
	 */
	private AccessControlEntryBean[] accessControlEntryBeans = null;
	private ObjectLookupBean acl = null;

	public AdministrationResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		AddToAclRequestBean atarb = new AddToAclRequestBean();
		atarb.setAccessControlEntries(accessControlEntryBeans);
		atarb.setAcl(acl);
		atarb.setTransactionId(getTransactionId());

		// Names the request and response beans, the entry and lookup beans they carry, and their
		// shared base classes for callWebService.
		Class clas[] = new Class[] { AddToAclRequestBean.class,
				AccessControlEntryBean.class,
				AdministrationResponseBean.class,
				ObjectLookupBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class };

		// The response is stored in the inherited genericResponseBean field before the cast. A
		// result of another type is therefore kept there and then raises ClassCastException.
		genericResponseBean = wsu.callWebService(getLoginResponseBean()
				.getWsSessionId(), getUrl(), atarb, "NgFSWebService",
				"addToAcl", clas);
		return (AdministrationResponseBean) genericResponseBean;
	}

	public AccessControlEntryBean[] getAccessControlEntryBeans() {
		return accessControlEntryBeans;
	}

	public void setAccessControlEntryBeans(
			AccessControlEntryBean[] accessControlEntryBeans) {
		this.accessControlEntryBeans = accessControlEntryBeans;
	}

	public ObjectLookupBean getAcl() {
		return acl;
	}

	public void setAcl(ObjectLookupBean acl) {
		this.acl = acl;
	}
}
