package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.roi.interfaces.webservices.client.beans.clientexecute.ClientExecuteCommands;

/**
 * Answer of the ClientExecute service: the commands to run at the client, the page (relative to the
 * caller's redirect URL) the browser goes to next and, for getUniqueId, the id issued and the logon
 * user it is for.
 */
public class ClientExecuteResponseBean extends DynaGenericResponseBean
{
    private ClientExecuteCommands[] executeCommands = null;
    private String redirectUrl = null;
    private String uniqueId = null;
    private String logonUser = null;

    public ClientExecuteCommands[] getExecuteCommands()
    {
        return this.executeCommands;
    }

    public void setExecuteCommands(ClientExecuteCommands[] executeCommands)
    {
        this.executeCommands = executeCommands;
    }

    public String getRedirectUrl()
    {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl)
    {
        this.redirectUrl = redirectUrl;
    }

    public String getUniqueId()
    {
        return this.uniqueId;
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    public String getLogonUser()
    {
        return this.logonUser;
    }

    public void setLogonUser(String logonUser)
    {
        this.logonUser = logonUser;
    }
}
