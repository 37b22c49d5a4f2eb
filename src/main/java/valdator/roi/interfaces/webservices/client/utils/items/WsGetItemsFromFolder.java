/*
 * Lists the items of one folder through the getItemsFromFolder operation of NgFSWebService.
 * Callers set the folder, the requested attribute names, and the optional sort and paging fields,
 * then call doWs. doWs copies these values and the transaction id into a
 * GetItemsFromFolderRequestBean and sends it under the session id taken from the login response.
 * The reply is cast to ItemsResponseBean, so a reply of another type fails with a
 * ClassCastException.
 */
package valdator.roi.interfaces.webservices.client.utils.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsGetItemsFromFolder extends WsBase {

	private ObjectLookupBean folder = null;

	private String[] attributeNames = null;

	private String sortAttribute = null;

	private String sortClassName = null;

	private String sortOrder = null;

	/**
	 * Defaults to the largest int, and startItem defaults to 0. Both values are sent unchanged
	 * when no setter is called.
	 */
	private int itemsPerRequest = Integer.MAX_VALUE;

	private int startItem = 0;

	public WsGetItemsFromFolder(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	public ItemsResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();
		GetItemsFromFolderRequestBean lfBean = new GetItemsFromFolderRequestBean();

		lfBean.setFolder(this.folder);
		lfBean.setTransactionId(this.getTransactionId());

		// Sorting is sent only when attribute, class name and order are all set. If any one of
		// them is null, the request carries none of the three.
		if (this.sortAttribute != null && this.sortClassName != null && this.sortOrder != null) {
			lfBean.setSortAttribute(this.sortAttribute);
			// The class name is upper-cased before sending, so "abc" goes out as "ABC".
			lfBean.setSortClassname(sortClassName.toUpperCase());
			lfBean.setSortOrder(this.sortOrder);
		}

		// Attribute names, page size and start item are always copied, even when null or left at
		// their defaults.
		lfBean.setRequestAttributes(this.attributeNames);
		lfBean.setItemsPerRequest(this.itemsPerRequest);
		lfBean.setStartItem(this.startItem);

		// Bean classes the web service call works with.
		Class[] classes = { GetItemsFromFolderRequestBean.class,
				BaseItemsRequestBean.class,
				ItemsResponseBean.class,
				BaseItemsResponseBean.class,
				ObjectLookupBean.class, ItemBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class, };

		return (ItemsResponseBean) wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), lfBean, "NgFSWebService", "getItemsFromFolder", classes);
	}

	public ObjectLookupBean getFolder() {
		return folder;
	}

	public void setFolder(ObjectLookupBean folder) {
		this.folder = folder;
	}

	public String[] getAttributeNames() {
		return attributeNames;
	}

	public void setAttributeNames(String[] attributeNames) {
		this.attributeNames = attributeNames;
	}

	public String getSortAttribute() {
		return sortAttribute;
	}

	public void setSortAttribute(String sortAttribute) {
		this.sortAttribute = sortAttribute;
	}

	public String getSortClassName() {
		return sortClassName;
	}

	public void setSortClassName(String sortClassName) {
		this.sortClassName = sortClassName;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getItemsPerRequest() {
		return itemsPerRequest;
	}

	public void setItemsPerRequest(int itemsPerRequest) {
		this.itemsPerRequest = itemsPerRequest;
	}

	public int getStartItem() {
		return startItem;
	}

	public void setStartItem(int startItem) {
		this.startItem = startItem;
	}

}
