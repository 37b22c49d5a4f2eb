/*
 * Lists the ACLs associated with one directory group through the
 * "getAssociatedAclsOfDirectoryGroup" operation of "NgFSWebService" and returns them as an
 * ItemsResponseBean. Unlike WsGetAclEntries, this class keeps no field per parameter. Each setter
 * writes into the single request bean at once, so settings carry over between repeated doWs calls
 * unless they are overwritten. doWs stamps the transaction id and sends the bean with the session
 * id from the login response.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryGroupRequestBean;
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

/**
 * Client wrapper for "getAssociatedAclsOfDirectoryGroup"; setters write straight into the request
 * bean, which is sent by doWs with the transaction id added.
 */
public class WsGetAssociatedAclsOfDirectoryGroup
        extends WsBase
{
    /**
     * Built once in the constructor and owned by this wrapper; calling the setters before doWs is
     * the only way to fill it.
     */
    private GetAssociatedAclsOfDirectoryGroupRequestBean requestBean = null;

    public WsGetAssociatedAclsOfDirectoryGroup(LoginResponseBean _loginResponseBean, String _url, String _transactionId)
    {
        super(_loginResponseBean, _url, _transactionId);
        requestBean = new GetAssociatedAclsOfDirectoryGroupRequestBean();
    }

    public ItemsResponseBean doWs() throws Exception
    {
        WebServiceUtils wsu = new WebServiceUtils();

        // Lists the request and response beans together with their items base classes, ItemBean
        // and the lookup bean; all of them are handed to callWebService.
        Class[] transforms = new Class[]{
                GetAssociatedAclsOfDirectoryGroupRequestBean.class,
                BaseItemsRequestBean.class,
                ItemsResponseBean.class,
                BaseItemsResponseBean.class,
                ObjectLookupBean.class,
                ItemBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class
        };

        // Only the transaction id is copied at call time; otherwise whatever the setters last
        // stored in requestBean is sent.
        requestBean.setTransactionId(getTransactionId());
        genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), requestBean, "NgFSWebService", "getAssociatedAclsOfDirectoryGroup", transforms);


        return (ItemsResponseBean) genericResponseBean;
    }


    /**
     * Stored directly on the request and not reset between calls.
     */
    public void setDirectOnly(boolean _isDirectOnly)
    {
        requestBean.setDirectOnly(_isDirectOnly);
    }


    public void setDirectoryGroup(ObjectLookupBean _user)
    {
        requestBean.setDirectoryGroup(_user);
    }

    /**
     * Passes the array reference to the request bean as its requested attributes; this method
     * makes no copy.
     */
    public void setAttributeNames(String[] _attributeNames)
    {
        requestBean.setRequestAttributes(_attributeNames);
    }


}
