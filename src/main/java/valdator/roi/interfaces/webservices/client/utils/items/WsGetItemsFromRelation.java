/*
 * Lists the items related to one object through the getItemsFromRelation operation of
 * NgFSWebService. Callers set the object, relation class, list direction, attribute names and
 * paging fields, then call doWs. doWs copies these values and the transaction id into a
 * GetItemsFromRelationRequestBean and sends it under the session id from the login response.
 * Unlike the folder listing, it has no sort fields and changes none of its values before sending.
 */
package valdator.roi.interfaces.webservices.client.utils.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromRelationRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsGetItemsFromRelation extends WsBase {

	private ObjectLookupBean object = null;

	private String relationClass = null;

	private String listDirection = null;

	private String[] attributeNames = null;

	/**
	 * Defaults to the largest int, and startItem defaults to 0. Both values are sent unchanged
	 * when no setter is called.
	 */
	private int itemsPerRequest = Integer.MAX_VALUE;

	private int startItem = 0;

	public WsGetItemsFromRelation(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	public ItemsResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();
		GetItemsFromRelationRequestBean lfBean = new GetItemsFromRelationRequestBean();

		lfBean.setObject(this.object);
		lfBean.setRequestAttributes(this.attributeNames);
		lfBean.setItemsPerRequest(this.itemsPerRequest);
		lfBean.setStartItem(this.startItem);
		// List direction and relation class are passed as given, including null when never set. No
		// value is checked here.
		lfBean.setListDirection(this.listDirection);
		lfBean.setRelationClass(this.relationClass);
		lfBean.setTransactionId(this.getTransactionId());

		// Bean classes the web service call works with.
		Class[] classes = { GetItemsFromRelationRequestBean.class,
				BaseItemsRequestBean.class,
				ItemsResponseBean.class,
				BaseItemsResponseBean.class,
				ObjectLookupBean.class, ItemBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class, };

		// The reply is cast to ItemsResponseBean, so a reply of another type fails with a
		// ClassCastException.
		return (ItemsResponseBean) wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), lfBean, "NgFSWebService", "getItemsFromRelation", classes);
	}

	public ObjectLookupBean getObject() {
		return object;
	}

	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}

	public String getRelationClass() {
		return relationClass;
	}

	public void setRelationClass(String relationClass) {
		this.relationClass = relationClass;
	}

	public String getListDirection() {
		return listDirection;
	}

	public void setListDirection(String listDirection) {
		this.listDirection = listDirection;
	}

	public String[] getAttributeNames() {
		return attributeNames;
	}

	public void setAttributeNames(String[] attributeNames) {
		this.attributeNames = attributeNames;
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
