package valdator.documentservice.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * documentServiceLogin of DocumentService: the credentials; without them the call checks the
 * session of the inherited wsSessionId again.
 */
public class DocumentServiceLoginRequestBean extends DynaGenericRequestBean
{
    private String userName = null;
    private String passWord = null;

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassWord()
    {
        return this.passWord;
    }

    public void setPassWord(String passWord)
    {
        this.passWord = passWord;
    }
}
