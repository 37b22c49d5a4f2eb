/*
 * Wraps one remote call that checks whether an object is a user control object for a user. The
 * constructor creates the request bean with the inherited transaction id, setObject and setUser
 * place two ObjectLookupBean values into it, and doWs sends it and casts the reply to
 * EventAssistanceIsUserControlObjectResponseBean. Both setters must be called before doWs for
 * their values to be sent, and the values stay in the bean across repeated doWs calls on the same
 * instance.
 */
package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsEventAssistanceIsUserControlObject extends WsBase {
	/**
	 * Holds the object and user between the setter calls and doWs; it is the only request state
	 * this class sends.
	 */
	private EventAssistanceIsUserControlObjectRequestBean requestBean = null;

	public WsEventAssistanceIsUserControlObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);

		this.requestBean = new EventAssistanceIsUserControlObjectRequestBean();
		this.requestBean.setTransactionId(this.getTransactionId());
	}

	/**
	 * Each call builds a new WebServiceUtils and class array.
	 */
	public EventAssistanceIsUserControlObjectResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();
		// bean classes the web service call needs
		Class[] classes = new Class[] {
				EventAssistanceIsUserControlObjectRequestBean.class,
				EventAssistanceIsUserControlObjectResponseBean.class,
				BaseItemsRequestBean.class,
				ItemsResponseBean.class,
				BaseItemsResponseBean.class,
				ObjectLookupBean.class,
				ItemBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class };
		// The cast throws ClassCastException if the service returns another type; the session id
		// comes from the login response at call time.
		return (EventAssistanceIsUserControlObjectResponseBean) wsu
				.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), this.requestBean, "NgFSWebService",
						"eventAssistanceIsUserControlObject", classes);
	}

	/**
	 * Call before doWs; the object travels in the same request bean as the user, so both go out in
	 * a single call.
	 */
	public void setObject(ObjectLookupBean objectLookupBean) {
		this.requestBean.setObject(objectLookupBean);
	}
	
	/**
	 * Must also be set before doWs; this setter fills the same request bean as setObject.
	 */
	public void setUser(ObjectLookupBean objectLookupBean) {
		this.requestBean.setUser(objectLookupBean);
	}

}
