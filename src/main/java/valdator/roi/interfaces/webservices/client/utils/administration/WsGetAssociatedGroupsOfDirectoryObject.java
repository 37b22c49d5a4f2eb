package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean;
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

	/* Bean classes, loaded lazily by name and cached. */
	static Class getAssociatedGroupsOfDirectoryObjectRequestBeanClass;
	static Class baseItemsRequestBeanClass;
	static Class itemsResponseBeanClass;
	static Class baseItemsResponseBeanClass;
	static Class objectLookupBeanClass;
	static Class itemBeanClass;
	static Class baseRequestBeanClass;
	static Class baseResponseBeanClass;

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
		// included, handed to the call along with the request. Each entry is resolved by name only
		// while its static field is still null and is cached afterwards. The fields are not
		// synchronized, so concurrent first calls may each resolve the same name.
		Class[] classes = { getAssociatedGroupsOfDirectoryObjectRequestBeanClass 
				            == null ? (getAssociatedGroupsOfDirectoryObjectRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean")) : getAssociatedGroupsOfDirectoryObjectRequestBeanClass ,
							baseItemsRequestBeanClass 
						    == null ? (baseItemsRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean")) : baseItemsRequestBeanClass,
							itemsResponseBeanClass == null ? (itemsResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean")) : itemsResponseBeanClass,
							baseItemsResponseBeanClass == null ? (baseItemsResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean")) : baseItemsResponseBeanClass,
							objectLookupBeanClass 
							== null ? (objectLookupBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean")) : objectLookupBeanClass,
							itemBeanClass 
		   					== null ? (itemBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.ItemBean")) : itemBeanClass,
		    			    baseRequestBeanClass 
		    			    == null ? (baseRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean")) : baseRequestBeanClass,
		    			    baseResponseBeanClass 
		    			    == null ? (baseResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean")) : baseResponseBeanClass };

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

	/**
	 * Loads a class by name, failing with a NoClassDefFoundError if it is missing.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrows as an Error so doWs needs no handler for the checked exception. Only the
			// message survives; the original exception is not attached as the cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
