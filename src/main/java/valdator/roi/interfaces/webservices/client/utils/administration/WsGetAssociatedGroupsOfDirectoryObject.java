package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean;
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
 * Get the Groups associated with the given DirectoryObject
 */
public class WsGetAssociatedGroupsOfDirectoryObject extends WsBase {

	/** Holder for the request data. */
	private GetAssociatedGroupsOfDirectoryObjectRequestBean requestBean = null;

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
	public WsGetAssociatedGroupsOfDirectoryObject(LoginResponseBean loginResponseBean, String url,
			String transactionId) {
		super(loginResponseBean, url, transactionId);
		// One request bean serves the whole instance. Values given to the setters stay in it and
		// are sent again on every later doWs call until they are overwritten.
		requestBean = new GetAssociatedGroupsOfDirectoryObjectRequestBean();
	}

	/**
	 * Perform the webservice and report its results.
	 * 
	 * @return ItemsResponseBean with a list of groups.
	 */
	public ItemsResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		// Lists the request and response beans and every bean class they reference, base classes
		// included, handed to the call along with the request.
		Class[] classes = { GetAssociatedGroupsOfDirectoryObjectRequestBean.class ,
							BaseItemsRequestBean.class,
							ItemsResponseBean.class,
							BaseItemsResponseBean.class,
							ObjectLookupBean.class,
							ItemBean.class,
		    			    BaseRequestBean.class,
		    			    BaseResponseBean.class };

		// The result goes into the inherited genericResponseBean before the cast, so it stays on
		// the instance even if the cast below fails.
		genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), requestBean, "NgFSWebService", "getAssociatedGroupsOfDirectoryObject", classes);
		// A response of any other bean type ends in a ClassCastException here.
		return (ItemsResponseBean) genericResponseBean;
	}

	/**
	 * Sets the DirectoryObject in the request bean.
	 * 
	 * @param directoryObject
	 *            The DirectoryObject whose groups are requested.
	 */
	public void setDirectoryObject(ObjectLookupBean directoryObject) {
			// Stored as given, with no null check here.
			requestBean.setDirectoryObject(directoryObject);
	}
	
	/**
	 * set the search depth for associated groups
	 * 
	 * @param depth
	 *            depth for search attributes
	 *            
	 * @see GetAssociatedGroupsOfDirectoryObjectRequestBean#setDepth(int)  
	 */
	public void setDepth(int depth) {
			// Passed on unchecked; no range is enforced at this point.
			requestBean.setDepth(depth);
	}
	
	/**
	 * if true => omit directory objects with more than one occurrence
	 * 
	 * @param unique
	 *            true => omit directory objects with more than one occurrence for search attributes
	 *            
	 * @see GetAssociatedGroupsOfDirectoryObjectRequestBean#setUnique(boolean)
	 */
	public void setUnique(boolean unique) {
			requestBean.setUnique(unique);
	}
	
	/**
	 * Sets the names of attributes to return.
	 * 
	 * @param attributeNames
	 *            Names of attributes to return for a tablerowbeanitem.
	 */
	public void setAttributeNames(String[] attributeNames) {
			requestBean.setRequestAttributes(attributeNames);
	}

}
