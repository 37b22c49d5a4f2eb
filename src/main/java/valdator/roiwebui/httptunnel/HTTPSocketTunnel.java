package valdator.roiwebui.httptunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


public class HTTPSocketTunnel extends HttpServlet {

    public static Hashtable connectionHash = new Hashtable();
	
    public void init(ServletConfig config) throws ServletException {
    	super.init(config);
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	String tunnelAddress = request.getParameter("tunnelAddress");
    	String tunnelPort = request.getParameter("tunnelPort");
    	String mode = request.getParameter("mode");
    	String uniqueId = request.getParameter("uniqueId");
    	String blockSize = request.getParameter("blockSize");
    	InputStream isServer = null;
    	OutputStream osServer = null;    	
    	long lBlockSize = 10 * 1024;
    	if (blockSize != null) {
    		lBlockSize = Long.parseLong(blockSize);
    	}
    	synchronized (connectionHash) {
	    	if (connectionHash.containsKey("InputStream_" + uniqueId)) {
	    		isServer = (InputStream)connectionHash.get("InputStream_" + uniqueId);
	    		osServer = (OutputStream)connectionHash.get("OutputStream_" + uniqueId);
	    	}
	    	else {
	    		Socket socket = new Socket(tunnelAddress, Integer.parseInt(tunnelPort));
	    		isServer = socket.getInputStream();
	    		osServer = socket.getOutputStream();
	    		connectionHash.put("InputStream_" + uniqueId, isServer);
	    		connectionHash.put("OutputStream_" + uniqueId, osServer);
	    	}
    	}
    	OutputStream osClient = null;
    	InputStream isClient = null;
    	if (mode.equals("sender")) {
    		isClient = request.getInputStream();
    	}
    	else {
    		osClient = response.getOutputStream();
    	}
    	TunnelThread ttClient = new TunnelThread(isServer, osServer, isClient, osClient, mode, lBlockSize);
    	ttClient.run();
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doGet(request, response);
    }

    private class TunnelThread {
    	
    	private InputStream clientInput = null;
    	private OutputStream clientOutput = null;
    	private InputStream serverInput = null;
    	private OutputStream serverOutput = null;
    	private String mode = null;
    	private long lBlockSize = 0l;
    	
    	private TunnelThread(InputStream serverInput, OutputStream serverOutput, InputStream clientInput, OutputStream clientOutput, String mode, long lBlockSize) {
    		this.serverInput = serverInput;
    		this.serverOutput = serverOutput;
    		this.clientInput = clientInput;
    		this.clientOutput = clientOutput;
    		this.mode = mode;
    		this.lBlockSize = lBlockSize;
    	}
    	
    	public void run() {
    		try {
    			if (mode.equals("receiver")) {
		    		byte[] buffer = new byte[(int)lBlockSize];
			    	int read;
			    	while ((read = serverInput.read(buffer)) >= 0) {
			    		clientOutput.write(buffer, 0, read);
			    		clientOutput.flush();
			    	}
    			}
    			else {
    	    		byte[] buffer = new byte[(int)lBlockSize];
    		    	int read;
    		    	while ((read = clientInput.read(buffer)) >= 0) {
    		    		serverOutput.write(buffer, 0, read);
    		    		serverOutput.flush();
    		    	}
    			}
    		}
	    	catch (Exception e) {
	    		e.printStackTrace(System.err);
	    	}
    	}
    }
}
