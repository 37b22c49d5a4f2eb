package valdator.roi.interfaces.webservices.client.beans.login;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;

/**
 * Credentials for login; the response tells whether the session is connected.
 */
public class LoginRequestBean extends BaseRequestBean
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
