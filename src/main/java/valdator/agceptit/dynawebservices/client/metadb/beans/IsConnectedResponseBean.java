package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of isConnected.
 */
public class IsConnectedResponseBean extends DynaGenericResponseBean
{
    private boolean isConnected = false;

    public boolean getIsConnected()
    {
        return this.isConnected;
    }

    public void setIsConnected(boolean isConnected)
    {
        this.isConnected = isConnected;
    }
}
