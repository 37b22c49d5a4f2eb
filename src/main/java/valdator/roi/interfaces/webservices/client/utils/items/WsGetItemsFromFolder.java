package valdator.roi.interfaces.webservices.client.utils.items;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Lists the items of a folder through the getItemsFromFolder operation of NgFSWebService, with
 * optional sorting and paging.
 */
public class WsGetItemsFromFolder extends WsBase {

	private ObjectLookupBean folder = null;

	private String[] attributeNames = null;

	private String sortAttribute = null;

	private String sortClassName = null;

	private String sortOrder = null;

	/**
	 * The defaults start at the first item and ask for no page limit.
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

		// Sorting is sent only when attribute, class name and order are all set; any one missing
		// means no sorting at all.
		if (this.sortAttribute != null && this.sortClassName != null && this.sortOrder != null) {
			lfBean.setSortAttribute(this.sortAttribute);
			// The sort class name is always sent in upper case.
			lfBean.setSortClassname(sortClassName.toUpperCase());
			lfBean.setSortOrder(this.sortOrder);
		}

		lfBean.setRequestAttributes(this.attributeNames);
		lfBean.setItemsPerRequest(this.itemsPerRequest);
		lfBean.setStartItem(this.startItem);

		// Bean classes the web service call works with, each loaded once and cached in a static
		// field; a missing class surfaces as NoClassDefFoundError.
		Class[] classes = { getItemsFromFolderRequestBeanClass == null ? (getItemsFromFolderRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromFolderRequestBean")) : getItemsFromFolderRequestBeanClass,
				baseItemsRequestBeanClass == null ? (baseItemsRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean")) : baseItemsRequestBeanClass,
				itemsResponseBeanClass == null ? (itemsResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean")) : itemsResponseBeanClass,
				baseItemsResponseBeanClass == null ? (baseItemsResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean")) : baseItemsResponseBeanClass,
				objectLookupBeanClass == null ? (objectLookupBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean")) : objectLookupBeanClass, itemBeanClass == null ? (itemBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.ItemBean")) : itemBeanClass,
				baseRequestBeanClass == null ? (baseRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean")) : baseRequestBeanClass,
				baseResponseBeanClass == null ? (baseResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean")) : baseResponseBeanClass, };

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

	static Class getItemsFromFolderRequestBeanClass;

	static Class baseItemsRequestBeanClass;

	static Class itemsResponseBeanClass;

	static Class baseItemsResponseBeanClass;

	static Class objectLookupBeanClass;

	static Class itemBeanClass;

	static Class baseRequestBeanClass;

	static Class baseResponseBeanClass;

	/**
	 * Turns the checked ClassNotFoundException into an error so it can be used inside the array
	 * initializer above.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
