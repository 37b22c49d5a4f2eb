package valdator.agceptit.dynawebservices.client.beans;

/**
 * Credentials for the login of StaticNgOsService.
 */
public class LoginRequestBean extends DynaGenericRequestBean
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
