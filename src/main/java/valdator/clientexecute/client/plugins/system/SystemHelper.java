package valdator.clientexecute.client.plugins.system;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.commons.http.HTTPUtils;

/**
 * Helpers of the "system:" actions.
 */
public class SystemHelper {

    private SessionCacheBean scb = null;

    public SystemHelper(SessionCacheBean scb)
    {
        this.scb = scb;
    }

    /**
     * While a browser is signed on at the server's web UI, calls the web UI with its session so
     * that the session does not time out between the browser's own requests.
     */
    public void keepBrowserAlive()
    {
        if (!scb.isBrowserInitialized() || scb.getWebuiSsoSessionId() == null || scb.getServer() == null)
        {
            return;
        }
        try
        {
            HTTPUtils httpUtils = new HTTPUtils();
            httpUtils.setTimeout(10 * 1000);
            httpUtils.sendRequest(scb.getServer() + "/roiwebui/;jsessionid=" + scb.getWebuiSsoSessionId());
        }
        catch (Exception e)
        {
            ClientExecuteLog.log("Browser session not reached: " + e);
        }
    }
}
