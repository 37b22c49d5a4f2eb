package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.AccessControlEntryBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * @see valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean
 */
public class WsRemoveMembersFromAcl extends WsBase
{

	/**
	 * Both fields start as null and go into the request unchanged.
	 */
	private ObjectLookupBean[] members = null;
	private ObjectLookupBean acl = null;
	
	/**	 * @param loginResponseBean
	 * @param url
	 * @param transactionId
	 */
	public WsRemoveMembersFromAcl(LoginResponseBean loginResponseBean, String url, String transactionId)
	{
		super(loginResponseBean, url, transactionId);
	}



	/**	 * Method to call the corresponding Remove from ACL webservice of ROI
	 * @return
	 * @throws Exception
	 * @see valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean
	 */
	public AdministrationResponseBean doWs() throws Exception{
		// erstelle die WebService wrapper
		WebServiceUtils wsu = new WebServiceUtils();
		// The transaction id comes from WsBase, as passed to the constructor or set later.
		RemoveFromAclRequestBean rfarb =new RemoveFromAclRequestBean();
		rfarb.setMembers(members);
		rfarb.setAcl(acl);
		rfarb.setTransactionId(getTransactionId());
		// Apart from the request bean, the list matches WsRemoveFromGroup and must contain every
		// bean type that appears in the request or reply.
		Class[] classes = {RemoveFromAclRequestBean.class
		  ,AccessControlEntryBean.class
		  ,AdministrationResponseBean.class
		  ,ObjectLookupBean.class
		  ,BaseRequestBean.class
		  ,BaseResponseBean.class
		  };
		// The reply is kept in the inherited genericResponseBean before the cast. A reply that is
		// not an AdministrationResponseBean throws ClassCastException here.
		genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), rfarb,"NgFSWebService","removeFromAcl",classes);
		return (AdministrationResponseBean)genericResponseBean;
	}
	
	
	
	
	
	public ObjectLookupBean getAcl() {
		return acl;
	}



	
	public void setAcl(ObjectLookupBean acl) {
		this.acl = acl;
	}

	

	public ObjectLookupBean[] getMembers() {
		return members;
	}



	

	public void setMembers(ObjectLookupBean[] members) {
		this.members = members;
	}

}
