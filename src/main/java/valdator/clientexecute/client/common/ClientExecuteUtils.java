package valdator.clientexecute.client.common;

import valdator.agceptit.dynawebservices.client.metadb.interfaces.MetaDbWebServiceAccessorImpl;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.roi.interfaces.webservices.client.beans.clientexecute.ClientExecuteCommands;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Answers to the browser and helpers shared by the actions of the client execution server.
 */
public class ClientExecuteUtils
{

	/**
	 * Sends the browser on to url and closes the connection.
	 */
	public void redirectMe(Socket socket, String url) throws Exception {
		if (socket == null) {
			ClientExecuteLog.log("Redirect (no browser): " + url);
			return;
		}
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("HTTP/1.1 302 Found\r\n");
		sBuffer.append("Location: " + url + "\r\n");
		sBuffer.append("Cache-Control: private\r\n");
		sBuffer.append("Server: Client Execution Server\r\n");
		sBuffer.append("Content-Length: 0\r\n\r\n");
		OutputStream os = socket.getOutputStream();
		os.write(sBuffer.toString().getBytes());
		os.close();
	}

	/**
	 * Answers the request with one "name=value" line per parameter (a list of values joins them
	 * with ",") and closes the connection; without a connection the lines are logged.
	 */
	public void writeParametersBack(Hashtable parameters, Socket socket, BufferedReader bStream) throws Exception {
		StringBuffer body = new StringBuffer();
		Enumeration names = parameters.keys();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			Object value = parameters.get(name);
			body.append(name).append('=');
			if (value instanceof String[]) {
				String[] values = (String[]) value;
				for (int i = 0; i < values.length; i++) {
					body.append(i > 0 ? "," : "").append(values[i]);
				}
			} else {
				body.append(value);
			}
			body.append('\n');
		}
		if (socket == null) {
			ClientExecuteLog.log("Result: " + body);
			return;
		}
		byte[] content = body.toString().getBytes("UTF-8");
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("HTTP/1.1 200 OK\r\n");
		sBuffer.append("Cache-Control: private\r\n");
		sBuffer.append("Content-Type: text/plain; charset=UTF-8\r\n");
		sBuffer.append("Server: Client Execution Server\r\n");
		sBuffer.append("Content-Length: " + content.length + "\r\n\r\n");
		OutputStream os = socket.getOutputStream();
		os.write(sBuffer.toString().getBytes());
		os.write(content);
		os.close();
		if (bStream != null) {
			bStream.close();
		}
	}

	/**
	 * The MetaDb of the user's server, read through the user's web-service session.
	 */
	public MetaDb getMetaDbInstance(SessionCacheBean scb) throws Throwable {
		MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
		mdbEnv.setParameter("wsSessionId", scb.getWsSessionId());
		mdbEnv.setParameter("webServiceUrl", scb.getServer() + "/dynawebservices/call");
		mdbEnv.setParameter(MetaDb.ACCESSOR_PARAMETER, MetaDbWebServiceAccessorImpl.class.getName());
		return MetaDb.getInstance(mdbEnv);
	}

	/**
	 * The page that signs the user on at the server's web UI with the client's session, as the
	 * singleSignOn action does.
	 */
	public String getSSOPortalUrl(SessionCacheBean scb) throws Exception {
		String sId = scb.getWsSessionId();
		return scb.getServer() + "/roiwebui/roiwebui_module/loginSSO.do?userName=" + URLEncoder.encode(scb.getUserName(), "UTF-8")
				+ (sId != null ? "&sessionId=" + sId + "&transferedWsSessionId=" + sId : "") + "&noCache=" + System.currentTimeMillis();
	}

	/**
	 * Runs the programs the server sent, one after the other, each with its parameters.
	 */
	public void executeWithPlugin(SessionCacheBean scb, ClientExecuteCommands[] execCommands, Hashtable orgParameters) throws Exception {
		if (execCommands == null) {
			return;
		}
		for (int i = 0; i < execCommands.length; i++) {
			if (execCommands[i] == null || execCommands[i].getExecuteCommand() == null) {
				continue;
			}
			ClientExecuteLog.log("Execute: " + execCommands[i].getExecuteCommand());
			ClientExecuteProtocolHandler.runClientProgram(execCommands[i].getExecuteCommand(), execCommands[i].getExecuteParameters());
		}
	}
}
