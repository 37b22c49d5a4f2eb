/*
 * Keeps one login object per HTTP session, stored under the class name, which wraps a
 * SessionController connection and tracks connected and logged-in state. The main getInstance
 * tries its sources in this order: the instance already in the session, one cached under a
 * transferred web-service session id, a new one built from that id, one from a serialized
 * credential, and finally one from the user name and password kept in the session. The init
 * methods do the actual connecting and must run before getSessionController returns anything.
 * checkSessionTimeOut and disconnect then act on that controller.
 */
package valdator.roiwebui.common;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actions.LoginAction;
import valdator.webcomponents.common.WebSessionHelper;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoiWebUILogin {

	private boolean isConnected = false;
	/**
	 * Set to true by the factory methods when the call created and connected the instance, rather
	 * than reusing one from the session.
	 */
	private boolean newConnection = false;
	
	/**
	 * False when the server's network access settings ask for a key at login. The factory paths
	 * for transferred sessions force it to true.
	 */
	private boolean isLogedIn = false;
	private String loginIdent = null;
	
	private SessionController sessionController = null;

	public RoiWebUILogin() {
		
	}
	
	/**
	 * Drops the controller reference and the session entry so that the next getInstance builds a
	 * new login. It does not call disconnect on the controller.
	 */
	public void removeInstance(HttpServletRequest request)
	{
		HttpSession session = WebHelper.getSession(request);
		isConnected = false;
		sessionController =  null;
		session.removeAttribute(RoiWebUILogin.class.getName());
	}
	
	public static RoiWebUILogin getInstance(HttpServletRequest request) throws Exception {
		return getInstance(request, "RoiWebUILogin");
	}
	
	
	/**
	 * Copies this request's login parameters into the session before resolving. Since
	 * HttpSession.setAttribute with a null value removes the attribute, a request without userName
	 * or passWord clears the stored ones. cred is only ever added, so an earlier credential stays.
	 */
	public static RoiWebUILogin getInstance(HttpServletRequest request, String moduleInfo) throws Exception {
		String cred = request.getParameter("cred");
		String user = request.getParameter("userName");
		String pass = request.getParameter("passWord");
		HttpSession session = WebHelper.getSession(request);
		session.setAttribute("userName", user);
		session.setAttribute("passWord", pass);
		if (cred != null)
		{
			session.setAttribute("cred", cred);
		}
		return getInstance(session, request, moduleInfo);
	}
	
	public static RoiWebUILogin getInstance(HttpSession session, HttpServletRequest request) throws Exception {
		return getInstance(session, request, "RoiWebUILogin");
	}
	
	/**
	 * Returns an instance unless an exception escapes. If every source fails, the last step
	 * returns a new, unconnected object that is not stored, so callers must check isConnected()
	 * and getIsLogedIn().
	 */
	public static RoiWebUILogin getInstance(HttpSession session, HttpServletRequest request, String moduleInfo) throws Exception {
		RoiWebUILogin ac = (RoiWebUILogin) session.getAttribute(RoiWebUILogin.class.getName());
		
		
		
		if(ac != null && request != null)
		{
			// A transferred web-service session id means the stored instance must be revalidated.
			// A failing ping or a not-logged-in state discards it, so the cache or web-service
			// path below supplies a new one.
			if(request.getParameter("transferedWsSessionId")!= null)
			{
				try {
					ac.getSessionController().isConnected(true);
					if (!ac.getIsLogedIn()) {
						session.removeAttribute(RoiWebUILogin.class.getName());
						ac = null;
					}
				} catch (Exception e){
					session.removeAttribute(RoiWebUILogin.class.getName());
					ac = null;
				}
			}
		}
		
		String li = null;
		if (request != null) li = (String) request.getAttribute("loginIdent");
		if (li == null) li = "isWebUI"; 
		// Each login ident gets its own cache, for example CustomRoiWebUiLogin_isWebUI when the
		// request carries no loginIdent attribute. Entries are keyed by the transferred session
		// id.
		GenericCache gc = GenericCache.getInstance("CustomRoiWebUiLogin_" + li, Integer.MAX_VALUE, 30000, 10 * 60 * 1000);
		String key = null;
		if (request != null) key = request.getParameter("transferedWsSessionId");
		
		if(ac == null && request != null)
		{
			if(request.getParameter("transferedWsSessionId")!= null)
			{
				try{
					if(gc.contains(key))
					{
						ac = (RoiWebUILogin) gc.get(key);
						// A cached instance is revived only if its controller still answers;
						// otherwise the cache entry is evicted.
						try {
							ac.getSessionController().isConnected(true);
							ac.setIsLogedIn(true);
						} catch (Exception e){
							gc.remove(key);
							ac = null;
						}
						if (!ac.getIsLogedIn() || !(ac.isConnected())) {
							gc.remove(key);
							ac = null;
						}
						if (ac != null){
							// The revived instance is bound to this HTTP session through
							// LoginAction before it is stored, which is the same setup done for a
							// new web-service login below.
							LoginAction loginAction = new LoginAction();
							loginAction.initSession(ac.getSessionController(),
								ac, request, null);
							loginAction.initHttpSession(request, true);
							ac.setIsLogedIn(true);
							session.setAttribute(RoiWebUILogin.class.getName(), ac);
						}
					}
				}catch(Exception e)
				{
					
					session.removeAttribute(RoiWebUILogin.class.getName());
					ac = null;
				}
			}
		}
		
		if(ac == null)
		{
			try{
				String wsSessionId = request.getParameter("transferedWsSessionId");
				if (wsSessionId != null) {
					
					ac = RoiWebUILogin.getInstanceFromWebService(request, wsSessionId);						
					if(ac != null)
					{
						LoginAction loginAction = new LoginAction();
						loginAction.initSession(ac.getSessionController(),
							ac, request, null);
						loginAction.initHttpSession(request, true);
						ac.setIsLogedIn(true);
						// Caching under the id lets later requests with the same transferred id,
						// even from another HTTP session, reuse this login.
						if(key != null)
						{
							gc.put(key,ac);
						}
						session.setAttribute(RoiWebUILogin.class.getName(), ac);
					}
				}
			}
			catch(Exception e)
			{
				// Failures here are only logged, so the credential and password fallbacks still
				// get a chance.
				e.printStackTrace(System.err);
			}
		}
		
		if (ac == null) {
			String cred = (String) session.getAttribute("cred");
			if (cred != null) {
				// The cred string becomes a CredentialObject for the given module. Unlike the
				// password path below, a successful connect here also runs the LoginAction session
				// setup.
				CredentialObject credential = SessionController
						.getCredentialFromString(cred, moduleInfo);
	
					ac = new RoiWebUILogin();
					System.err.println("Have a user and a pass");
					ac.init(credential, request);
					if (ac.isConnected()) {
						System.err.println("Is Connected put to Session");
						session.setAttribute(RoiWebUILogin.class.getName(), ac);
						ac.setNewConnection(true);
						LoginAction loginAction = new LoginAction();
						loginAction.initSession(ac.getSessionController(),
								ac, request, null);
						loginAction.initHttpSession(request, true);
	
					} else {
						System.err.println("Is NOT Connected");
					}
				}
			
			
		}

		
		if (ac == null){
			System.err.println("got no Instance, make new");

			ac = new RoiWebUILogin();

				
				// These values come from the session, so credentials posted on an earlier request
				// still allow a reconnect.
				String user = (String) session.getAttribute("userName");
				String pass = (String) session.getAttribute("passWord");
				if (user != null && pass != null) {
					System.err.println("Have a user and a pass");
					ac.init(user, pass, request, moduleInfo);
					if (ac.isConnected()) {
						System.err.println("Is Connected put to Session");
						session.setAttribute(RoiWebUILogin.class.getName(), ac);
						ac.setNewConnection(true);
					} else {
						System.err.println("Is NOT Connected");
					}
	
				} else {
					System.err.println("got no user and a pass");
				}
		}
		return ac;
	}
	
	// WebService Session
	public static RoiWebUILogin getInstanceFromWebService(HttpServletRequest request, String wsSessionId) throws Exception {
		HttpSession session = WebSessionHelper.getSession(request);
		// An instance already in the session is returned as is, and wsSessionId is not used.
		RoiWebUILogin ac = (RoiWebUILogin) session.getAttribute(RoiWebUILogin.class.getName());
		if (ac == null) {
			System.err.println("got no Instance, make new");
			ac = new RoiWebUILogin();
			// The controller is looked up by the web-service session id and reconnected if
			// required. The instance then adopts it without a new login and leaves isLogedIn for
			// the caller to set.
			SessionController sessionController = SessionController.getWebServiceSessionController(wsSessionId);
			if(sessionController!=null) sessionController.reconnectIfNeeded();
			sessionController.getCredential().getUserName();
			sessionController.getCredential().getPassWord();
			
			ac.init(request, sessionController);
			session.setAttribute(RoiWebUILogin.class.getName(), ac);
			ac.setNewConnection(true);
		}
		return ac;
	}

	public static RoiWebUILogin getInstance(HttpServletRequest request, String user, String pass) throws Exception{
		return getInstance(request, user, pass, "RoiWebUILogin");
			
	}
	/**
	 * Only the session entry and the given credentials are consulted. An unconnected instance is
	 * returned but not stored, so the next call tries again.
	 */
	public static RoiWebUILogin getInstance(HttpServletRequest request, String user, String pass, String moduleInfo) throws Exception{
		RoiWebUILogin ac = (RoiWebUILogin) WebHelper.getSession(request).getAttribute(RoiWebUILogin.class.getName());
		if (ac == null){
				ac = new RoiWebUILogin();
				ac.init(user, pass, request, moduleInfo);
				if (ac.isConnected()) {
					System.err.println("Is Connected put to Session");
					WebHelper.getSession(request).setAttribute(RoiWebUILogin.class.getName(), ac);
				} else {
					System.err.println("Is NOT Connected");
				}
		}
		return ac;
	}

	public void processRequest(String user, String pass,
			HttpServletRequest request) throws Exception {
		init(user, pass, request, "RoiWebUILogin");
	}

	
	public void init(String user, String pass, HttpServletRequest request, String moduleInfo) throws Exception {
		try {
			CredentialObject co = new CredentialObject();
			co.setUserName(user);
			co.setPassWord(pass);
			co.setModulInfo(moduleInfo);
			init(co, request);
		} catch (RemoteException e) {
			System.err.println("Error at Login, not connected");
		}
		
	}
	
	/**
	 * Adds the client IP and User-Agent to the credential before connecting. A RemoteException is
	 * only logged and leaves isConnected false, which is how callers detect a failed login; other
	 * exceptions propagate. For example, settings with UseKeyForLogin=TRUE give isConnected true
	 * but isLogedIn false.
	 */
	public void init(CredentialObject co, HttpServletRequest request) throws Exception
	{
		try{
		if( request != null)
		{
			co.setIp(request.getRemoteAddr());
			co.setClientInfo(request.getHeader("User-Agent"));
		}
		sessionController = SessionController.connect(co);
		WebSessionHelper.setSessionController(request, sessionController);
		
		
		Hashtable naSettings = sessionController.getNetworkAccessSettings();
		if(naSettings != null && naSettings.containsKey("UseKeyForLogin"))
		{
			if(((String)naSettings.get("UseKeyForLogin")).equalsIgnoreCase("true"))
			{
				isLogedIn = false;
			}else
			{
				isLogedIn = true;
			}
		}else
		{
			isLogedIn = true;
		}
		isConnected = true;
		} catch (RemoteException e) {
			System.err.println("Error at Login, not connected");
		}
	}
	
	/**
	 * Adopts an already connected controller and leaves isLogedIn unchanged.
	 */
	public void init(HttpServletRequest request, SessionController sessionController) throws Exception
	{
		this.sessionController = sessionController;
		WebSessionHelper.setSessionController(request, sessionController);
		isConnected = true;
	}

	public SessionController getSessionController() {

		return sessionController;
	}

	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * The flag is cleared first, so the object reads as disconnected even if the remote disconnect
	 * throws.
	 */
	public void disconnect() throws Exception {
		isConnected = false;
		this.sessionController.disconnect();
	}
	
	
	
	
	/**
	 * Returns null while the session is still good, otherwise the showLogout forward. Any
	 * exception from the controller ping is swallowed and so also leads to the logout forward.
	 */
	public ActionForward checkSessionTimeOut(ActionMapping mapping)
	{
		ActionForward actionForward = mapping.findForward("showLogout"); 
		System.err.println("checkSessionTimeOut");
				try {
					if(isConnected && isLogedIn && sessionController != null)
					{
						System.err.println("is Conntected and sc != null");
						sessionController.isConnected();
						System.err.println("OK, we are still connected");
						actionForward = null;
					}
				} catch (Exception e) {
				}
		return actionForward;
		
	}

	public boolean getNewConnection() {
		return newConnection;
	}

	public void setNewConnection(boolean newConnection) {
		this.newConnection = newConnection;
	}

	public boolean getIsLogedIn() {
		return isLogedIn;
	}

	public void setIsLogedIn(boolean isLogedIn) {
		this.isLogedIn = isLogedIn;
	}

	public String getLoginIdent() {
		return loginIdent;
	}

	public void setLoginIdent(String loginIdent) {
		this.loginIdent = loginIdent;
	}

}
