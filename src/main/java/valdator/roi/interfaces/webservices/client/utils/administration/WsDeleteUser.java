/*
 * Deletes a directory user through the remote "deleteUser" operation of "NgFSWebService". Callers
 * set the user, the owning user and the home-folder flag, then call doWs. doWs wraps both names in
 * lookup beans, adds the transaction id and sends the request with the session id taken from the
 * login response. The reply is kept in the inherited genericResponseBean and returned as an
 * AdministrationResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.DeleteUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsDeleteUser
        extends WsBase
{
    private String user = null;
    private String owningUser = null;
    /**
     * Defaults to false, so the request asks not to delete the home folder unless
     * setDeleteHomeFolder(true) is called before doWs.
     */
    private boolean deleteHomeFolder = false;

    public WsDeleteUser(LoginResponseBean _loginResponseBean, String _url, String _transactionId)
    {
        super(_loginResponseBean, _url, _transactionId);
    }


    /**
     * Builds a new request from the current field values on each call, so changing a setter
     * between calls affects only the next request.
     */
    public AdministrationResponseBean doWs() throws Exception
    {
        WebServiceUtils wsu = new WebServiceUtils();
        DeleteUserRequestBean durb = new DeleteUserRequestBean();

        ObjectLookupBean userObject = new ObjectLookupBean();
        userObject.setClassName("DirectoryUserObject");
        userObject.setName(this.getUser());
        durb.setUser(userObject);

        // The owning-user lookup is always attached, even when owningUser was never set; its name
        // is then null.
        ObjectLookupBean owningUserObject = new ObjectLookupBean();
        owningUserObject.setClassName("DirectoryUserObject");
        owningUserObject.setName(this.getOwningUser());
        durb.setOwningUser(owningUserObject);


        durb.setDeleteHomeFolder(this.getDeleteHomeFolder());
        durb.setTransactionId(this.getTransactionId());
        Class[] transforms = new Class[]{
                DeleteUserRequestBean.class,
                AdministrationResponseBean.class,
                ObjectLookupBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class
        };

        genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), durb, "NgFSWebService", "deleteUser", transforms);


        // If callWebService returns any other type, this cast throws ClassCastException.
        return (AdministrationResponseBean) genericResponseBean;
    }

    public void setUser(String _user)
    {
        this.user = _user;
    }

    public String getUser()
    {
        return this.user;
    }


    public void setOwningUser(String _owningUser)
    {
        this.owningUser = _owningUser;
    }

    public String getOwningUser()
    {
        return this.owningUser;
    }

    public void setDeleteHomeFolder(boolean _deleteHomeFolder)
    {
        this.deleteHomeFolder = _deleteHomeFolder;
    }

    public boolean getDeleteHomeFolder()
    {
        return this.deleteHomeFolder;
    }


}
