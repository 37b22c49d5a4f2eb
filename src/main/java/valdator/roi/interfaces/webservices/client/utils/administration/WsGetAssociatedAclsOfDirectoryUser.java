/*
 * Lists the ACLs associated with one directory user through the "getAssociatedAclsOfDirectoryUser"
 * operation of "NgFSWebService". Setters write the user lookup and the attribute names straight
 * into a request bean built in the constructor. doWs sends that bean unchanged with the login
 * session id and returns the reply as an ItemsResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsGetAssociatedAclsOfDirectoryUser
        extends WsBase
{
    /**
     * Shared by the setters and doWs for the object's lifetime, so a value set once is sent on
     * every later call until it is replaced.
     */
    private GetAssociatedAclsOfDirectoryUserRequestBean requestBean = null;

    public WsGetAssociatedAclsOfDirectoryUser(LoginResponseBean _loginResponseBean, String _url, String _transactionId)
    {
        super(_loginResponseBean, _url, _transactionId);
        requestBean = new GetAssociatedAclsOfDirectoryUserRequestBean();

    }

    /**
     * Adds nothing to the request at call time; exactly what the setters stored is sent.
     */
    public ItemsResponseBean doWs() throws Exception
    {
        WebServiceUtils wsu = new WebServiceUtils();
        Class[] transforms = new Class[]{
                GetAssociatedAclsOfDirectoryUserRequestBean.class,
                BaseItemsRequestBean.class,
                ItemsResponseBean.class,
                BaseItemsResponseBean.class,
                ObjectLookupBean.class,
                ItemBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class
        };

        genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), requestBean, "NgFSWebService", "getAssociatedAclsOfDirectoryUser", transforms);


        // The reply also remains in the inherited genericResponseBean; a reply of another type
        // throws ClassCastException here.
        return (ItemsResponseBean) genericResponseBean;
    }


    public void setDirectoryUser(ObjectLookupBean _directoryUser)
    {
        requestBean.setDirectoryUser(_directoryUser);
    }

    public void setAttributeNames(String[] _attributeNames)
    {
        requestBean.setRequestAttributes(_attributeNames);
    }


}
