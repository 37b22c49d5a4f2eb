/*
 * Adds members to a group through the addToGroup operation of NgFSWebService, sending beans rather
 * than the XML that WsAddMembersToGroup builds. A caller sets the members and the target group,
 * then calls doWs. doWs copies them and the transaction ID into an AddToGroupRequestBean, sends it
 * with the session ID from the stored login result and returns the cast response.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.AccessControlEntryBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsAddToGroup extends WsBase {

	public WsAddToGroup(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	/**
	 * Both stay null until set; doWs passes them on unchecked.
	 */
	private ObjectLookupBean[] members = null;
	private ObjectLookupBean group = null;

	public AdministrationResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		AddToGroupRequestBean atgrb = new AddToGroupRequestBean();
		atgrb.setMembers(members);
		atgrb.setGroup(group);
		atgrb.setTransactionId(getTransactionId());

		// Lists the classes given to callWebService: the request and response beans, the lookup
		// and entry beans, and their base classes.
		Class clas[] = new Class[] { AddToGroupRequestBean.class,
				AccessControlEntryBean.class,
				AdministrationResponseBean.class,
				ObjectLookupBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class };

		// The result is kept in the inherited genericResponseBean before the cast to
		// AdministrationResponseBean.
		genericResponseBean = wsu.callWebService(getLoginResponseBean()
				.getWsSessionId(), getUrl(), atgrb, "NgFSWebService",
				"addToGroup", clas);
		return (AdministrationResponseBean) genericResponseBean;
	}

	public ObjectLookupBean[] getMembers() {
		return members;
	}

	public void setMembers(ObjectLookupBean[] members) {
		this.members = members;
	}

	public ObjectLookupBean getGroup() {
		return group;
	}

	public void setGroup(ObjectLookupBean group) {
		this.group = group;
	}
}
