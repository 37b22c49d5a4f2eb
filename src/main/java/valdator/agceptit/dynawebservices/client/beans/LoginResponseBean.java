package valdator.agceptit.dynawebservices.client.beans;

/**
 * Answer of the login: whether the session is connected; its id is the inherited wsSessionId.
 */
public class LoginResponseBean extends DynaGenericResponseBean
{
    private boolean connected = false;

    public boolean getConnected()
    {
        return this.connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }
}
