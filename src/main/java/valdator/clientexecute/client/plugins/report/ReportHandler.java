package valdator.clientexecute.client.plugins.report;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;
import valdator.reporting.client.beans.PrintReportRequestBean;

import java.io.BufferedReader;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The "report:" actions: print sends a generated report (parameter reportTicket) to a printer of
 * the server (printerName, orientation, numberOfCopies) through the Report service.
 */
public class ReportHandler {

    private SessionCacheBean scb = null;

    public ReportHandler(SessionCacheBean scb)
    {
        this.scb = scb;
    }

    public void handleCommand(String globalAction, Socket socket, BufferedReader bStream, Hashtable orgParameters,
            ClientExecuteUtils clientExecuteUtils) throws Throwable
    {
        Hashtable retParams = new Hashtable();
        retParams.put("status", "error");
        if (globalAction.equals("report:print"))
        {
            PrintReportRequestBean requestBean = new PrintReportRequestBean();
            requestBean.setReportTicket((String) orgParameters.get("reportTicket"));
            requestBean.setPrinterName((String) orgParameters.get("printerName"));
            if (orgParameters.get("orientation") != null)
            {
                requestBean.setOrientation((String) orgParameters.get("orientation"));
            }
            if (orgParameters.get("numberOfCopies") != null)
            {
                requestBean.setNumberOfCopies(Integer.parseInt((String) orgParameters.get("numberOfCopies")));
            }
            DynaWebservicesCall call = new DynaWebservicesCall(scb.getServer() + "/dynawebservices/call");
            DynaGenericResponseBean resp = call.callDynamicService(scb.getWsSessionId(), clientExecuteUtils.getMetaDbInstance(scb),
                    "Report", "printReport", requestBean);
            if (resp.getErrorKey() == null && resp.getErrorCode() == 0)
            {
                retParams.put("status", "ok");
            }
            else
            {
                ClientExecuteLog.log("printReport: " + resp.getErrorKey() + ", " + resp.getLogError());
            }
        }
        else
        {
            ClientExecuteLog.log("Unknown action: " + globalAction);
        }
        clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
    }
}
