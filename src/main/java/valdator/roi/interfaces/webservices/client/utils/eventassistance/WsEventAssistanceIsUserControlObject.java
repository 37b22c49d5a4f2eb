package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Asks whether an object is a control object for a user. Both object and user should be set before
 * doWs, otherwise the request carries whatever the bean defaults to.
 */
public class WsEventAssistanceIsUserControlObject extends WsBase {
	private EventAssistanceIsUserControlObjectRequestBean requestBean = null;

	/**
	 * Unlike the sibling classes, this one caches both the request and response bean types,
	 * because neither is covered by the common base beans.
	 */
	static Class eventAssistanceIsUserControlObjectRequestBeanClass;
	static Class eventAssistanceIsUserControlObjectResponseBeanClass;
	static Class baseItemsRequestBeanClass;
	static Class itemsResponseBeanClass;
	static Class baseItemsResponseBeanClass;
	static Class objectLookupBeanClass;
	static Class itemBeanClass;
	static Class baseRequestBeanClass;
	static Class baseResponseBeanClass;

	public WsEventAssistanceIsUserControlObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);

		this.requestBean = new EventAssistanceIsUserControlObjectRequestBean();
		this.requestBean.setTransactionId(this.getTransactionId());
	}

	/**
	 * Each call builds a new WebServiceUtils and class array. Only the Class lookups are cached.
	 */
	public EventAssistanceIsUserControlObjectResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();
		// bean classes the web service call needs, loaded once and cached
		Class[] classes = new Class[] {
				eventAssistanceIsUserControlObjectRequestBeanClass == null
						? eventAssistanceIsUserControlObjectRequestBeanClass = loadClass(
								"valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean")
						: eventAssistanceIsUserControlObjectRequestBeanClass,
				eventAssistanceIsUserControlObjectResponseBeanClass == null
						? eventAssistanceIsUserControlObjectResponseBeanClass = loadClass(
								"valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean")
						: eventAssistanceIsUserControlObjectResponseBeanClass,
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
		// The cast ties the result type to this operation, and a different bean coming back throws
		// ClassCastException.
		EventAssistanceIsUserControlObjectResponseBean responseBean = (EventAssistanceIsUserControlObjectResponseBean) wsu
				.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), this.requestBean, "NgFSWebService",
						"eventAssistanceIsUserControlObject", classes);
		return responseBean;
	}

	/**
	 * Both setters share one request bean, so calling either again before doWs replaces the
	 * earlier value.
	 */
	public void setObject(ObjectLookupBean objectLookupBean) {
		this.requestBean.setObject(objectLookupBean);
	}
	
	public void setUser(ObjectLookupBean objectLookupBean) {
		this.requestBean.setUser(objectLookupBean);
	}

	/**
	 * Copied in each class, so changing how classes load means editing all of them.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
