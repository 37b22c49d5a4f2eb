package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.GetGroupMembersRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Gets the members of a given group.
 */
public class WsGetGroupMembers extends WsBase {

	/** The group whose members are requested. */
	private ObjectLookupBean group = null;

	/**
	 * Constructor.
	 * 
	 * @param loginResponseBean
	 *            Response data from a login webservice.
	 * @param url
	 *            Url of the webservice.
	 * @param transactionId
	 *            Id of the transaction.
	 */
	public WsGetGroupMembers(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	/**
	 * Execute the webservice.
	 * 
	 * @return Response data from a groups contents requesting webservice.
	 */
	public ItemsResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		// A new request bean is built on every call from the current group field. A setGroup
		// between two calls therefore changes what the next call asks for. A null group is passed
		// on unchanged.
		GetGroupMembersRequestBean ggmrb = new GetGroupMembersRequestBean();
		
		ggmrb.setGroup(group);
		// Read from the base class at call time, not at construction.
		ggmrb.setTransactionId(getTransactionId());
		// The attribute list is fixed here, so callers cannot ask for other member attributes.
		// Every item in the response is limited to these three.
		ggmrb.setRequestAttributes(new String[] { "ID", "CLASSNAME", "NAME" } );
		

		// Covers the request and response beans and every bean they reference, base classes
		// included.
		Class[] classes = { GetGroupMembersRequestBean.class,
							ItemsResponseBean.class,
							BaseItemsResponseBean.class,
							ItemBean.class,
							BaseItemsRequestBean.class,
							ObjectLookupBean.class,
							BaseRequestBean.class,
							BaseResponseBean.class 	
					};

		// The result is not stored in genericResponseBean; it is only returned. A response of
		// another type fails this cast.
		ItemsResponseBean itemsResponseBean = (ItemsResponseBean) wsu.callWebService(getLoginResponseBean()
															.getWsSessionId(), getUrl(), ggmrb, "NgFSWebService", "getGroupMembers", classes);
						
		return itemsResponseBean;
	}
	
	/**
	 * Gets the group whose contents should be returned.
	 * 
	 * @return The group whose contents should be returned.
	 */
	public ObjectLookupBean getGroup() {
		return group;
	}

	/**
	 * Sets the group whose contents should be returned.
	 * 
	 * @param group
	 *            The group whose contents should be returned.
	 */
	public void setGroup(ObjectLookupBean group) {
		// Only stored here; it is read when doWs builds the request.
		this.group = group;
	}

}
