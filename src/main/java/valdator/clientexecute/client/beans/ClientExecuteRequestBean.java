package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request of the ClientExecute service: the Windows user logged on at the client, the client's MAC
 * addresses and the action's parameters, names and values paired by index.
 */
public class ClientExecuteRequestBean extends DynaGenericRequestBean
{
    private String logonUser = null;
    private String[] macAddresses = null;
    private String[] parameterNames = null;
    private String[] parameterValues = null;

    public String getLogonUser()
    {
        return this.logonUser;
    }

    public void setLogonUser(String logonUser)
    {
        this.logonUser = logonUser;
    }

    public String[] getMacAddresses()
    {
        return this.macAddresses;
    }

    public void setMacAddresses(String[] macAddresses)
    {
        this.macAddresses = macAddresses;
    }

    public String[] getParameterNames()
    {
        return this.parameterNames;
    }

    public void setParameterNames(String[] parameterNames)
    {
        this.parameterNames = parameterNames;
    }

    public String[] getParameterValues()
    {
        return this.parameterValues;
    }

    public void setParameterValues(String[] parameterValues)
    {
        this.parameterValues = parameterValues;
    }
}
