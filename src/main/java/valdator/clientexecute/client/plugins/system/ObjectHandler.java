package valdator.clientexecute.client.plugins.system;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;
import valdator.commons.http.HTTPUtils;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * The "object:" actions: open downloads a file object of the server (parameter objectId or
 * objectFullPath) into a temporary folder, under its name (parameter name), and opens it with the
 * client's program for it.
 */
public class ObjectHandler {

    private SessionCacheBean scb = null;

    public ObjectHandler(SessionCacheBean scb)
    {
        this.scb = scb;
    }

    public void handleCommand(String globalAction, Socket socket, BufferedReader bStream, ClientExecuteUtils clientExecuteUtils,
            Hashtable orgParameters, String redirectUrl) throws Exception
    {
        Hashtable retParams = new Hashtable();
        retParams.put("status", "error");
        if (globalAction.equals("object:open"))
        {
            String objectId = (String) orgParameters.get("objectId");
            String fullPath = (String) orgParameters.get("objectFullPath");
            String name = (String) orgParameters.get("name");
            if (name == null && fullPath != null)
            {
                name = fullPath.substring(fullPath.lastIndexOf('/') + 1);
            }
            if (name != null)
            {
                name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
                if (name.length() == 0 || name.equals(".") || name.equals(".."))
                {
                    name = null;
                }
            }
            String download = scb.getServer() + "/dynawebservices/wsfiling?action=download&wsSessionId=" + scb.getWsSessionId()
                    + (objectId != null ? "&objectId=" + URLEncoder.encode(objectId, "UTF-8")
                            : "&objectFullPath=" + URLEncoder.encode(fullPath, "UTF-8"));
            File dir = File.createTempFile("object", "");
            dir.delete();
            dir.mkdirs();
            File toFile = new File(dir, name != null ? name : "object_" + objectId);
            HTTPUtils httpUtils = new HTTPUtils();
            httpUtils.setTimeout(10 * 60 * 1000);
            InputStream is = httpUtils.sendPostRequest(download);
            FileOutputStream fos = new FileOutputStream(toFile);
            try
            {
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = is.read(buffer)) >= 0)
                {
                    fos.write(buffer, 0, read);
                }
            }
            finally
            {
                fos.close();
                is.close();
            }
            Desktop.getDesktop().open(toFile);
            retParams.put("status", "ok");
            retParams.put("file", toFile.getAbsolutePath());
        }
        else
        {
            ClientExecuteLog.log("Unknown action: " + globalAction);
        }
        clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
    }
}
