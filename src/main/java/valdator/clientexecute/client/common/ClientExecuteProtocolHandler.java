/*
 * Serves one local HTTP-style request per thread. run reads header lines from the socket,
 * parseRequest turns the "GET /action?p=name||value&..." line into a parameter table, and
 * runClientProgram dispatches on the resulting globalAction. Before dispatching, it either
 * forwards the request to another local listener registered for that user in the static
 * routingTable, or fetches the per-user SessionCacheBean from the static sessCache and checks or
 * re-establishes the web services session, showing a login dialog when needed. The action methods
 * and plugin handlers call the ClientExecute web services and answer through redirects or
 * parameter replies written by ClientExecuteUtils; runLocal takes the same path with no socket.
 * sessCache, routingTable and defaultUserName are shared by every handler thread.
 */
package valdator.clientexecute.client.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.interfaces.webservices.client.beans.clientexecute.ClientExecuteCommands;
import valdator.clientexecute.client.beans.ClientExecuteRequestBean;
import valdator.clientexecute.client.beans.ClientExecuteResponseBean;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.beans.SharesBean;
import valdator.clientexecute.client.beans.SmbDriveBean;
import valdator.clientexecute.client.plugins.report.ReportHandler;
import valdator.clientexecute.client.plugins.system.EAHandler;
import valdator.clientexecute.client.plugins.system.ObjectHandler;
import valdator.clientexecute.client.plugins.system.PDFHandler;
import valdator.clientexecute.client.plugins.system.SystemHandler;
import valdator.clientexecute.client.plugins.system.SystemHelper;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.commons.utils.WaitThread;
import valdator.ngos.dynawebservices.client.beans.administration.UserDataResponseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Each instance serves exactly one connection, or one local call through runLocal, and holds no
 * per-request state apart from its constructor arguments.
 */
public class ClientExecuteProtocolHandler extends Thread {
	private Socket socket = null;
	private String logonUser = null;
	/**
	 * Per-user session caches keyed by lower-cased user name. One bean can sit under several keys,
	 * because connectToNgFS also stores it under the real user name when the request used an
	 * alias.
	 */
	public static Hashtable sessCache = new Hashtable();
	/**
	 * Maps a user name, stored exactly as registerSlave received it, to the port text of another
	 * local listener; runClientProgram forwards that user's requests there through performRouting.
	 */
	public static Hashtable routingTable = new Hashtable();
	/**
	 * The user name last confirmed in the login dialog; requests with no userName, or the text
	 * "null", fall back to it.
	 */
	private static String defaultUserName = null;
	private ClientExecuteUtils clientExecuteUtils = null;
	/**
	 * reRegisterSlave only sends anything when myLocalPort differs from localPort. It then
	 * registers myLocalPort with the listener on localPort.
	 */
	private int myLocalPort = 0;
	private int localPort = 0;

	public ClientExecuteProtocolHandler(Socket socket, String logonUser, int myLocalPort, int localPort) {
		this.socket = socket;
		this.logonUser = logonUser;
		this.myLocalPort = myLocalPort;
		this.localPort = localPort;
		clientExecuteUtils = new ClientExecuteUtils();
	}

	/**
	 * Reads header lines up to the first empty line and parses only lines starting with GET or
	 * POST. Any request body stays unread in bStream, which is passed on so replies can be written
	 * through it. If the stream ends before a blank line, the loop ends on null and the request
	 * still runs with whatever was parsed.
	 */
	public void run() {
		try {
			BufferedReader bStream = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line = null;
			Hashtable parameters = new Hashtable();

			while ((line = bStream.readLine()) != null) {
				if (line.startsWith("GET") || line.startsWith("POST")) {
					parseRequest(line, parameters);
				}

				if (line.length() == 0) {
					break;
				}
			}

			this.runClientProgram(parameters, this.socket, bStream);
		} catch (Throwable e) {
			// Any error, including one rethrown from the connection check, ends this thread after
			// being logged; no reply is written here.
			ClientExecuteLog.printException(e);
		}
	}
	
	/**
	 * paramLine has the same form as a request line. With a null socket and stream, getUniqueId
	 * and handleCommand skip their redirects and only do their local work.
	 */
	public void runLocal(String paramLine) {
		try {
			Hashtable parameters = new Hashtable();
			this.parseRequest(paramLine, parameters);
			this.runClientProgram(parameters, null, null);
		} catch (Throwable e) {
			ClientExecuteLog.printException(e);
		}
	}
	
	/**
	 * Flow: split off the routing parameters, build the request bean, route to a registered
	 * listener or ensure a connected session, then run the action named by globalAction.
	 */
	private void runClientProgram(Hashtable parameters, Socket socket, BufferedReader bStream) throws Throwable {
		long startTime = System.currentTimeMillis();
		// A shallow copy taken before url, redirectUrl, sessionId, wsSessionId and globalAction
		// are removed, so the action methods still see them. Array values are the same String[]
		// objects in both tables.
		Hashtable orgParameters = (Hashtable) parameters.clone();
		String url = (String) parameters.get("url");
		String wsSessionId = (String) parameters.get("wsSessionId");
		// The literal text "null" from a client counts as no session id.
		if (wsSessionId != null && wsSessionId.equalsIgnoreCase("null")) {
			wsSessionId = null;
		}
		String redirectUrl = (String) parameters.get("redirectUrl");
		// These keys are removed so they are not sent as request parameters to the web services.
		parameters.remove("url");
		parameters.remove("redirectUrl");
		parameters.remove("sessionId");
		parameters.remove("wsSessionId");
		String globalAction = (String) parameters.get("globalAction");
		parameters.remove("globalAction");
		ClientExecuteRequestBean requestBean = new ClientExecuteRequestBean();
		requestBean.setLogonUser(logonUser);
		// Flattens the table into two parallel arrays in enumeration order. Array-valued
		// parameters become "". For example, p=a||1&p=b[]||x gives names {a, b} and values {"1",
		// ""} in some order.
		Enumeration pEnum = parameters.keys();
		String[] paramNameArray = new String[parameters.size()];
		String[] paramValueArray = new String[parameters.size()];
		int c = 0;
		ClientExecuteLog.log("Time 3.1: " + (System.currentTimeMillis() - startTime));
		while (pEnum.hasMoreElements()) {
			String name = (String) pEnum.nextElement();
			String value = null;
			if (parameters.get(name) instanceof String) {
				value = (String) parameters.get(name);
			} else {
				value = "";
				//TODO handle array
			}
			paramNameArray[c] = name;
			paramValueArray[c] = value;
			c++;
		}
		
		// Read from orgParameters; a missing userName or the text "null" falls back to the user
		// confirmed in the last login dialog.
		String uName = (String) orgParameters.get("userName");
		if (uName == null || uName.equals("null")) {
			uName = defaultUserName;
		}

		// try to redirect to Slave
		if (uName != null && routingTable.containsKey(uName) && !globalAction.equals("registerSlave")) {
				// A user with a registered listener port gets the whole original request forwarded
				// unchanged. registerSlave is excluded so a listener can always register again
				// here.
				this.performRouting(uName, globalAction, socket, bStream, orgParameters);
		} else {

				// getSessionCache lower-cases the name and creates an empty bean on first use, so
				// every later step has a bean.
				SessionCacheBean scb = this.getSessionCache(uName);
				
				// Reset on every request, then set from the "waitForDrive" parameter. new Boolean
				// is true only for "true" in any case, so a missing value leaves false.
				scb.setWaitForDrive(false);
				
				try {
					scb.setWaitForDrive((new Boolean((String) orgParameters.get("waitForDrive"))).booleanValue());
				} catch (Exception e) {}
				
				boolean fromClient = false;	
				try {
					// fromClient decides below whether the login dialog may be shown at all.
					fromClient = (new Boolean((String) orgParameters.get("fromClient"))).booleanValue();
				} catch (Exception e) {}

				String[] macAddresses = null;

				// MAC addresses are computed once per session cache and reused by later requests.
				if (scb.getMacAddresses() == null) {
					MacAddressTools mat = new MacAddressTools();
					macAddresses = mat.getMacAddresses();
					scb.setMacAddresses(macAddresses);
				} else {
					macAddresses = scb.getMacAddresses();
				}

				requestBean.setMacAddresses(macAddresses);
				requestBean.setParameterNames(paramNameArray);
				requestBean.setParameterValues(paramValueArray);

				boolean connected = false;

				// Loops until connected. The two error replies inside leave through break with
				// connected still false, which also skips the dispatch below.
				if (!this.needsNoConnection(globalAction)) {
					while (!connected) {

						// Requests for the same user queue on this bean, so only one of them
						// checks, reconnects or shows a dialog at a time.
						synchronized (scb) {
							ClientExecuteLog.log("get SessionCache with uname: " + uName);
							ClientExecuteLog.log("scb: " + scb);
							if (scb != null) {
								ClientExecuteLog.log("scb: " + scb.hashCode());
							}
							// check, if at least the sessionCache is initilaized
							if (scb == null || scb.getUserName() == null || (scb.getPassWord() == null && scb.getSmbDrive() == null)) {
								//check if maybe we only have a sessionId stored here...
								if (wsSessionId != null) {
									// The cache has no user, or neither a password nor a drive. A
									// session id from the request is then accepted without a
									// check. Without one, connected stays false and the dialog
									// path below runs.
									ClientExecuteLog.log("There is only a sessionId");
									scb.setUserName(uName); 
									// Keeps the text before the first "/":
									// "host:8080/dynawebservices/call" gives "host:8080".
									scb.setServer(url.substring(0, url.indexOf("/")));
									scb.setWsSessionId(wsSessionId);
									scb.setLastCheckConnectionTime((new Date()).getTime());
									scb.setIsConnected(true);
									
									connected = true;
								}
							} else {
								// maybe already connected, so check with the webservices if we still are alive
								ClientExecuteLog.log("==========================================");
								ClientExecuteLog.log("Check connection");
								long actTime = System.currentTimeMillis();
								// The session is checked against the server at most once per 60 s;
								// in between, a stored wsSessionId is taken as valid.
								if (actTime - scb.getLastCheckConnectionTime() > 60000) {
									ClientExecuteLog.log("Check for isConnected");
									DynaWebservicesCall call = new DynaWebservicesCall(scb.getServer() + "/dynawebservices/call");
									IsConnectedResponseBean iscRB = null;
									try {
										iscRB = call.isConnected(scb.getWsSessionId(), new IsConnectedRequestBean());
										StringBuffer logError = call.getLogError();
										if (logError != null) {
											ClientExecuteLog.log("Error in isConnected: ");
											ClientExecuteLog.log(logError.toString());
											ClientExecuteLog.log(call.getLogMessage().toString());
										}
									} catch (Throwable e) {
										// The failure leaves runClientProgram and is logged by run
										// or runLocal; the browser is marked for re-initialisation
										// first.
										scb.setBrowserInitialized(false);
										throw e;
									}
									// A null response counts as still connected.
									if (iscRB != null && !iscRB.getIsConnected()) {
										ClientExecuteLog.log("No More connected, so reconnect...");
										scb.setBrowserInitialized(false);
										ClientExecuteLog.log("Reconnecting....");
										// Reconnects with the stored password or drive. On failure
										// the session id is cleared, so the check below leaves
										// connected false and the dialog path runs.
										connected = this.connectToNgFS(scb);
										if (!connected) {
											scb.setWsSessionId(null);
										}
									} else {
										ClientExecuteLog.log("Still connected");
									}
	
									// Stamped even after a failed reconnect, so the next server
									// check waits another 60 s.
									scb.setLastCheckConnectionTime(actTime);
									SystemHelper sysHelper = new SystemHelper(scb);
									sysHelper.keepBrowserAlive();
								}
								
								// Connection is judged by whether a session id is held, not by the
								// isConnected flag.
								if (scb.getWsSessionId() != null) {
									ClientExecuteLog.log("We are Connected");
									connected = true;
								}
								ClientExecuteLog.log("Time 4: " + (System.currentTimeMillis() - startTime));
							}
							
							if (url != null) {
								// the server is the web services' address without its path; url
								// itself stays the address that getUniqueId calls
								scb.setServer(url.substring(0, url.indexOf("/dynawebservices")));
							}

							ClientExecuteLog.log("============================================");

							// bring up a PostLogin Dialog, if really necessary
							if (!connected) {
								// For "execute" no login dialog is offered. The user gets a
								// message window, checked every 500 ms until closed, and the
								// caller gets status=error.
								if (!this.isAllowedToConnect(globalAction)) {
									PostLoginMessage plm = new PostLoginMessage(null, "Der Benutzer \"" + uName + "\" ist am Windows-Client nicht " + "angemeldet, Sie k\u00f6nnen daher diese Funktion nicht aufrufen.");
									plm.setBounds(plm.getX(), plm.getY(), 600, plm.getHeight());
									plm.show();
									WaitThread wt = new WaitThread(500);
									while (!plm.isClosed()) {
										wt.doWait();
									}
									parameters = new Hashtable();
									parameters.put("status", "error");
									this.clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
									break;
								}

								// not connected -> bring up PostLogin
								ClientExecuteLog.log("NOT connected, bring up Dialog");
								// Login dialog, prefilled below with the user name and the server
								// saved in the user's config by an earlier successful login.
								PostLogin pl = new PostLogin();
								
								if (uName != null) {
									ClientExecuteLog.log("settings username...");
									pl.setUserName(uName);
								}
								
								String serv = null;
								String savedDrive = null;
								if (scb != null && scb.getConfig() != null) {
								    serv = (String) scb.getConfig().getParameter("server");
								    if (serv != null) {
								    	pl.setServer(serv);
								    }
								    savedDrive = (String) scb.getConfig().getParameter("drive");
								}
								
								// Drives of this user, one per web services session, with the
								// saved drive flagged auto-connect when its server answers.
								ArrayList drives = this.loadAndCheckDrives(scb, uName, savedDrive, serv);
								SmbDriveBean selectedDrive = null;
								pl.initForDrive(drives);
							    

								int lenD = drives.size();
								boolean doAuto;

								// A single drive is taken automatically unless a manual connection
								// was asked for (isManuConn).
								if (lenD == 1 && !scb.isManuConn()) {
									doAuto = true;
								} else {
									doAuto = false;
								}
								
								boolean waitForDrive = scb.isWaitForDrive();
								System.err.println("waitForDrive_1: " + waitForDrive + ", lenD: " + lenD);
								
								// preset
								if (lenD > 1) {
									// With several drives the user must choose, so waiting for a
									// drive is dropped.
									waitForDrive = false;
								}

								// check for an autoconnected server
								for (int d = 0; d < lenD; d++) {
									SmbDriveBean sdbTmp = (SmbDriveBean) drives.get(d);
									if (!scb.isManuConn()) {
										if (sdbTmp.isAutoConnect() || doAuto) {
											selectedDrive = sdbTmp;
											if (selectedDrive.isBadWSAddress()) {
												selectedDrive = null;
											}
											break;
										}
									}
								}
								
								if (selectedDrive != null) {
									String givenServer = (String) scb.getConfig().getParameter("server");
									// If the dialog cannot connect with this drive, the list is
									// reloaded without the saved drive, so no drive is flagged
									// auto-connect, and the dialog gets the new list.
									boolean conn = pl.initWithSelectedDrive(selectedDrive, givenServer);
									if (!conn) {
										// not connected with user from given drive, so don't choose this drive
										selectedDrive = null;
										drives.clear();
										// and now drive list without saved drive
										drives = this.loadAndCheckDrives(scb, uName, null, serv);
										pl.initForDrive(drives);
									}
								}

								// The dialog is shown only when nothing was chosen, no drive wait
								// was asked for, no single drive was auto-taken, and the request
								// came from the client. It is polled every 100 ms until closed.
								if (selectedDrive == null && !waitForDrive && !doAuto && fromClient) {
									scb.setAutoConnected(false);
									pl.show();

									waitForDrive = false;

									while (!pl.isClosed()) {
										this.sleep(100);
									}
								} else if (waitForDrive && selectedDrive == null) {
									// Waiting for a drive with none available: the credentials are
									// cleared so the next request starts unconnected again.
									scb.setPassWord(null);
									scb.setUserName(null);
									scb.setServer(null);
									scb.setIsConnected(false);
									scb.setWaitForDrive(waitForDrive);
								}
								System.err.println("waitForDrive: " + waitForDrive + ", selD: " + selectedDrive);
								// On abort, or while still waiting for a drive, the caller gets
								// status=error with userAborted=true and the wait flag, the cached
								// credentials are cleared, and the loop ends.
								if (pl.isAborted() || (waitForDrive && selectedDrive == null)) {
									Hashtable retParams = new Hashtable();
									retParams.put("status", "error");
									retParams.put("userAborted", "true");
									retParams.put("waitForDrive", "" + waitForDrive);
									this.clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
									if (scb != null) {
										scb.setPassWord(null);
										scb.setUserName(null);
										scb.setServer(null);
										scb.setIsConnected(false);
									}
									break;
								} else {
									scb.setManuConn(false);
									connected = true;
									
									// Stored in the shared static field, so later requests without
									// a userName from any thread use this name.
									defaultUserName = pl.getUserName(); 
									if (uName == null) {
										uName = defaultUserName;
									}
									// Fetched again because uName may only now be known; the lock
									// taken above stays on the earlier bean.
									scb = this.getSessionCache(uName);

									serv = pl.getServer();
									// Saves server and drive in the user's config so the next
									// dialog is prefilled from them.
									scb.getConfig().setParameter("server", serv);
									if (scb.getSmbDrive() != null) {
									    String drive = scb.getSmbDrive().getDrive();
									    scb.getConfig().setParameter("drive", drive);
									}
									
									// init Shares
									this.initShares(scb, macAddresses, drives, selectedDrive);

									scb.setIsConnected(true);
									System.err.println("Settings isConnected to: " + scb.hashCode() + ", " + uName);
									
									// May end the whole process through System.exit when a newer
									// client version is installed.
									this.performUpdate(scb);
								}
							}
						}
					}
				}

				ClientExecuteLog.log("Time 2: " + (System.currentTimeMillis() - startTime));
				// execute the command
				if (connected || this.needsNoConnection(globalAction)) {

					// *********************************************************************
					// Handle the given GlobalAction:
					// *********************************************************************
					if (globalAction.equals("getUniqueId")) {
						// Uses the session id and url from the request itself rather than the
						// cached session.
						this.getUniqueId(wsSessionId, url, requestBean, redirectUrl, socket, bStream);					
					} else if (globalAction.equals("openFolder")) {
						this.openFolder(scb, requestBean, redirectUrl, socket, bStream, orgParameters);
					} else if (globalAction.equals("singleSignOn")) {
						this.singleSignOn(url, requestBean, redirectUrl, socket, bStream, orgParameters);
					} else if (globalAction.equals("storeSessionId")) {
						this.storeSessionId(url, requestBean, redirectUrl, socket, bStream, orgParameters);
					} else if (globalAction.equals("postLogin")) {
						this.postLogin(url, requestBean, redirectUrl, socket, bStream, orgParameters);
					} else if (globalAction.equals("callClient")) {
						this.callClient(requestBean, socket, bStream, orgParameters);
					} else if (globalAction.equals("execute")) {
						this.execute(scb, requestBean, redirectUrl, socket, bStream, orgParameters);
					} else if (globalAction.equals("registerSlave")) {
						this.registerSlave(socket, bStream, orgParameters);
					} else if (globalAction.equals("getSessionId")) {
						// Replies with "-1" when no session id is held.
						this.getSessionId(scb.getWsSessionId(), socket, bStream);
					} else if (globalAction.equals("getServerUrl")) {
						 this.getServerUrl(scb, socket, bStream);
					} else if (globalAction.equals("getSSOPortalUrl")) {
						String ssoPortalUrl = this.clientExecuteUtils.getSSOPortalUrl(scb);
						Hashtable retParams = new Hashtable();
						retParams.put("ssoPortalUrl", ssoPortalUrl);
						this.clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
					} else if (globalAction.startsWith("ea:")) {
					    // The prefix handlers receive the full globalAction, prefix included, and
					    // do their own parsing of it.
					    EAHandler eaHandler = new EAHandler(scb);
					    eaHandler.handleCommand(globalAction, socket, bStream, this.clientExecuteUtils);
					} else if (globalAction.startsWith("report:")) {
						ReportHandler reportHandler = new ReportHandler(scb);
					    reportHandler.handleCommand(globalAction, socket, bStream, orgParameters, this.clientExecuteUtils);
					} else if (globalAction.startsWith("pdf:")) {
						PDFHandler pdfHandler = new PDFHandler(scb);
					    pdfHandler.handleCommand(globalAction, socket, redirectUrl, orgParameters, this.clientExecuteUtils);
					} else if (globalAction.startsWith("object:")) {
						ObjectHandler objectHandler = new ObjectHandler(scb);
					    objectHandler.handleCommand(globalAction, socket, bStream, this.clientExecuteUtils, orgParameters, redirectUrl);
					} else if (globalAction.startsWith("system:")) {
						ClientExecuteLog.log("scb(2): " + scb.hashCode() + ", " + uName);
						SystemHandler systemHandler = new SystemHandler(scb);
						systemHandler.handleCommand(globalAction, socket, bStream, this.clientExecuteUtils, orgParameters);
					}
				}
		}
		ClientExecuteLog.log("Time whole: " + (System.currentTimeMillis() - startTime));
	}
	

	/**
	 * Reads all SMB drives and keeps those whose user name equals userName, ignoring case. Each
	 * one is checked with checkServer, which can take up to 10 s per drive. The saved drive is
	 * retried against serv when its own server fails, and the first saved drive that answers
	 * becomes the one auto-connect drive. Only the first drive per session id is kept: two drives
	 * on one session yield one entry. An exception ends the scan and returns the drives collected
	 * so far.
	 */
	private ArrayList loadAndCheckDrives(SessionCacheBean sessCB, String userName, String savedDrive, String serv) {
		boolean oneIsAutoConnected = false;
		ArrayList resultDrives = new ArrayList();
		try {
			SmbHelper smbHelper = new SmbHelper();
			smbHelper.loadSmbInfo();
			ArrayList driveBeans = smbHelper.getDriveBeans();
			Hashtable usedSession = new Hashtable();
			// Reset before the scan; it is set to true again only if the saved drive is usable.
			sessCB.setAutoConnected(false);
			if (driveBeans != null) {
				int len = driveBeans.size();
				for (int i = 0; i < len; i++) {
					SmbDriveBean sdb = (SmbDriveBean) driveBeans.get(i);
					if (userName != null && sdb.getUserName().equalsIgnoreCase(userName)) {
						sdb.setBadWSAddress(!this.checkServer(sdb));
						if (savedDrive != null && sdb.getDrive().equalsIgnoreCase(savedDrive)) {
						    // try to reconnect with different server
						    if (sdb.isBadWSAddress() && serv != null) {
						        // The drive's own server is put back if serv also fails, so the
						        // bean is unchanged.
						        String orgServ = sdb.getServer();
						        sdb.setServer(serv);
						        if (!this.checkServer(sdb)) {
						            sdb.setServer(orgServ);
						        } else {
						            sdb.setBadWSAddress(false);
						        }
						    }
						    
						    if (!sdb.isBadWSAddress() && !oneIsAutoConnected) {
						        sessCB.setAutoConnected(true);
								sdb.setAutoConnect(true);
								oneIsAutoConnected = true;
							}
						}
						
						// Deduplicates by session id; the first drive in SmbHelper's order wins.
						if (!usedSession.containsKey(sdb.getWsSessionId())) {
							usedSession.put(sdb.getWsSessionId(), "");
							resultDrives.add(sdb);
						} 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return resultDrives;
	}

	/**
	 * Returns every SMB drive sharing sessId, with no user filter, deduplication or server check;
	 * initShares uses it to add the drives of the current session.
	 */
	private ArrayList loadAllSameDrive(String sessId) {
		ArrayList resultDrives = new ArrayList();
		try {
			SmbHelper smbHelper = new SmbHelper();
			smbHelper.loadSmbInfo();
			ArrayList driveBeans = smbHelper.getDriveBeans();
			if (driveBeans != null) {
				int len = driveBeans.size();
				for (int i = 0; i < len; i++) {
					SmbDriveBean sdb = (SmbDriveBean) driveBeans.get(i);
					if (sdb.getWsSessionId().equals(sessId)) {
						resultDrives.add(sdb);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return resultDrives;
	}
	
	/**
	 * A drive is valid when the isConnected call finishes within the 10 s timeout and records no
	 * log error. The returned connected flag is not looked at. Any exception makes it invalid.
	 */
	private boolean checkServer(SmbDriveBean sdb) {
	    boolean isValid = true;
	    try {
		    DynaWebservicesCall call = new DynaWebservicesCall(sdb.getServer() + "/dynawebservices/call");
			IsConnectedResponseBean iscRB = null;
			try {
			    call.setTimeout(10 * 1000);
			    iscRB = call.isConnected(sdb.getWsSessionId(), new IsConnectedRequestBean());
				StringBuffer logError = call.getLogError();
				if (logError != null) {
		            isValid = false;
		        } else {
		        	isValid = true;
		        }
			} catch (Throwable e) {
			    isValid = false;
			}
		} catch (Exception e) {
		    isValid = false;
		}
	    return isValid;
	}

	/**
	 * Builds the table of shares keyed by lower-cased mount point. It starts with the MetaDb drive
	 * locations for each MAC address, then adds the SMB drives of the current session. Each SMB
	 * drive replaces the entry at its own letter and removes MetaDb shares whose start path lies
	 * at or below the drive's start folder. If anything throws, the table built so far is still
	 * stored.
	 */
	private void initShares(SessionCacheBean scb, String[] macAddresses, ArrayList drives, SmbDriveBean selectedDrive) {
		// initialize Shares
		Hashtable sharesHash = new Hashtable();
		try {
			MetaDb metaDb = this.clientExecuteUtils.getMetaDbInstance(scb);
			ArrayList tmpList = new ArrayList(); 
			for (int m = 0, len = macAddresses.length; m < len; m++) {
				ClientExecuteLog.log("Drive location for: " + macAddresses[m] + ":");
				String[] shares = metaDb.getAllDriveLocations(macAddresses[m], true);
				if (shares != null) {
					for (int s = 0, lenS = shares.length; s < lenS; s++) {
						ClientExecuteLog.log("  Shares: " + shares[s]);
						// Only the first value of each property is used.
						String mountTo = metaDb.getSimplePropertyValue(shares[s] + "/MountTo")[0];
						String startPath = metaDb.getSimplePropertyValue(shares[s] + "/StartPath")[0];
						SharesBean sharesBean = new SharesBean();
						sharesBean.setKey(shares[s]);
						sharesBean.setMountTo(mountTo);
						sharesBean.setStartPath(startPath);
						ClientExecuteLog.log("putting: " + mountTo.toLowerCase());
						sharesHash.put(mountTo.toLowerCase(), sharesBean);
						tmpList.add(sharesBean);
					}
				}
			}
			
			// check, if drives are in our list and have a startpath > from our startpath
			drives = this.loadAllSameDrive(scb.getWsSessionId());
			if (drives != null) {
				for (int i = 0, len = drives.size(); i < len; i++) {
					SmbDriveBean sdb = (SmbDriveBean) drives.get(i);
					
					// build sharesbean and simulate the behaviour...
					SharesBean sharesBean = new SharesBean();
					sharesBean.setKey(sdb.getDrive());
					String drive = sdb.getDrive();
					sharesBean.setMountTo(drive);
					sharesBean.setStartPath(sdb.getStartFolder());
					drive = drive.toLowerCase();
					// An SMB drive always wins over a MetaDb share mounted at the same letter.
					if (sharesHash.containsKey(drive)) {
						sharesHash.remove(drive);
					}
					sharesHash.put(drive, sharesBean);
					
					// remove the old Startpath, if this new one is greater!
					for (int l = 0, len1 = tmpList.size(); l < len1; l++) {
						SharesBean tmpS = (SharesBean) tmpList.get(l);
						// "/" is appended to both paths so "/a/bc" does not count as under "/a/b".
						// Example: drive H: with start "/Home/x" and a share at G: starting
						// "/home/x/docs" gives "/home/x/docs/" starting with "/home/x/", so G: is
						// removed.
						if (
								(tmpS.getStartPath() + "/").toLowerCase().startsWith((sdb.getStartFolder() + "/").toLowerCase())
								&& !drive.equalsIgnoreCase(tmpS.getMountTo())
						) {
							sharesHash.remove(tmpS.getMountTo().toLowerCase());
						}
					}
				}
			}
		} catch (Throwable t) {
			ClientExecuteLog.printException(t);
		}
		scb.setSharesHash(sharesHash);
	}

	/**
	 * Forwards the original request to the listener registered for uName and copies its raw
	 * response back to the caller. On any failure the caller gets status=error instead.
	 */
	private void performRouting(String uName, String globalAction, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Exception {
		try {
			String port = (String) routingTable.get(uName);
			String sign = "?";
			Enumeration enumer = orgParameters.keys();
			String params = ""; 
			while (enumer.hasMoreElements()) {
				String name = (String) enumer.nextElement();
				if (orgParameters.get(name) instanceof String) {
					String value = (String) orgParameters.get(name);
					// Encoded twice because the receiver's parseRequest decodes the whole line
					// once and each value once more. For "a b": encoding gives "a+b" then "a%2Bb";
					// decoding the line gives "a+b", and the value decode gives "a b".
					value = URLEncoder.encode(value);	    			
					value = URLEncoder.encode(value);
					params += sign + "p=" + name + "||" + value;
				} else {
					// Array values go out as repeated name[] entries in order. They are encoded in
					// place, so the arrays inside orgParameters now hold encoded text.
					String[] value = (String[]) orgParameters.get(name);
					for (int i = 0, len = value.length; i < len; i++) {
						value[i] = URLEncoder.encode(value[i]);	    			
						value[i] = URLEncoder.encode(value[i]);
						params += sign + "p=" + name + "[]||" + value[i];
					}
				}
				
				// The first parameter follows "?", all later ones "&".
				sign = "&";
			}
			
			String s = "";        
			// The path "/action?p=..." matches what parseRequest expects.
			s += "GET /" + globalAction + params + " HTTP/1.1\r\n";      
			s += "Host: localhost\r\n";
			s += "\r\n";    
			Socket sock = new Socket("localhost", Integer.parseInt(port));
			sock.setSoTimeout(1000);    	
			OutputStream os = sock.getOutputStream();
			// A timeout of 0 makes the reads below wait without limit.
			sock.setSoTimeout(0);
			os.write(s.getBytes());
			os.flush();
			InputStream is = sock.getInputStream();
			
			StringUtils stringUtils = new StringUtils();
			// Reads until the other listener closes its side.
			String respString = stringUtils.streamToString(is);
			
			try {
				is.close(); os.close();
			} catch (Exception e) {}
			try {
				sock.close();
			} catch (Exception e) {}
			
			OutputStream osC = socket.getOutputStream();
			// The response, status line and headers included, reaches the caller byte for byte.
			osC.write(respString.getBytes());
			osC.close();
		} catch (Exception e) {
			
			ClientExecuteLog.printException(e);
			
			Hashtable parameters = new Hashtable();
			parameters.put("status", "error");
			this.clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
		}
	}
	
	/**
	 * Stores or replaces the port for userName and answers a fixed "200 OK" with body "OK", whose
	 * two characters match the Content-Length of 2.
	 */
	private static void registerSlave(Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Exception {
		ClientExecuteLog.log("registering Slave:");
		String userName = (String) orgParameters.get("userName");
		ClientExecuteLog.log("userName: " + userName);
		if (routingTable.containsKey(userName)) {
			ClientExecuteLog.log("already in RoutingTable, remove it");
			routingTable.remove(userName);
		}
		String port = (String) orgParameters.get("slavePort");
		ClientExecuteLog.log("slavePort: " + port);
		routingTable.put(userName, port);
		
		OutputStream os = socket.getOutputStream();
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("HTTP/1.1 200 OK\r\n");
		sBuffer.append("Cache-Control: private\r\n");
	    sBuffer.append("Content-Type: text/html\r\n");
	    sBuffer.append("Server: Client Execution Server\r\n");
	    sBuffer.append("Content-Length: 2" + "\r\n");
	    sBuffer.append("Date: Sat, 11 Sep 2004 22:30:15 GMT\r\n\r\n");
	    sBuffer.append("OK");
	    ClientExecuteLog.log("writing back....");
		os.write(sBuffer.toString().getBytes());
		os.close();
	}
	  
	
	/**
	 * Asks the web services for a unique id. With a socket, the caller is redirected to
	 * redirectUrl plus the returned redirect path, with uniqueId and logonUser appended. Without
	 * one, the result is not used.
	 */
	private void getUniqueId(String sessionId, String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream) throws Throwable {
		DynaWebservicesCall call = new DynaWebservicesCall();
		ClientExecuteResponseBean responseBean = (ClientExecuteResponseBean) call.callStaticService(sessionId, "ClientExecute", "getUniqueId", url, ClientExecuteResponseBean.class, requestBean);
		if (socket != null) {
			String redUrl = redirectUrl + responseBean.getRedirectUrl();
			this.clientExecuteUtils.redirectMe(socket, redUrl + "&uniqueId=" + responseBean.getUniqueId() + "&logonUser=" + responseBean.getLogonUser());		
			bStream.close();
			socket.close();
		}
	}

	/**
	 * "-1" stands for no session.
	 */
	private void getSessionId(String sessionId, Socket socket, BufferedReader bStream) throws Throwable {
		Hashtable parameters = new Hashtable();
		if (sessionId == null) {
			sessionId = "-1";
		}
		parameters.put("wsSessionId", sessionId);
		this.clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
	}
	
	private void getServerUrl(SessionCacheBean scb, Socket socket, BufferedReader bStream) throws Throwable {
		Hashtable parameters = new Hashtable();
		// The cached server plus the fixed web services path.
		parameters.put("serverUrl", scb.getServer()+"/dynawebservices/call");
		this.clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
	}

	/**
	 * Redirects the browser to the web UI single sign-on page for the cached user. It uses the web
	 * UI or the normal SSO session id depending on isWebUI, but a held wsSessionId takes
	 * precedence over both.
	 */
	private void singleSignOn(String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
		ClientExecuteLog.log("============= SingleSignOn ======================");
		String userName = (String) orgParameters.get("userName");
		ClientExecuteLog.log("Username: " + userName);
		SessionCacheBean scb = this.getSessionCache(userName);
		String isWebUI = (String) orgParameters.get("isWebUI");
		boolean isWebUIB = false;
		try {
			isWebUIB = new Boolean(isWebUI).booleanValue();
		} catch (Exception e) {}
		
		// Normalises the flag to "true" or "false": "TRUE" gives "true", and "yes" or a missing
		// value gives "false".
		isWebUI = ("" + isWebUIB).toLowerCase();
		boolean isw = (new Boolean(isWebUI)).booleanValue();
		ClientExecuteLog.log("isWebUI: " + isw);
		String sId = null;
		if (isw) {
		    sId = scb.getWebuiSsoSessionId();
		} else {
		    sId = scb.getSsoSessionId();
		}
		if (scb.getWsSessionId() != null) {
		    sId = scb.getWsSessionId();
		}
		ClientExecuteLog.log("sId: " + sId);
		// The same id is sent as both sessionId and transferedWsSessionId, and the timestamp keeps
		// the URL distinct on each call.
		this.clientExecuteUtils.redirectMe(socket, scb.getServer()+"/roiwebui/roiwebui_module/loginSSO.do?userName="+scb.getUserName()+(scb.getPassWord() != null ? "&passWord="+scb.getPassWord() : "")+(sId != null ? "&sessionId="+sId : "")+(sId != null ? "&transferedWsSessionId="+sId : "")+"&noCache="+System.currentTimeMillis()+"&isWebUI="+isWebUI);
	}
	  
	/**
	 * Stores the SSO session id sent by the page, with "null" meaning none, in the web UI or the
	 * normal slot. It then redirects to redirectUrl followed by nextPage.
	 */
	private void storeSessionId(String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
		String ssoSessionId = (String) orgParameters.get("sessionId");
		if (ssoSessionId != null && ssoSessionId.equalsIgnoreCase("null")) {
			ssoSessionId = null;
		}
		String userName = (String) orgParameters.get("userName");
		SessionCacheBean scb = this.getSessionCache(userName);
		boolean isWebUI = false;
		String isWebUIS = (String) orgParameters.get("isWebUI");
		if (isWebUIS != null) {
		    isWebUI = (new Boolean(isWebUIS)).booleanValue();
		}
		if (isWebUI) {
		    scb.setWebuiSsoSessionId(ssoSessionId);
		} else {
		    scb.setSsoSessionId(ssoSessionId);
		}
		this.clientExecuteUtils.redirectMe(socket, redirectUrl+orgParameters.get("nextPage"));
	}

	/**
	 * Adds the share table as two extra parameters and asks the web services for the commands to
	 * run, which handleCommand then carries out.
	 */
	private void execute(SessionCacheBean scb, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
		DynaWebservicesCall call = new DynaWebservicesCall();
		String mTo = "";
		String paths = "";
		String col = "";
		
		// version with sharesHash
		Enumeration enumer = scb.getSharesHash().elements();
		// Both lists come from one loop, so positions match. Shares H:/"/home" and G:/"/proj" give
		// mountTo "H:?G:" and startPath "/home?/proj", in table order.
		while (enumer.hasMoreElements()) {
			SharesBean sb = (SharesBean) enumer.nextElement();
			
			mTo += col + sb.getMountTo();
			paths += col + sb.getStartPath();
			col = "?";
		}
	
		String[] paramNames = requestBean.getParameterNames();
		String[] paramValues = requestBean.getParameterValues();
		if (paramNames == null || paramValues == null) {
			paramNames = new String[0]; paramValues = new String[0];
		}
		int len = paramNames.length;
		// Two slots are added after the original parameters.
		String[] newParamNames = new String[len + 2];
		String[] newParamValues = new String[len + 2];
		for (int i = 0; i < len; i++) {
			newParamNames[i] = paramNames[i];
			newParamValues[i] = paramValues[i];
		}
		
		newParamNames[len] = "drives.mountTo";
		newParamValues[len] = mTo;
		newParamNames[len+1] = "drives.startPath";
		newParamValues[len+1] = paths;
		
		requestBean.setParameterNames(newParamNames);
		requestBean.setParameterValues(newParamValues);
		
		
		ClientExecuteResponseBean responseBean = (ClientExecuteResponseBean) call.callStaticService(scb.getWsSessionId(), "ClientExecute",
				"getExecuteCommand", scb.getServer()+"/dynawebservices/call", ClientExecuteResponseBean.class, requestBean);
		
		this.handleCommand(scb, requestBean, redirectUrl, socket, bStream, orgParameters, responseBean);
	}

	/**
	 * Takes credentials, server, session id and optional drive letter from the request, stores
	 * them in the user's cache and marks it connected. It then connects and answers with a plain
	 * body "connected=true", "connected=false" or "connected=error".
	 */
	private void postLogin(String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
		String userName = (String) orgParameters.get("userName");
		String passWord = (String) orgParameters.get("passWord");
		String server = (String) orgParameters.get("server");
		String wsSessionId = (String) orgParameters.get("wsSessionId");
		String drive = (String) orgParameters.get("drive");
		new Boolean((String) orgParameters.get("doLogin")).booleanValue();
		
		SessionCacheBean scb = this.getSessionCache(userName);
		scb.setPassWord(passWord);
		scb.setUserName(userName);
		scb.setServer(server);
		scb.setWsSessionId(wsSessionId);
		scb.setIsConnected(true);

		SmbDriveBean sdb = null;
		if (drive != null) {
			SmbHelper smbHelper = new SmbHelper();
			// A given drive letter is resolved to its SMB bean; without one, connectToNgFS logs in
			// with the password.
			sdb = smbHelper.loadSmbInfo(drive);
		}
		scb.setSmbDrive(sdb);
		System.err.println("Settings isConnected(1) to: " + scb.hashCode() + ", " + userName);
		boolean connected = false;
		String line = null;
		StringBuffer sBuffer = new StringBuffer();
		try {
			connected = this.connectToNgFS(scb);
			line = "connected=" + connected + "\n";
		} catch (Throwable t) {
			line = "connected=error" + "\n";
		}
		
		sBuffer.append("HTTP/1.1 200 OK\r\n");
		sBuffer.append("Cache-Control: private\r\n");
	    sBuffer.append("Content-Type: text/html\r\n");
	    sBuffer.append("Server: Client Execution Server\r\n");
	    // The body is ASCII, so its character count equals its byte count.
	    sBuffer.append("Content-Length: " + line.length() + "\r\n");
	    sBuffer.append("Date: Sat, 11 Sep 2004 22:30:15 GMT\r\n\r\n");
	    sBuffer.append(line);		
	    
		OutputStream os = socket.getOutputStream();
		os.write(sBuffer.toString().getBytes());
		os.close();
	}
	
	/**
	 * Gets a session either from the stored drive or by logging in with the stored user and
	 * password. It runs ClientExecute.init, where any non-zero error code means not connected. It
	 * then registers the bean under the real user name if the caller used an alias.
	 */
	private boolean connectToNgFS(SessionCacheBean scb) throws Throwable {
		boolean connected = true;
		connected = false;
		
		String wsSessionId = null;
		String u = scb.getServer()+"/dynawebservices/call";
		
		// check if we have an smbDrive in scb
		if (scb.getSmbDrive() != null) {
			SmbDriveBean sdb = null;
			SmbHelper smbHelper = new SmbHelper();
			// Reloads the drive so its session id is current. If this yields null, the password
			// login below is used.
			sdb = smbHelper.loadSmbInfo(scb.getSmbDrive().getDrive());
			scb.setSmbDrive(sdb);
		}
		
		
		// The local wsSessionId is still null here, so having no drive means a password login.
		if (scb.getSmbDrive() == null && wsSessionId == null) {
			DynaWebservicesCall call = new DynaWebservicesCall(u);
			LoginRequestBean reqBean = new LoginRequestBean();
			reqBean.setPassWord(scb.getPassWord());
			reqBean.setUserName(scb.getUserName());
			LoginResponseBean responseBean = call.login(null, reqBean);
			connected = responseBean.getConnected();
		    wsSessionId = responseBean.getWsSessionId();
		} else if (scb.getSmbDrive() != null) {
			wsSessionId = scb.getSmbDrive().getWsSessionId();
			connected = true;
		} else if (wsSessionId != null) {
			connected = true;
		}
		
		// *****************************************************************
		// Get the user's real name and store the SessionCache also under
		// that name, if it was called with an alias
		// *****************************************************************
		if (connected) {
			// Stored before init runs, so the bean keeps the new session id even if init reports
			// an error.
			scb.setWsSessionId(wsSessionId);

			DynaWebservicesCall call = new DynaWebservicesCall();

			// Execute "ClientExecute.init" command
			DynaGenericResponseBean resp = call.callStaticService(wsSessionId, "ClientExecute", "init", u, DynaGenericResponseBean.class, new DynaGenericRequestBean());
		    if (resp.getErrorCode() != 0) {
		        connected = false;
		        return connected;
		    }
			
			UserDataResponseBean responseB = (UserDataResponseBean) call.callStaticService(wsSessionId, "NgOSAdministrationService", "getActualUserData", u, UserDataResponseBean.class, new DynaGenericRequestBean());
			ClientExecuteLog.log("realUserName: " + responseB.getUserName());
			// The key is lower-cased to match getSessionCache. The alias entry stays, and both
			// keys point to one bean.
			if (!sessCache.containsKey(responseB.getUserName().toLowerCase())) {
				ClientExecuteLog.log("Had been an alias, so store also with real userName");
				sessCache.put(responseB.getUserName().toLowerCase(), scb);
				// Only the alias case tells the main listener to route the real name here as well.
				this.reRegisterSlave(responseB.getUserName().toLowerCase());
			}
		}
		return connected;
	}

	/**
	 * Same flow as execute, but asks for the open-folder commands and sends no share table.
	 */
	private void openFolder(SessionCacheBean scb, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
		DynaWebservicesCall call = new DynaWebservicesCall();
		ClientExecuteResponseBean responseBean = (ClientExecuteResponseBean) call.callStaticService(scb.getWsSessionId(), "ClientExecute",
				"getOpenFolderCommand", scb.getServer()+"/dynawebservices/call", ClientExecuteResponseBean.class, requestBean);
		
		this.handleCommand(scb, requestBean, redirectUrl, socket, bStream, orgParameters, responseBean);
	}

	/**
	 * Uses the session cache named by the request's userName rather than the one runClientProgram
	 * resolved. It passes an empty redirect prefix, so the caller goes to the returned path alone.
	 */
	private void callClient(ClientExecuteRequestBean requestBean, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
		String userName = (String) orgParameters.get("userName");
		SessionCacheBean scb = this.getSessionCache(userName);
		
		DynaWebservicesCall call = new DynaWebservicesCall();
		String url = scb.getServer()+"/dynawebservices/call";
		ClientExecuteLog.log("Making webservice call to: "+url);
		ClientExecuteLog.log("The sessionId: "+scb.getWsSessionId());
		ClientExecuteResponseBean responseBean = (ClientExecuteResponseBean) call.callStaticService(scb.getWsSessionId(), "ClientExecute",
				"callClient", url, ClientExecuteResponseBean.class, requestBean);
		
		this.handleCommand(scb, requestBean, "", socket, bStream, orgParameters, responseBean);
	}

	/**
	 * Redirects and closes the connection first, so the caller is not kept waiting while the
	 * returned commands run locally through the plugins. With no socket, only the commands run.
	 */
	private void handleCommand(SessionCacheBean scb, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters, ClientExecuteResponseBean responseBean) throws Throwable {
		ClientExecuteLog.log("errorKey: " + responseBean.getErrorKey());
		if (socket != null) {
			String redUrl = null;
			ClientExecuteLog.log("Redirec to: " + responseBean.getRedirectUrl());
			redUrl = redirectUrl + responseBean.getRedirectUrl();
			this.clientExecuteUtils.redirectMe(socket, redUrl);
			bStream.close();
			socket.close();
		}
		
		ClientExecuteCommands[] execCommands = responseBean.getExecuteCommands();

		this.clientExecuteUtils.executeWithPlugin(scb, execCommands, orgParameters);
	}

	
	private boolean checkLogin(String userName) throws Exception {
		SessionCacheBean scb = this.getSessionCache(userName);

		throw new Exception("ERROR, not really implemented");
	}

	/**
	 * Decodes the whole line once, strips the method and HTTP version, takes the text before "?"
	 * as globalAction, and reads "&"-separated "p=name||value" pairs. "GET /execute?p=a||1
	 * HTTP/1.1" gives globalAction "execute" and a = "1". A token that fails to parse is skipped.
	 */
	private void parseRequest(String line, Hashtable parameters) throws Exception {
		// get parameters
		line = URLDecoder.decode(line, "UTF-8");
		
		
		// cut off trailing HTTP/1.xx
		if (line.indexOf(" HTTP/") != -1) {
			// Keeps the text after the first " /" and before " HTTP/".
			line = line.substring(line.indexOf(" /") + 2);
			line = line.substring(0, line.indexOf(" HTTP/"));
		}
		
		String s = line;
		// just for logging, replace password in String
		if (line.indexOf("passWord||") != -1) {
			// Only for the log copy: the password is replaced with XXXX up to the next "&p", or to
			// the end of the line.
			String r = line.substring(line.indexOf("passWord||") + 10);
			int nextParam = r.indexOf("&p");
			s = line.substring(0, line.indexOf("passWord||") + 10) + "XXXX" + (nextParam != -1 ? r.substring(nextParam) : "");
		}
		
		ClientExecuteLog.log("Line: " + s);
		
		int paramPos = line.length();
		// A trailing quote is dropped before the action and parameters are cut out.
		if (line.endsWith("\"")) {
			line = line.substring(0, line.length() - 1);
		}
		int newPos = -1;
		if (line.indexOf("?") != -1) {
			paramPos = line.indexOf("?");
			newPos = paramPos + 1;
		}

		ClientExecuteLog.log("Parameters:");

		String action = line.substring(0, paramPos);
		ClientExecuteLog.log("action: " + action);
		parameters.put("globalAction", action);

		StringUtils su = new StringUtils();
		if (newPos != -1) {
			
			line = line.substring(newPos);

			StringTokenizer sTok = new StringTokenizer(line, "&");
			while (sTok.hasMoreElements()) {
				try {
					String oneToken = (String) sTok.nextElement();
					// StringTokenizer treats each '|' as a separator, so a value ends at its first
					// '|'.
					StringTokenizer paramTok = new StringTokenizer(oneToken, "||");
					String name = (String) paramTok.nextElement();
					// Drops the leading "p=".
					name = name.substring(2);
					name = URLDecoder.decode(name);
					String value = (String) paramTok.nextElement();
					// File names are made canonical and not decoded again. "+" is marked so later
					// decoding cannot turn it into a space: "C:\a+b.txt" becomes
					// "C:/a$$plus$$b.txt".
					if (name.equals("fileName")) {
						File f;
						try {
							f = new File(value);
							String fullPath = getCorrectFullPath(f);
							fullPath = fullPath.replace('\\', '/');
							fullPath = su.strReplace(fullPath, "+", "$$plus$$");
							value = fullPath;
							ClientExecuteLog.log("Its a file: " + value + ", " + f.exists());
						} catch (Exception e) {}
					} else {
						value = URLDecoder.decode(value);
					}

					// Names ending in "[]" collect into a growing array in request order:
					// p=f[]||x&p=f[]||y gives f = {"x", "y"}.
					if (name.endsWith("[]")) {
						String[] sArr = new String[1];
						name = name.substring(0, name.length() - 2);
						if (parameters.containsKey(name)) {
							sArr = (String[]) parameters.get(name);
							int newLen = sArr.length + 1;
							String[] newSArr = new String[newLen];
							for (int i = 0; i < newLen - 1; i++) {
								newSArr[i] = sArr[i];
							}
							parameters.remove(name);
							sArr = newSArr;
						}
						sArr[sArr.length - 1] = value;
						parameters.put(name, sArr);
					} else {
						parameters.put(name, value);
					}

					if (!name.equalsIgnoreCase("passWord")) {
						ClientExecuteLog.log(name + " = " + value);
					}
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Resolves relative parts and ".." against the working directory.
	 */
	private static String getCorrectFullPath(File f) throws Exception {
		return f.getCanonicalPath();
	}

	/**
	 * Starts the program with the given arguments and reads its standard output to the end,
	 * discarding it. The method returns once the process closes that stream; the exit code is not
	 * read.
	 */
	public static void runClientProgram(String program, String[] parameters) throws IOException {
		int len = 0;
		if (parameters != null) {
			len = parameters.length;

		}
		String[] cmd = new String[len + 1];
		cmd[0] = program;
		for (int i = 0; i < len; i++) {
			cmd[i + 1] = parameters[i];
		}
		ClientExecuteLog.log("starting now !");
		Process p = Runtime.getRuntime().exec(cmd);
		BufferedReader bReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		while ((line = bReader.readLine()) != null) {}
		bReader.close();
	}

	/**
	 * Returns the cache for the lower-cased name, creating one with the user's application data
	 * directory and its config on first use. Callers must pass a non-null name, since it is
	 * lower-cased first.
	 */
	private SessionCacheBean getSessionCache(String userName) {
		userName = userName.toLowerCase();
		SessionCacheBean scb = null;
		if (userName != null && sessCache.containsKey(userName)) {
			scb = (SessionCacheBean) sessCache.get(userName);
		}
		if (scb == null && userName != null) {
			scb = new SessionCacheBean();
			sessCache.put(userName, scb);
			EnvironmentHelper envHelper = new EnvironmentHelper();
			String appDir = envHelper.getAppData();
			scb.setAppDir(appDir);
			scb.setConfig(new ConfigHelper(appDir));
		}
		return scb;
	}

	/**
	 * Removes only the key for the bean's current user name; a second key added for an alias
	 * stays.
	 */
	public static void removeSession(SessionCacheBean scb) {
		sessCache.remove(scb.getUserName().toLowerCase());
	}

	/**
	 * Every action from the logon user "SERVICE" runs without a session; for others, only the
	 * fixed list below does.
	 */
	public boolean needsNoConnection(String actionName) {
		// allow every action from a Service Call
		if (this.logonUser != null && this.logonUser.equals("SERVICE")) {
			return true;
		} else {
			Hashtable noConnectionActions = new Hashtable();
			noConnectionActions.put("storeSessionId", "");
			noConnectionActions.put("postLogin", "");
			noConnectionActions.put("registerSlave", "");
			noConnectionActions.put("system:registerBrowserClient", "");
			noConnectionActions.put("system:isConnected", "");
			noConnectionActions.put("system:shutdown", "");
			noConnectionActions.put("system:manualReconnect", "");
			noConnectionActions.put("noAction", "");
			return noConnectionActions.containsKey(actionName);
		}
	}

	/**
	 * Only "execute" is refused the login dialog; runClientProgram then answers with an error
	 * instead.
	 */
	public boolean isAllowedToConnect(String actionName) {
		Hashtable noConnectionActions = new Hashtable();
		noConnectionActions.put("execute", "");
		return !noConnectionActions.containsKey(actionName);
	}
	
	/**
	 * Tells the main listener, over the same p=name||value request form, to route userName to this
	 * handler's port.
	 */
	private void reRegisterSlave(String userName) {
		try {
			if (this.myLocalPort != this.localPort) {
				HTTPUtils httpUtils = new HTTPUtils();
				// Sent only when this handler runs on a port other than the main listener's.
				httpUtils.sendRequest("http://localhost:" + this.localPort + "/registerSlave?" + "p=userName||" + userName + "&"	+ "p=slavePort||" + this.myLocalPort);
			}
		} catch (Exception e) {
			ClientExecuteLog.printException(e);
		} 
	}
	
	/**
	 * Compares the version number in MetaDb with the first line of the local .version.info file,
	 * where a missing or unreadable file counts as 0. When MetaDb is newer, it downloads the
	 * update archive, records the new version, starts the update batch and exits the process.
	 * Example: remote "2.5" and local "2.4" trigger an update, while equal values do nothing.
	 */
	private void performUpdate(SessionCacheBean scb) throws Throwable {
		UpdateMessage um = new UpdateMessage("Check for Updates...");
		um.show();

		MetaDb metaDb = this.clientExecuteUtils.getMetaDbInstance(scb);
		ClientExecuteLog.log("Checking version");
		// -1 means no usable remote version, and the check is skipped.
		double versionNumber = -1;
		try {
			String sVN = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/agceptitclient/autoupdate/VersionNumber")[0];
			versionNumber = Double.parseDouble(sVN);
		} catch (Exception e) {}
		if (versionNumber != -1) {
			um.hide();
			ClientExecuteLog.log("VersionNumber is: " + versionNumber);
			double localVersion = 0D;
			File versionFile = new File(ClientExecuteConstants.getBasePath() + File.separator + ".version.info");
			if (versionFile.exists()) {
				FileInputStream fis = new FileInputStream(versionFile);
				BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
				String line = bReader.readLine();
				bReader.close();
				try {
					localVersion = Double.parseDouble(line);
				} catch (Exception e) {}
			}
			ClientExecuteLog.log("local Version is: " + localVersion);
			if (localVersion < versionNumber) {
				um = new UpdateMessage("Performing update, please wait...");
				um.show();
				ClientExecuteLog.log("Perform Update");
				String fullPath = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/agceptitclient/autoupdate/VersionFile")[0];
				ClientExecuteLog.log("Path to Update File: " + fullPath);
				HTTPUtils httpUtils = new HTTPUtils();
				String url = scb.getServer() + "/dynawebservices/wsfiling";
				String download = url + "?action=download&" + "wsSessionId=" + scb.getWsSessionId() + "&objectFullPath=" + URLEncoder.encode(fullPath);
				ClientExecuteLog.log("Downloading file: " + download);
				InputStream is = null;
				FileOutputStream fos = null;
				File toFile = new File(ClientExecuteConstants.getBasePath() + File.separator + "client_update.zip");
				boolean downloaded = false;
				try {

					// The download may take up to ten minutes.
					httpUtils.setTimeout(10 * 60 * 1000);
					is = httpUtils.sendPostRequest(download);

					fos = new FileOutputStream(toFile);
					byte[] buffer = new byte[1024];
					int read = 0;
					// read returns -1 only at the end of the stream, so the whole response is
					// copied.
					while ((read = is.read(buffer)) >= 0) {
						fos.write(buffer, 0, read);
					}
					downloaded = true;

				} catch (Exception e) {
					ClientExecuteLog.printException(e);
					ClientExecuteLog.log("Got no content");
				} finally {
					if (fos != null) {
						fos.close();
					}

					if (is != null) {
						is.close();
					}
				}

				// After a failed download the version file is unchanged, so the next successful
				// login tries again.
				if (!downloaded) {
					um.hide();
					return;
				}

				ClientExecuteLog.log("File downloaded");
				// Written before the batch starts, so a restarted client finds equal versions and
				// does not update again.
				FileOutputStream fosV = new FileOutputStream(versionFile);
				fosV.write(("" + versionNumber).getBytes());
				fosV.close();

				// start update batch
				String[] command = { "cmd", "/c", ClientExecuteConstants.getBasePath() + "\\clientexecute\\scripts\\performUpdate.bat" };
				File baseDir = new File(ClientExecuteConstants.getBasePath() + "\\clientexecute\\scripts");
				// Runs in the scripts directory and is not waited for.
				Runtime.getRuntime().exec(command, null, baseDir);
				ClientExecuteLog.log("Update Batch started");
						
				// wait a few seconds...
				WaitThread wt = new WaitThread(2000);
				wt.doWait();
				
				EnvironmentHelper envHelper = new EnvironmentHelper();
			    File tmpPath = envHelper.getUserAppPath();
			    // Creates an empty marker file in the user's application path before the process
			    // ends.
			    File tmpFile = new File(tmpPath, "client.stopped");
			    FileOutputStream fos1 = new FileOutputStream(tmpFile);
			    fos1.close();

				ClientExecuteLog.log("Finished Update");
				// Ends the whole process, including every other handler thread.
				System.exit(0);
			}

		} else {
			ClientExecuteLog.log("No VersionNumber found in MetaDb");
			um.hide();
		}
	}
}
