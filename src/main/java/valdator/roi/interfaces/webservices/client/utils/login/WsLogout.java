/*
 * Ends a web-service session by sending a logout request with the session id from an earlier login
 * response. No transaction id is passed to the base class.
 */
package valdator.roi.interfaces.webservices.client.utils.login;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LogoutRequestBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsLogout extends WsBase {

    public WsLogout(LoginResponseBean loginResponseBean, String url) {
        super(loginResponseBean, url, null);
    }

    public BaseResponseBean doWs() throws Exception {
        WebServiceUtils wsu = new WebServiceUtils();

        LogoutRequestBean logoutRequestBean = new LogoutRequestBean();

        @SuppressWarnings("rawtypes")
        Class[] classes = { LogoutRequestBean.class, BaseRequestBean.class, BaseResponseBean.class };

        // The logout bean is sent with no fields set, so the session id argument alone tells the
        // service which session to end. The reply is kept in genericResponseBean and returned as a
        // BaseResponseBean.
        genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), this
                .getUrl(), logoutRequestBean, "NgFSWebService", "logout", classes);

        return (BaseResponseBean) genericResponseBean;
    }
}
