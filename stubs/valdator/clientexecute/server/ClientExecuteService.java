package valdator.clientexecute.server;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.clientexecute.client.beans.ClientExecuteRequestBean;
import valdator.clientexecute.client.beans.ClientExecuteResponseBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.webservices.client.beans.clientexecute.ClientExecuteCommands;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.GenericWebService;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.soap.Constants;
import org.apache.soap.rpc.SOAPContext;

/**
 * Stand-in for the "ClientExecute" web service of the server side of the client execution, which
 * is not part of this tree. ClientExecuteServer, on the user's machine, calls it:
 * init (is the session logged in?), getUniqueId (an id for the client and the page the browser
 * goes to next), and getExecuteCommand, getOpenFolderCommand and callClient, which answer the
 * command that opens the object named by the parameters objectId or objectFullPath (the folder it
 * lies in, for getOpenFolderCommand) on the client: the path under the client's drive whose start
 * path holds it (drives.mountTo, drives.startPath), else, for a document, the server's download of
 * it for the session, with the desktop's opener (xdg-open). The browser goes on to the page named by the parameter
 * nextPage. The session is the one of the StaticNgOsService login.
 */
public class ClientExecuteService extends GenericWebService
{
    public static final String OPEN_PROGRAM = "xdg-open";

    private static long uniqueIdCounter = System.currentTimeMillis();

    public DynaGenericResponseBean init(DynaGenericRequestBean requestBean) throws Exception
    {
        DynaGenericResponseBean responseBean = new DynaGenericResponseBean();
        WebServiceSessionBean session = initWebService(requestBean);
        responseBean.setWsSessionId(session.getWsSessionId());
        if (session.getAttribute("SessionController") == null)
        {
            responseBean.setErrorCode(1);
            responseBean.setErrorKey("NOT_LOGGED_IN");
            responseBean.setLogError("session " + session.getWsSessionId() + " is not logged in");
        }
        return responseBean;
    }

    public ClientExecuteResponseBean getUniqueId(ClientExecuteRequestBean requestBean) throws Exception
    {
        ClientExecuteResponseBean responseBean = new ClientExecuteResponseBean();
        responseBean.setWsSessionId(initWebService(requestBean).getWsSessionId());
        synchronized (ClientExecuteService.class)
        {
            responseBean.setUniqueId("CE_" + (++uniqueIdCounter));
        }
        responseBean.setLogonUser(requestBean.getLogonUser());
        responseBean.setRedirectUrl(nextPage(parameters(requestBean)));
        return responseBean;
    }

    public ClientExecuteResponseBean getExecuteCommand(SOAPContext context, ClientExecuteRequestBean requestBean) throws Exception
    {
        return openCommand(context, requestBean, false);
    }

    public ClientExecuteResponseBean getOpenFolderCommand(SOAPContext context, ClientExecuteRequestBean requestBean) throws Exception
    {
        return openCommand(context, requestBean, true);
    }

    public ClientExecuteResponseBean callClient(SOAPContext context, ClientExecuteRequestBean requestBean) throws Exception
    {
        return openCommand(context, requestBean, false);
    }

    private ClientExecuteResponseBean openCommand(SOAPContext context, ClientExecuteRequestBean requestBean, boolean folder)
            throws Exception
    {
        ClientExecuteResponseBean responseBean = new ClientExecuteResponseBean();
        WebServiceSessionBean session = initWebService(requestBean);
        responseBean.setWsSessionId(session.getWsSessionId());
        Hashtable parameters = parameters(requestBean);
        responseBean.setRedirectUrl(nextPage(parameters));
        SessionController sessionController = (SessionController) session.getAttribute("SessionController");
        try
        {
            if (sessionController == null)
                throw new Exception("session " + session.getWsSessionId() + " is not logged in");
            GlobalObjectClientBean object = null;
            if (parameters.get("objectId") != null)
                object = sessionController.getGlobalObjectById(new Long((String) parameters.get("objectId")));
            else if (parameters.get("objectFullPath") != null)
                object = sessionController.findGlobalObjectByPath((String) parameters.get("objectFullPath"));
            if (object == null)
                throw new Exception("no object named by objectId or objectFullPath");
            if (folder && !object.getIsFolder())
            {
                FolderObjectClientBean[] parents = object.getParents();
                if (parents == null || parents.length == 0)
                    throw new Exception("object " + object.getId() + " lies in no folder");
                object = parents[0];
            }
            String target = clientPath(object.getAnyFolderPath(), (String) parameters.get("drives.mountTo"),
                    (String) parameters.get("drives.startPath"));
            if (target == null && object.getIsFolder())
                throw new Exception("no drive of the client holds " + object.getAnyFolderPath());
            if (target == null)
            {
                HttpServletRequest request = (HttpServletRequest) context.getProperty(Constants.BAG_HTTPSERVLETREQUEST);
                target = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                        + "/dynawebservices/wsfiling?action=download&wsSessionId=" + session.getWsSessionId() + "&objectId=" + object.getId();
            }
            ClientExecuteCommands command = new ClientExecuteCommands();
            command.setExecuteCommand(OPEN_PROGRAM);
            command.setExecuteParameters(new String[] { target });
            responseBean.setExecuteCommands(new ClientExecuteCommands[] { command });
        }
        catch (Exception e)
        {
            responseBean.setErrorKey("CLIENT_EXECUTE_FAILED");
            responseBean.setLogError(e.getMessage());
        }
        return responseBean;
    }

    /**
     * The path of fullPath under the first of the client's drives (mount points and start paths,
     * each list separated by "?") whose start path holds it, or null.
     */
    static String clientPath(String fullPath, String mountTo, String startPath)
    {
        if (mountTo == null || startPath == null)
            return null;
        StringTokenizer mounts = new StringTokenizer(mountTo, "?");
        StringTokenizer starts = new StringTokenizer(startPath, "?");
        while (mounts.hasMoreTokens() && starts.hasMoreTokens())
        {
            String mount = mounts.nextToken();
            String start = starts.nextToken();
            if (start.endsWith("/"))
                start = start.substring(0, start.length() - 1);
            if (fullPath.equalsIgnoreCase(start) || fullPath.toLowerCase().startsWith(start.toLowerCase() + "/"))
                return mount + fullPath.substring(start.length());
        }
        return null;
    }

    private static Hashtable parameters(ClientExecuteRequestBean requestBean)
    {
        Hashtable parameters = new Hashtable();
        String[] names = requestBean.getParameterNames();
        for (int i = 0; names != null && i < names.length; i++)
        {
            if (requestBean.getParameterValues()[i] != null)
                parameters.put(names[i], requestBean.getParameterValues()[i]);
        }
        return parameters;
    }

    /**
     * The page the browser goes to next, ready for the client to add its own parameters.
     */
    private static String nextPage(Hashtable parameters)
    {
        String page = (String) parameters.get("nextPage");
        if (page == null)
            page = "";
        return page.indexOf('?') >= 0 ? page : page + "?";
    }
}
