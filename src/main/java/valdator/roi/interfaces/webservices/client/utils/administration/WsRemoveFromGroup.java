/*
 * Sends one removeFromGroup call to the NgFSWebService service. The caller sets the group and the
 * member lookups first. doWs then copies them, with the transaction id, into a
 * RemoveFromGroupRequestBean and passes it to WebServiceUtils together with the login session id
 * and URL. The reply is kept in the inherited genericResponseBean and returned as an
 * AdministrationResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.AccessControlEntryBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * @see valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean
 */
public class WsRemoveFromGroup extends WsBase
{
	/**
	 * Lookups for the members to remove. doWs reads this field only when it runs, so it must be
	 * set before the call.
	 */
	private ObjectLookupBean[] members = null;
	private ObjectLookupBean group = null;

	
	public WsRemoveFromGroup(LoginResponseBean loginResponseBean, String url , String transactionId){
		super(loginResponseBean,url, transactionId);
	}

	public AdministrationResponseBean doWs() throws Exception{
		// erstelle die WebService wrapper
		WebServiceUtils wsu = new WebServiceUtils();
		RemoveFromGroupRequestBean rfgrb =new RemoveFromGroupRequestBean();
		rfgrb.setMembers(members);
		rfgrb.setGroup(group);
		rfgrb.setTransactionId(getTransactionId());
		// The array holds the request and response beans and the types they carry, and it goes to
		// callWebService with the request. WsRemoveMembersFromAcl keeps the same list.
		Class[] classes = {RemoveFromGroupRequestBean.class
		  ,AccessControlEntryBean.class
		  ,AdministrationResponseBean.class
		  ,ObjectLookupBean.class
		  ,BaseRequestBean.class
		  ,BaseResponseBean.class
		  };
		// The session id comes from the login bean given at construction, so that bean must be
		// non-null. The reply is stored in the shared field before the cast, so
		// getGenericResponseBean still sees it if the cast fails.
		genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), rfgrb,"NgFSWebService","removeFromGroup",classes);
		// Throws ClassCastException if the service returns another bean type.
		return (AdministrationResponseBean)genericResponseBean;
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
