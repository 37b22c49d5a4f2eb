package valdator.agceptit.dynawebservices.client.beans;

/**
 * Login that also tells the server which module logs in and from which client.
 */
public class ExtendedLoginRequestBean extends LoginRequestBean
{
    private String moduleInfo = null;
    private String clientInfo = null;

    public String getModuleInfo()
    {
        return this.moduleInfo;
    }

    public void setModuleInfo(String moduleInfo)
    {
        this.moduleInfo = moduleInfo;
    }

    public String getClientInfo()
    {
        return this.clientInfo;
    }

    public void setClientInfo(String clientInfo)
    {
        this.clientInfo = clientInfo;
    }
}
