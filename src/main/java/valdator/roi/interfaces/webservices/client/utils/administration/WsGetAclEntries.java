/*
 * Reads the entries of one access control list through the "getAclEntries" operation of
 * "NgFSWebService". The caller sets the ACL lookup, then calls doWs. doWs copies the lookup into a
 * request bean that lives as long as this object, fixes the requested attributes and the
 * transaction id, and sends the request with the login session id.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.AccessControlEntryBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsGetAclEntries
        extends WsBase
{
    private ObjectLookupBean acl = null;

    /**
     * Created once in the constructor and reused by every doWs call; each call overwrites its ACL,
     * attributes and transaction id.
     */
    private GetAclEntriesRequestBean request = null;

    public WsGetAclEntries(LoginResponseBean _loginResponseBean, String _url, String _transactionId)
    {
        super(_loginResponseBean, _url, _transactionId);
        request = new GetAclEntriesRequestBean();
    }

    public GetAclEntriesResponseBean doWs() throws Exception
    {
        WebServiceUtils wsu = new WebServiceUtils();

        // The ACL is read at call time, so a null acl is passed through as is, and a later setAcl
        // affects only the next call.
        request.setAcl(acl);

        // Always asks for these three attributes; no setter lets a caller change the list.
        request.setRequestAttributes(new String[]{"GRANTEE", "GRANTED", "ACCESSLEVEL"});
        request.setTransactionId(getTransactionId());

        Class[] transforms = new Class[]{
                GetAclEntriesRequestBean.class,
                GetAclEntriesResponseBean.class,
                AccessControlEntryBean.class,
                ObjectLookupBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class
        };

        genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), request, "NgFSWebService", "getAclEntries", transforms);


        // The reply also stays in the inherited genericResponseBean; a reply of another type
        // throws ClassCastException here.
        return (GetAclEntriesResponseBean) genericResponseBean;
    }


    public void setAcl(ObjectLookupBean _acl)
    {
        acl = _acl;
    }

    public ObjectLookupBean getAcl()
    {
        return acl;
    }


}
