/*
 * Wraps one remote call that fetches user control objects. The constructor builds a single request
 * bean stamped with the inherited transaction id, setAttributeNames and setUser fill that same
 * bean, and doWs sends it with the session id from the login response. Setters must run before
 * doWs to affect the request, and because the bean lives in a field, values set once carry over to
 * later doWs calls on the same instance.
 */
package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsEventAssistanceGetUserControlObjects extends WsBase {

	/**
	 * Created once per instance in the constructor and changed by the setters; doWs sends whatever
	 * state it holds at that moment.
	 */
	private EventAssistanceUserControlObjectRequestBean requestBean = null;

	public WsEventAssistanceGetUserControlObjects(LoginResponseBean loginResponseBean, String url,
			String transactionId) {
		super(loginResponseBean, url, transactionId);

		this.requestBean = new EventAssistanceUserControlObjectRequestBean();
		// Read back through the getter so the request carries the id the base class holds after
		// super.
		this.requestBean.setTransactionId(this.getTransactionId());
	}

	public BaseItemsResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();
		// bean classes the web service call needs
		Class[] classes = new Class[] {
				EventAssistanceUserControlObjectRequestBean.class,
				BaseItemsRequestBean.class,
				ItemsResponseBean.class,
				BaseItemsResponseBean.class,
				ObjectLookupBean.class,
				ItemBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class };
		// The cast throws ClassCastException if the returned object is not a
		// BaseItemsResponseBean; failures from the call itself reach the caller through throws
		// Exception.
		return (BaseItemsResponseBean) wsu.callWebService(
				this.getLoginResponseBean().getWsSessionId(), this.getUrl(), this.requestBean, 
				"NgFSWebService", "eventAssistanceGetUserControlObjects", classes);
	}

	public void setAttributeNames(String[] attributeNames) {
		this.requestBean.setRequestAttributes(attributeNames);
	}
	
	public void setUser(ObjectLookupBean objectLookupBean) {
		this.requestBean.setUser(objectLookupBean);
	}

}
