/*
 * Wraps one remote call that asks whether new items exist. Unlike the other two classes here, it
 * takes no parameters beyond the transaction id, so it sends a plain BaseRequestBean stamped in
 * the constructor and casts the reply to EventAssistanceHasNewItemsResponseBean. The same instance
 * can be reused: every doWs call sends the same request bean.
 */
package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsEventAssistanceHasNewItems extends WsBase {
	/**
	 * No setter exposes this bean, so the only value this class puts into the request is the
	 * transaction id set in the constructor.
	 */
	private BaseRequestBean requestBean = null;

	public WsEventAssistanceHasNewItems(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);

		this.requestBean = new BaseRequestBean();
		this.requestBean.setTransactionId(this.getTransactionId());
	}

	public EventAssistanceHasNewItemsResponseBean doWs() throws Exception{
		WebServiceUtils wsu = new WebServiceUtils();
		// bean classes the web service call needs
		Class[] classes = new Class[] {
				EventAssistanceHasNewItemsResponseBean.class,
				BaseItemsRequestBean.class,
				ItemsResponseBean.class,
				BaseItemsResponseBean.class,
				ObjectLookupBean.class,
				ItemBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class };
		// The session id is fetched from the login response on each call rather than kept in a
		// field, so doWs uses whatever that bean returns at call time.
		return (EventAssistanceHasNewItemsResponseBean) wsu.callWebService(
				this.getLoginResponseBean().getWsSessionId(), this.getUrl(), this.requestBean, 
				"NgFSWebService", "eventAssistanceHasNewItems", classes);
	}

}
