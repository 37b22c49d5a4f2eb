package valdator.clientexecute.client.plugins.system;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.io.BufferedReader;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The "ea:" actions (event assistance of the user's server): hasNewItems answers whether events
 * wait, deleteAllItems removes them.
 */
public class EAHandler {

    private SessionCacheBean scb = null;

    public EAHandler(SessionCacheBean scb)
    {
        this.scb = scb;
    }

    public void handleCommand(String globalAction, Socket socket, BufferedReader bStream, ClientExecuteUtils clientExecuteUtils)
            throws Exception
    {
        Hashtable retParams = new Hashtable();
        WebServiceUtils wsu = new WebServiceUtils();
        String url = scb.getServer() + "/dynawebservices/call";
        BaseResponseBean resp = null;
        if (globalAction.equals("ea:hasNewItems"))
        {
            resp = (BaseResponseBean) wsu.callWebService(scb.getWsSessionId(), url, new BaseRequestBean(), "NgFSWebService",
                    "eventAssistanceHasNewItems", EventAssistanceHasNewItemsResponseBean.class);
            if (resp.getErrorKey() == null)
                retParams.put("hasNewItems", "" + ((EventAssistanceHasNewItemsResponseBean) resp).getHasNewItems());
        }
        else if (globalAction.equals("ea:deleteAllItems"))
        {
            resp = (BaseResponseBean) wsu.callWebService(scb.getWsSessionId(), url, new BaseRequestBean(), "NgFSWebService",
                    "eventAssistanceDeleteAllItems", BaseResponseBean.class);
        }
        else
        {
            ClientExecuteLog.log("Unknown action: " + globalAction);
        }
        if (resp != null && resp.getErrorKey() == null)
        {
            retParams.put("status", "ok");
        }
        else
        {
            if (resp != null)
                ClientExecuteLog.log(globalAction + ": " + resp.getErrorKey() + ", " + resp.getLogError());
            retParams.put("status", "error");
        }
        clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
    }
}
