package valdator.roiwebui.httptunnel;

import valdator.commons.http.HTTPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import javax.swing.JApplet;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpRecoverableException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

public class LocalTunnel extends JApplet {

	private ServerSocket ss=null;
        private boolean isSSL=false;
	private String servletUrl=null;
	private String tunnelAddress=null;
	private String tunnelPort=null;

	public void init() {
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
		System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire", "info");
		System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "info");
		System.setProperty("org.apache.commons.logging.simplelog.defaultlog", "info");

                // Only a value equal to "true", ignoring case, enables SSL. A missing or other
                // value gives plain http.
                isSSL=new Boolean(getParameter("isSSL")).booleanValue();
		String protocol="http://";
		if ( isSSL ) protocol="https://";
                servletUrl=new StringBuffer().append(protocol).append(getParameter("remoteAddress")).append(":").append(getParameter("serverPort")).append(getParameter("contextPath")).append("/TunnelServlet").toString();
		tunnelAddress=getParameter("tunnelAddress");
		tunnelPort=getParameter("tunnelPort");

                int localPort=Integer.parseInt(getParameter("localPort"));
		String localAdapter=getParameter("localAdapter");

		try {
                        InetAddress bindAddr=InetAddress.getByName(localAdapter);



			// A backlog of 0 leaves the queue length to the implementation default. If binding
			// fails, ss stays null and no tunnel is started.
			ss = new ServerSocket(localPort,0,bindAddr);
		}
		catch (Exception e) {
			ss=null;
			e.printStackTrace(System.err);
		}
		if (ss!=null) {
			// accept a single client, then tunnel it through a sender and a receiver thread
			try { 
                                System.err.println("Waiting for connection...");
                                // accept blocks the calling thread until a client connects, so
                                // init does not return before then.
                                Socket clientConnect=ss.accept();
                                try {
                                        // This disables Nagle's algorithm so small interactive
                                        // writes are not delayed. A failure here is ignored, and
                                        // the tunnel still works.
                                        clientConnect.setTcpNoDelay(true);
                                }
                                catch(Exception e) {
                                }
                                // The listener is closed after the first accept, so only one
                                // client is ever tunneled per run.
                                ss.close();
                                ss=null;
                                System.err.println("Got connection");
                                InputStream isClient=clientConnect.getInputStream();
				OutputStream osClient=clientConnect.getOutputStream();
                                // The sender and receiver requests both carry this same
                                // millisecond timestamp, and it is the only value that links the
                                // two requests for one client.
                                long uniqueId=System.currentTimeMillis();
                                // The sender thread streams client input upstream in a POST. The
                                // receiver thread below copies the servlet's GET response back to
                                // the client. Both run at the same time on one socket.
                                HttpSenderThread hst=new HttpSenderThread(isClient, osClient, uniqueId, tunnelAddress, tunnelPort);
				hst.start();
                                HttpReceiverThread hrt=new HttpReceiverThread(isClient, osClient, uniqueId, tunnelAddress, tunnelPort);
				hrt.start();
                                 System.err.println("Tunnel activated");
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}

    public void initLocal(String[] args) {

            Hashtable parameters=new Hashtable();
            int len=args.length;
            for ( int i=0; i<len; i++ ) {
                // Each argument is split at its first '=', so "a=b=c" gives name "a" and value
                // "b=c". An argument with no '=' makes indexOf return -1, and substring throws.
                String name=args[i].substring(0,args[i].indexOf("="));
                String value=args[i].substring(args[i].indexOf("=")+1);
                parameters.put(name,value);
            }

            // Every one of the eight names must be present. A missing one makes get return null,
            // and toString throws NullPointerException.
            isSSL=new Boolean(parameters.get("isSSL").toString()).booleanValue();
		String protocol="http://";
		if ( isSSL ) protocol="https://";
                servletUrl=new StringBuffer().append(protocol).append(parameters.get("remoteAddress").toString()).append(":").append(parameters.get("serverPort").toString()).append(parameters.get("contextPath").toString()).append("/TunnelServlet").toString();
                tunnelAddress=parameters.get("tunnelAddress").toString();
                tunnelPort=parameters.get("tunnelPort").toString();

                int localPort=Integer.parseInt(parameters.get("localPort").toString());
                String localAdapter=parameters.get("localAdapter").toString();

		try {
                        InetAddress bindAddr=InetAddress.getByName(localAdapter);


			ss = new ServerSocket(localPort,0,bindAddr);
		}
		catch (Exception e) {
			ss=null;
			e.printStackTrace(System.err);
		}
		if (ss!=null) {
			// accept a single client, then tunnel it through a sender and a receiver thread
			try {
                                System.err.println("Waiting for connection...");
                                Socket clientConnect=ss.accept();
                                try {
                                        clientConnect.setTcpNoDelay(true);
                                }
                                catch(Exception e) {
                                }
                                ss.close();
                                ss=null;
                                System.err.println("Got connection");
                                InputStream isClient=clientConnect.getInputStream();
                                OutputStream osClient=clientConnect.getOutputStream();
                                long uniqueId=System.currentTimeMillis();
                                HttpSenderThread hst=new HttpSenderThread(isClient, osClient, uniqueId, tunnelAddress, tunnelPort);
                                hst.start();
                                HttpReceiverThread hrt=new HttpReceiverThread(isClient, osClient, uniqueId, tunnelAddress, tunnelPort);
                                hrt.start();
                                 System.err.println("Tunnel activated");
                        }
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}

	public void destroy() {
		try {
			// After a client connects, ss is already null. The resulting exception is swallowed,
			// so destroy is harmless in every state.
			ss.close();
		}
		catch(Exception e) {
		}
	}

    public static void main(String[] args) {
        // Only the number of arguments is checked, not their names.
        if (args.length<8) {
            System.err.println("Parameters: \n"+
"isSSL:           true/false\n"+
"remoteAddress:   IP of HTTPS-WebServer\n"+
"serverPort:      Port of HTTPS-WebServer\n"+
"contextPath:     Context Path to tunnel Servlet\n"+
"tunnelAddress:   IP to tunnel to\n"+
"tunnelPort:      Port to tunnel to\n"+
"localPort:       Port to listen on\n"+
"localAdapter:    NIC to listen on\n"+
"\n"+
"Example: LocalTunnel isSSL=true remoteAddress=10.0.0.20 serverPort=443 contextPath=/roiwebui tunnelAddress=10.0.0.55 tunnelPort=80 localPort=7777 localAdapter=localhost");
            return;
        }
        LocalTunnel lt=new LocalTunnel();
        lt.initLocal(args);
    }

    private class HttpSenderThread extends Thread {

        private InputStream clientInput=null;
        private OutputStream clientOutput=null;
        private long uniqueId=0;
        private String tunnelAddress=null;
        private String tunnelPort=null;

                private HttpSenderThread(InputStream clientInput, OutputStream clientOutput, long uniqueId, String tunnelAddress, String tunnelPort) {
                        this.tunnelAddress=tunnelAddress;
                        this.tunnelPort=tunnelPort;
                        this.clientInput=clientInput;
                        this.clientOutput=clientOutput;
                        this.uniqueId=uniqueId;
                }

		public void run() {
			try {
				HttpClient client = new HttpClient( new MyHttpConnectionManager() );
				// Registering replaces the global "https" protocol for every HttpClient in the
				// JVM. Both threads do this, and the later call wins.
				if ( isSSL ) Protocol.registerProtocol("https", new Protocol("https", new SSLProtocolSocketFactory(),443) );
                                PostMethod httppost = new PostMethod(new StringBuffer().append(servletUrl).append("?uniqueId=").append(uniqueId).append("&tunnelAddress=").append(tunnelAddress).append("&tunnelPort=").append(tunnelPort).append("&mode=sender").toString());
				HttpState initialState=new HttpState();
				client.setState(initialState);
				httppost.setRequestBody(clientInput);
				// The maximum timeout keeps an idle but still open tunnel from being cut by the
				// client's read timeout.
				client.setTimeout(Integer.MAX_VALUE);
				// The declared length is Integer.MAX_VALUE because the body is the live client
				// stream, whose size is unknown. The POST keeps streaming client bytes until the
				// client stops sending or the connection fails.
				httppost.setRequestContentLength(Integer.MAX_VALUE);
				client.executeMethod(httppost);
				System.err.println("CLOSING !!!");
				System.err.println("Post gesendet");
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}    
	}


    private class HttpReceiverThread extends Thread {

        private InputStream clientInput=null;
        private OutputStream clientOutput=null;
        private long uniqueId=0;
        private String tunnelAddress=null;
        private String tunnelPort=null;

                private HttpReceiverThread(InputStream clientInput, OutputStream clientOutput, long uniqueId, String tunnelAddress, String tunnelPort) {
                        this.tunnelAddress=tunnelAddress;
                        this.tunnelPort=tunnelPort;
                        this.clientInput=clientInput;
                        this.clientOutput=clientOutput;
                        this.uniqueId=uniqueId;
                }

		public void run() {
			InputStream isServer=null;
			try {
				// The receiver uses HTTPUtils, not HttpClient, so the https registration must
				// happen before its request is sent.
				if ( isSSL ) Protocol.registerProtocol("https", new Protocol("https", new SSLProtocolSocketFactory(),443) );
				HTTPUtils httpUtils=new HTTPUtils();
				System.err.println("Http-Connect as receiver");
				httpUtils.setTimeout(Integer.MAX_VALUE);
                                isServer=httpUtils.sendGetRequest(new StringBuffer().append(servletUrl).append("?uniqueId=").append(uniqueId).append("&tunnelAddress=").append(tunnelAddress).append("&tunnelPort=").append(tunnelPort).append("&mode=receiver").toString());
				// The receiver copies the server's response in 10 KB chunks until end of stream.
				// The client socket and the server stream are closed when this loop ends.
				byte[] buffer=new byte[10*1024];
				while (true) {
					int read=isServer.read(buffer);
					if ( read<0 ) break;
					clientOutput.write(buffer,0,read);
				}
			}
			catch(Exception e) {
				e.printStackTrace(System.err);
			}
			finally {
				try {
					clientOutput.close();
				}
				catch (IOException e) {
				}
				if ( isServer!=null ) {
					try {
						isServer.close();
					}
					catch (IOException e) {
					}
				}
			}
		}        
	}


    /**
     * This is a pure pass-through; every read delegates to the wrapped stream unchanged.
     */
    private class InputStreamWrapper extends InputStream {

        private InputStream orgStream=null;

                private InputStreamWrapper(InputStream orgStream) {
                        this.orgStream=orgStream;
                }
       
                public int read() throws IOException {
                        return orgStream.read();
                }

                public int read(byte[] buffer) throws IOException {
                        return orgStream.read(buffer);
                }

                public int read(byte[] buffer, int pos, int len) throws IOException {
                        return orgStream.read(buffer, pos, len);
                }
        }



        /**
         * This connection type exists only to hand out flushing request streams. The write
         * override delegates unchanged.
         */
        public class HttpConnectionWrapper extends HttpConnection {

                public HttpConnectionWrapper(String host, int port) {
                        super(host, port);
                }

                public HttpConnectionWrapper(HostConfiguration hc) {
                        super(hc);
                }

                public OutputStream getRequestOutputStream() throws IOException {
                        // Every request stream is wrapped so that each write is flushed at once.
                        // Tunneled bytes then reach the servlet without waiting for a buffer to
                        // fill.
                        return new OutputStreamWrapper(super.getRequestOutputStream());
                }
                public OutputStream getRequestOutputStream(boolean b) throws IOException {
                        // The flag is not passed on; this overload returns the same flushing
                        // wrapper as the no-argument version.
                        return new OutputStreamWrapper(super.getRequestOutputStream());
                }

                public void write(byte[] data, int offset, int length) throws IOException, IllegalStateException, HttpRecoverableException {
                        super.write(data, offset, length);
                }
        }


    public class OutputStreamWrapper extends OutputStream {

        private OutputStream orgOutputStream=null;

                private OutputStreamWrapper(OutputStream orgOutputStream) {
                        this.orgOutputStream=orgOutputStream;
                }

                /**
                 * Each write is followed by a flush, so the tunnel forwards data as soon as the
                 * client sends it, at the cost of one flush per call.
                 */
                public void write(int b) throws IOException {
                        orgOutputStream.write(b);
                        orgOutputStream.flush();
                }

                public void write(byte[] buffer) throws IOException {
                        orgOutputStream.write(buffer);
                        orgOutputStream.flush();
                }

                public void write(byte[] buffer, int pos, int len) throws IOException {
                        orgOutputStream.write(buffer, pos, len);
                        orgOutputStream.flush();
                }

                public void flush() throws IOException {
                        orgOutputStream.flush();
                }

                public void close() throws IOException {
                        orgOutputStream.close();
                }
        }

        /**
         * This manager is used by the sender so that its request body goes through
         * HttpConnectionWrapper and is flushed on every write.
         */
        public class MyHttpConnectionManager extends SimpleHttpConnectionManager {

                private HttpConnection httpConnection=null;

                public MyHttpConnectionManager() {
                        this.httpConnection=null;
                }

                /**
                 * This manager holds a single connection and reuses it. For the same host and
                 * proxy, it drains the previous response first. Otherwise it closes the connection
                 * and retargets it, and it reconnects on the next open. HttpClient 3.1 asks for a
                 * connection under this name (getConnection with a timeout hands on to it).
                 */
                public HttpConnection getConnectionWithTimeout(HostConfiguration hostConfiguration, long timeout) {
                         if ( httpConnection==null ) {
                            httpConnection = new HttpConnectionWrapper(hostConfiguration);
                         }
                         else {
                          // make sure the host and port/proxy/protocol are the same
                         if ( hostConfiguration.hostEquals(httpConnection) && hostConfiguration.proxyEquals(httpConnection)
                              ) {
                             // The previous response must be closed before the same connection can
                             // carry another request.
                             finishLastResponse(httpConnection);
                             } else {
                             // close the connection and set the new host/port/proxy/protocol. 
                            // a connection will be established on the next call to open
                            if ( httpConnection.isOpen() ) {
                                 httpConnection.close();
                            }
                                  // These settings take effect only when the connection is next
                                  // opened, because it was closed just above.
                                  httpConnection.setHost(hostConfiguration.getHost());
                                  httpConnection.setVirtualHost(hostConfiguration.getVirtualHost());
                                  httpConnection.setPort(hostConfiguration.getPort());
                                  httpConnection.setProtocol(hostConfiguration.getProtocol());
                                  httpConnection.setLocalAddress(hostConfiguration.getLocalAddress());
                                  httpConnection.setProxyHost(hostConfiguration.getProxyHost());
                                  httpConnection.setProxyPort(hostConfiguration.getProxyPort());
                                  }
                                  }
                                  return httpConnection;
                }

                /**
                 * Closes the last response stream, so that the HttpConnection
                 * will be ready for the next request.
                 * @param conn the HttpConnection in use
                 */
                private void finishLastResponse(HttpConnection conn) {
                  InputStream lastResponse = conn.getLastResponseInputStream();
                        if ( lastResponse!=null ) {
                              conn.setLastResponseInputStream(null);
                              try {
                                    lastResponse.close();
                              } catch (IOException ioe) {
                               // If the old response cannot be closed, the connection is closed so
                               // that it is not reused in an unknown state.
                               conn.close();
                               }
                    }
                }
        }
}
