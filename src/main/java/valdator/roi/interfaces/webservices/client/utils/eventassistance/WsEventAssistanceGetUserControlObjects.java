package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsEventAssistanceGetUserControlObjects extends WsBase {

	/**
	 * Built once in the constructor and reused by every doWs call, so setters placed before doWs
	 * shape the request.
	 */
	private EventAssistanceUserControlObjectRequestBean requestBean = null;

	/**
	 * Cached per class and shared by all instances. The lazy fill in doWs is unsynchronized, so
	 * parallel first calls may load twice, which is harmless since forName returns the same Class.
	 */
	static Class eventAssistanceUserControlObjectRequestBeanClass;
	static Class baseItemsRequestBeanClass;
	static Class itemsResponseBeanClass;
	static Class baseItemsResponseBeanClass;
	static Class objectLookupBeanClass;
	static Class itemBeanClass;
	static Class baseRequestBeanClass;
	static Class baseResponseBeanClass;

	public WsEventAssistanceGetUserControlObjects(LoginResponseBean loginResponseBean, String url,
			String transactionId) {
		super(loginResponseBean, url, transactionId);

		// The transaction id is copied now, so later changes to it in WsBase do not reach this
		// request.
		this.requestBean = new EventAssistanceUserControlObjectRequestBean();
		this.requestBean.setTransactionId(this.getTransactionId());
	}

	/**
	 * Sends one request with whatever attributes and user were set. The array lists every bean
	 * type that may appear in the request or response.
	 */
	public BaseItemsResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();
		// bean classes the web service call needs, loaded once and cached
		Class[] classes = new Class[] {
				eventAssistanceUserControlObjectRequestBeanClass == null
						? eventAssistanceUserControlObjectRequestBeanClass = loadClass(
								"valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean")
						: eventAssistanceUserControlObjectRequestBeanClass,
				baseItemsRequestBeanClass == null ? baseItemsRequestBeanClass = loadClass(
						"valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean")
						: baseItemsRequestBeanClass,
				itemsResponseBeanClass == null
						? itemsResponseBeanClass = loadClass(
								"valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean")
						: itemsResponseBeanClass,
				baseItemsResponseBeanClass == null ? baseItemsResponseBeanClass = loadClass(
						"valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean")
						: baseItemsResponseBeanClass,
				objectLookupBeanClass == null ? objectLookupBeanClass = loadClass(
						"valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean")
						: objectLookupBeanClass,
				itemBeanClass == null ? itemBeanClass = loadClass(
						"valdator.roi.interfaces.webservices.client.beans.common.ItemBean")
						: itemBeanClass,
				baseRequestBeanClass == null ? baseRequestBeanClass = loadClass(
						"valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean")
						: baseRequestBeanClass,
				baseResponseBeanClass == null ? baseResponseBeanClass = loadClass(
						"valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean")
						: baseResponseBeanClass };
		// The session id comes from the login response, so a null login bean or session fails
		// here, not in the constructor. Service and operation names must match the server exactly.
		BaseItemsResponseBean responseBean = (BaseItemsResponseBean) wsu.callWebService(
				this.getLoginResponseBean().getWsSessionId(), this.getUrl(), this.requestBean, 
				"NgFSWebService", "eventAssistanceGetUserControlObjects", classes);
		return responseBean;
	}

	/**
	 * Stores the array as given, without copying, so the caller's later edits to it still apply.
	 */
	public void setAttributeNames(String[] attributeNames) {
		this.requestBean.setRequestAttributes(attributeNames);
	}
	
	public void setUser(ObjectLookupBean objectLookupBean) {
		this.requestBean.setUser(objectLookupBean);
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing bean class
	 * surfaces as an Error that doWs's throws clause does not declare.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
