package valdator.clientexecute.client.plugins.system;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;
import valdator.documentservice.client.common.DocumentServiceWSUtils;

import java.awt.Desktop;
import java.io.File;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The "pdf:" actions: convert has the server's document service (parameter serviceName) turn a
 * file of the client (fileName) into a PDF beside it, opens the PDF and sends the browser on to
 * the redirect URL.
 */
public class PDFHandler {

    private SessionCacheBean scb = null;

    public PDFHandler(SessionCacheBean scb)
    {
        this.scb = scb;
    }

    public void handleCommand(String globalAction, Socket socket, String redirectUrl, Hashtable orgParameters,
            ClientExecuteUtils clientExecuteUtils) throws Throwable
    {
        if (globalAction.equals("pdf:convert"))
        {
            File inputFile = new File((String) orgParameters.get("fileName"));
            String name = inputFile.getName();
            if (name.lastIndexOf('.') > 0)
            {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            File outputFile = new File(inputFile.getParentFile(), name + ".pdf");
            DocumentServiceWSUtils dsu = new DocumentServiceWSUtils(scb.getUserName(), scb.getPassWord(), scb.getWsSessionId(),
                    scb.getServer());
            dsu.convertFile(clientExecuteUtils.getMetaDbInstance(scb), dsu.getDefaultServer(), (String) orgParameters.get("serviceName"),
                    inputFile, outputFile);
            if (outputFile.exists() && outputFile.length() > 0)
            {
                Desktop.getDesktop().open(outputFile);
            }
            else
            {
                ClientExecuteLog.log("No PDF made of " + inputFile);
            }
        }
        else
        {
            ClientExecuteLog.log("Unknown action: " + globalAction);
        }
        clientExecuteUtils.redirectMe(socket, redirectUrl);
    }
}
