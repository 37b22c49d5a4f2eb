package valdator.clientexecute.client.plugins.system;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;
import valdator.clientexecute.client.common.EnvironmentHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The "system:" actions of the client execution server:
 * registerBrowserClient (the browser has signed on), isConnected (answers the connection of the
 * user), manualReconnect (drops the connection, so the next action asks for a login) and shutdown
 * (stops the server).
 */
public class SystemHandler {

    private SessionCacheBean scb = null;

    public SystemHandler(SessionCacheBean scb)
    {
        this.scb = scb;
    }

    public void handleCommand(String globalAction, Socket socket, BufferedReader bStream, ClientExecuteUtils clientExecuteUtils,
            Hashtable orgParameters) throws Exception
    {
        Hashtable retParams = new Hashtable();
        retParams.put("status", "ok");
        if (globalAction.equals("system:registerBrowserClient"))
        {
            scb.setBrowserInitialized(true);
        }
        else if (globalAction.equals("system:isConnected"))
        {
            retParams.put("isConnected", "" + (scb.getIsConnected() && scb.getWsSessionId() != null));
        }
        else if (globalAction.equals("system:manualReconnect"))
        {
            scb.setManuConn(true);
            scb.setIsConnected(false);
            scb.setWsSessionId(null);
            scb.setPassWord(null);
            scb.setSmbDrive(null);
            scb.setBrowserInitialized(false);
        }
        else if (globalAction.equals("system:shutdown"))
        {
            // the server's kill timer ends the process when it finds this file
            File stopFile = new File(new EnvironmentHelper().getUserAppPath(), "clientexecute.stop");
            new FileOutputStream(stopFile).close();
        }
        else
        {
            ClientExecuteLog.log("Unknown action: " + globalAction);
            retParams.put("status", "error");
        }
        clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
    }
}
