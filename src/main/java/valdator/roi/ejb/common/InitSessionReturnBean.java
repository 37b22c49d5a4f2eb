package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * What the server returns when a session starts: its clock and the user name the credential resolved to.
 */
public class InitSessionReturnBean
                implements Serializable
{
    private long serverTime = 0;
    private String userName = null;

    public long getServerTime()
    {
        return(serverTime);
    }

    public void setServerTime(long serverTime)
    {
        this.serverTime = serverTime;
    }

    public String getUserName()
    {
        return(userName);
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
