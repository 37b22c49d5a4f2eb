package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.GetFreeDBSizeResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Returns the free space (DB Size) in the database for ROI.
 */
public class WsGetFreeDBSize extends WsBase {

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
	public WsGetFreeDBSize(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	public GetFreeDBSizeResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		// A fresh, empty base request is built on each call. This service gets no parameters, and
		// no transaction id is set on it.
		BaseRequestBean durb = new BaseRequestBean();
		
		// Only the response bean and the two base beans are listed, because the request is a plain
		// BaseRequestBean.
		Class[] classes = { GetFreeDBSizeResponseBean.class,
		    				BaseRequestBean.class,
		    					BaseResponseBean.class   	
					};

		// Kept in the inherited genericResponseBean before the cast. A response of another type
		// fails the cast with a ClassCastException.
		genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), durb, "NgFSWebService", "getFreeDBSize", classes);
		return (GetFreeDBSizeResponseBean) genericResponseBean;

	}

}
