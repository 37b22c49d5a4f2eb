package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsEventAssistanceHasNewItems extends WsBase {
	/**
	 * A plain BaseRequestBean, since this call carries only the transaction id and no parameters.
	 */
	private BaseRequestBean requestBean = null;

	/**
	 * Each class keeps its own static cache, so loading here does not fill the fields of the
	 * sibling classes with the same names.
	 */
	static Class eventAssistanceHasNewItemsResponseBeanClass;
	static Class baseItemsRequestBeanClass;
	static Class itemsResponseBeanClass;
	static Class baseItemsResponseBeanClass;
	static Class objectLookupBeanClass;
	static Class itemBeanClass;
	static Class baseRequestBeanClass;
	static Class baseResponseBeanClass;

	public WsEventAssistanceHasNewItems(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);

		this.requestBean = new BaseRequestBean();
		this.requestBean.setTransactionId(this.getTransactionId());
	}

	/**
	 * The class list starts with the response bean instead of a request bean, because the request
	 * is the base type that is already listed.
	 */
	public EventAssistanceHasNewItemsResponseBean doWs() throws Exception{
		WebServiceUtils wsu = new WebServiceUtils();
		// bean classes the web service call needs, loaded once and cached
		Class[] classes = new Class[] {
				eventAssistanceHasNewItemsResponseBeanClass == null
						? eventAssistanceHasNewItemsResponseBeanClass = loadClass(
								"valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean")
						: eventAssistanceHasNewItemsResponseBeanClass,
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
		// The cast fails with ClassCastException if the service returns a different bean type.
		EventAssistanceHasNewItemsResponseBean responseBean = (EventAssistanceHasNewItemsResponseBean) wsu.callWebService(
				this.getLoginResponseBean().getWsSessionId(), this.getUrl(), this.requestBean, 
				"NgFSWebService", "eventAssistanceHasNewItems", classes);
		return responseBean;
	}

	/**
	 * Same conversion as in the sibling classes. A missing class throws NoClassDefFoundError from
	 * doWs.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
