/*
 * Handles the login request and fills the HTTP session with everything later pages read. execute
 * chooses one of three paths: a fresh login with the posted user name and password,
 * re-initialising an existing session controller, or, when neither applies, recording whether the
 * browser version is accepted. It then sets browser flags and picks the forward "showKeyLogin",
 * "showPortal" or "showLogin". initSession is the shared setup after a login: it stores the
 * controller, user name, credentials and locale, runs configured post-login tasks, and loads role,
 * access identifiers, profile values, download behaviour and URL attributes. parseBrowserVersion
 * turns the version after a marker in the User-Agent into a float for the browser checks.
 */
package valdator.roiwebui.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.common.utils.CommonUtils;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roiwebui.actionforms.LoginActionForm;
import valdator.roiwebui.common.NoCacheBean;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.RoiWebUIProperties;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.ejb.messageing.listener.FolderTreeUpdateListener;
import valdator.roiwebui.pagecontrol.beans.PostLoginTaskControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.PostLoginTasksControllerConfigurator;
import valdator.roiwebui.postlogintasks.PostLoginTask;
import valdator.webcomponents.common.CustomHttpSession;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginAction extends Action {
    /**
     * Seeded with the class load time in milliseconds; getUniqueId hands out values counting up
     * from it.
     */
    public static long uniqueId = System.currentTimeMillis();

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        try {
            ActionForward af;

            System.err.println("" + form.getClass().getName());
            
            long time = System.currentTimeMillis();
            
            LoginActionForm laf = (LoginActionForm) form;

            SessionController sessionController = null;
            RoiWebUILogin login = null;
            
            // A missing module info falls back to "RoiWebUILogin", which is passed to
            // RoiWebUILogin.getInstance when a fresh login runs.
            String moduleInfo = laf.getModuleInfo();
            if (moduleInfo == null) {
                moduleInfo = "RoiWebUILogin";
            }
                    
            HttpSession session = WebSessionHelper.getSession(request);
            // For a plain container session every attribute is removed, so nothing from a previous
            // user survives and the checks below find no controller and no LoginUserName. With a
            // CustomHttpSession the existing login is kept and its controller is probed; if the
            // probe throws, the login instance is removed and both references are cleared so a
            // fresh login can take place.
            if (!(session instanceof CustomHttpSession)) {
                //Remove everything from Session
                Enumeration enumer = WebHelper.getSession(request).getAttributeNames();
                // Names are copied into a list first and removed afterwards, so the attribute
                // enumeration is not walked while the session is being changed.
                ArrayList al = new ArrayList();
                while (enumer.hasMoreElements()) {
                    String attrName = (String) enumer.nextElement();
                    al.add(attrName);
                }
                int len = al.size();
                for (int i = 0; i < len; i++) {
                    session.removeAttribute((String) al.get(i));
                }
            }
            else {
    			login = RoiWebUILogin.getInstance(request);
    			try {
                    sessionController = login.getSessionController();
                    //Test the connection
                    sessionController.isConnected();
    			} catch (Exception e) {
    			    sessionController = null;
    				login.removeInstance(request);
    				login = null;
    			}
            }

            boolean isLocked = false;
            // Read before any initSession call below, so it shows whether an earlier request
            // already completed a login in this session.
            String loginUserTest = (String)WebSessionHelper.getSession(request).getAttribute("LoginUserName");
            // A fresh login runs only when a user name was posted and there is either no working
            // controller or the current login asks for a new connection; that flag is reset first
            // so the next request does not repeat the login.
            if (laf.getUserName() != null && (sessionController == null || (login != null && login.getNewConnection()))) {
                if (login != null) {
                    login.setNewConnection(false);                                        
                }
                //ROI login with user name and password
                try {
                    login = RoiWebUILogin.getInstance(request, laf.getUserName(), laf.getPassWord(), moduleInfo);
                    sessionController = login.getSessionController();
                    initSession(sessionController, login, request, laf.getGlobalMandator());
                } catch (Exception e) {
                    // On failure the partial login is removed and both references are cleared,
                    // which makes the forward chosen below "showLogin".
                    e.printStackTrace(System.err);
                    if (login != null) {
                        login.removeInstance(request);
                    }
                    sessionController = null;
                    login = null;
                    // Only the locked-user error key sets IsLocked; every other failure sets
                    // WrongLogin instead, so the login page can tell the two cases apart.
                    if (e instanceof RoiException && ((RoiException)e).getErrorKey().equals("valdator.roi.remote.exception.UserIsLocked")) {
                        isLocked = true;
                    }
                }
                if (isLocked) {
                    WebHelper.getSession(request).setAttribute("IsLocked", "true");
                } else if (sessionController == null || login == null) {
                    WebHelper.getSession(request).setAttribute("WrongLogin", "true");
                }
            } else if (sessionController != null && login != null && loginUserTest == null) {
                //We have already a SessionController, login the user again
                initSession(sessionController, login, request, laf.getGlobalMandator());
            } else {
                //We could not login, 
                
                //First detect user's browser                
                String userAgent = request.getHeader("User-Agent");
                
                boolean validBrowser = false;
                // MSIE is tested first because IE user agents also contain "Mozilla"; Gecko
                // browsers are read from the "rv:" token. For example, "rv:1.4.2" parses to 1.42
                // and passes the 1.4 minimum, while "rv:1.3" gives 1.3 and does not.
                if (userAgent.indexOf("MSIE") != -1) {
                    double version = (double) parseBrowserVersion("MSIE", userAgent); 
                    //Allowed versions are 5 and higher
                    if (version >= 5.0) {
                        validBrowser = true;
                    }
                } else if (userAgent.indexOf("Gecko") != -1) {
                    double version = (double) parseBrowserVersion("rv:", userAgent); 
                    //Allowed versions are 1.4 and higher
                    if (version >= 1.4) {
                        validBrowser = true;
                    }
                } else if (userAgent.indexOf("Mozilla") != -1) {
                    double version = (double) parseBrowserVersion("Mozilla", userAgent); 
                    //Allowed versions are 7.1 and higher
                    if (version >= 7.1) {
                        validBrowser = true;
                    }
                } 
                
                WebHelper.getSession(request).setAttribute("ValidBrowser", ("" + validBrowser).toLowerCase());
            }
            
            // Runs on every path, including failed logins, so the IE flags and isWebUI are present
            // for whichever page follows.
            initHttpSession(request, laf.getIsWebUI());
            
            System.err.println("Time login complete: " + (System.currentTimeMillis() - time));
            
            // Key login is chosen when the network access settings hold UseKeyForLogin equal to
            // "true" in any letter case; a missing table or key leads to the portal.
            if (sessionController != null && login != null) {
                //User is logged in
                Hashtable nas = sessionController.getNetworkAccessSettings();
                if (nas != null && nas.containsKey("UseKeyForLogin") && 
                        ((String)nas.get("UseKeyForLogin")).equalsIgnoreCase("true")) {
                    //forward to ShowKeyLogin
                    af = mapping.findForward("showKeyLogin");
                } else {
                    //forward to ShowPortal
                    af = mapping.findForward("showPortal");
                }
            } else {
                af = mapping.findForward("showLogin");
            }

            // The ident defaults to "isWebUI" and is what IsConnectedAction uses to name the SSO
            // cache.
            if (login != null) {
                String loginIdent = laf.getLoginIdent();
                if (loginIdent == null) {
                    loginIdent = "isWebUI";
                }
                login.setLoginIdent(loginIdent);
            }
            
            return af;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }


    /**
     * Stores the strings "true" or "false" under ltIE60 and ltIE70, both false for agents without
     * "MSIE". An "MSIE 6.0" agent gives ltIE60 false and ltIE70 true, and isWebUI holds the form
     * flag as text.
     */
    public void initHttpSession(HttpServletRequest request, boolean isWebUi) throws Exception {
        //Detect UserAgent
        String userAgent = request.getHeader("User-Agent");
        
        boolean ltIE60 = false;
        boolean ltIE70 = false;
        if (userAgent.indexOf("MSIE") != -1) {
            float version = parseBrowserVersion("MSIE", userAgent); 
            if (version < 6.0) {
                ltIE60 = true;
            }
            if (version < 7.0) {
                ltIE70 = true;
            }
        }        
	    WebHelper.getSession(request).setAttribute("ltIE60", ("" + ltIE60).toLowerCase());
	    WebHelper.getSession(request).setAttribute("ltIE70", ("" + ltIE70).toLowerCase());
	    
	    WebHelper.getSession(request).setAttribute("isWebUI", "" + isWebUi);
    }
    
	/**
	 * Sets up the HTTP session once a controller is available. The order of steps matters because
	 * later steps read what earlier ones stored, and a failure anywhere propagates to the caller,
	 * which then treats the login as failed.
	 */
	public void initSession(SessionController sessionController, RoiWebUILogin login, HttpServletRequest request, 
	        String globalMandator) throws Exception {
        //Remove all unneeded attributes
        sessionController.reconnectIfNeeded();                

	    WebSessionHelper.getSession(request).removeAttribute("sessionController");
	    WebSessionHelper.setSessionController(request, sessionController);

        //Set the new Attributes in the session

        //Set this first to prevent users to get logged in twice (uppper code)
        WebSessionHelper.getSession(request).removeAttribute("LoginUserName");
        WebSessionHelper.getSession(request).setAttribute("LoginUserName",
                sessionController.getLoginUser().getName());
        // Add credential string into session
        WebSessionHelper.getSession(request).setAttribute("CredentialString",
                sessionController.getCredentialString());

        // Must come before the WebContext setup, which copies the locale that prepareLocale stores
        // under the Struts locale key.
        prepareLocale(sessionController, request, globalMandator);

        WebContext webContext = WebContext.getInstance(request);
        webContext.setLocale((Locale) WebHelper.getSession(request).getAttribute(Globals.LOCALE_KEY));
        webContext.setHttpSession(WebHelper.getSession(request));

        // Post-login tasks run after WebContext has the locale and session, and before the
        // remaining attributes below are set.
        runPostLoginTasks(sessionController, request);
        
        //HttpSession sessionId
        WebHelper.getSession(request).setAttribute("SessionId", sessionController.getSessionId());
        
        FolderTreeUpdateListener fteListener = new FolderTreeUpdateListener(WebHelper.getSession(request));
                
        if (sessionController != null && login != null ) {
			InfoUserProfileObjectClientBean infoUserProfile =  sessionController.getLoginUser().getInfoUserProfile();
            WebHelper.getSession(request).removeAttribute("UserFullName");            
            Long userId = sessionController.getLoginUserId();
            Long roleId = sessionController.getRoleId();
            
            String withRole = "";
            // When the user acts under a different role id, the role's full name, or its plain
            // name when that is blank, is appended in brackets, e.g. a full name followed by "
            // (Accounting)"; any error while reading the role leaves the suffix empty.
            if (userId.longValue() != roleId.longValue()) {
                try {
                    //withRole
                    String rName = sessionController.getRole().getInfoUserProfile().getFullName();
                    if (rName == null || (rName != null && rName.trim().length() == 0)) {
                        rName = sessionController.getRole().getName();
                    } 
                    withRole = " (" + rName + ")";
                } catch (Exception e) {
                }
            }
            WebHelper.getSession(request).setAttribute("UserFullName", infoUserProfile.getFullName() + withRole);
            WebHelper.getSession(request).setAttribute("isAdmin", "" + sessionController.isAdminEnabled());
        }

        
        //Add all Accessidentifieres to Session
        ParameterAccessIdentifierHelper parameterAccessIdentifierHelper = new ParameterAccessIdentifierHelper(
                sessionController, WebHelper.getSession(request));
        parameterAccessIdentifierHelper.init();

        // Load all AppUserProfile values into the Session
        loadAppUserProfileValues(sessionController, request);
        
        //Check Download behaviour        
        checkDownloadBehaviour(sessionController, request);
        
        WebHelper.getSession(request).setAttribute("NoCacheBean", new NoCacheBean());
        
        //Check if SSL is underway, set baseUrl according to this
        boolean isSSL = false;
        String url = request.getRequestURL().toString();
        if (url.toLowerCase().startsWith("https:")) {
            isSSL = true;
        }
        WebHelper.getSession(request).setAttribute("IsSSL", "" + isSSL);

        String baseUrl = isSSL ? "https://" : "http://";
        baseUrl += request.getServerName() + ":" + request.getServerPort();
        WebHelper.getSession(request).setAttribute("BaseUrl", baseUrl);
        
	}
	
	/**
	 * Looks up OpenDocumentInNewWindow for each of the user's groups in the order MetaDb returns
	 * them, under a path such as
	 * "MAIN_GROUP_MANAGEMENT/<group>/roiwebui/control/portal/OpenDocumentInNewWindow". The first
	 * lookup that does not throw decides and ends the loop, and Boolean parsing gives true only
	 * for "true" in any case. The attribute is set only when true and is never removed here; any
	 * error is printed and otherwise ignored.
	 */
	private void checkDownloadBehaviour(SessionController sessionController, HttpServletRequest request) throws Exception {
	    try {
            boolean openInNewWindow = false;
		    MetaDb metaDb = sessionController.getMetaDbInstance();
	        
		    //Get all groups of the user
	        Vector allGroups = metaDb.getAllGroupsOfUser();
            
        	String key = "MAIN_GROUP_MANAGEMENT";	
            if (allGroups != null) {
                int len = allGroups.size();
                for (int i = 0; i < len; i++) {
        	        String k = key + "/" + allGroups.elementAt(i) + "/roiwebui/control/portal/OpenDocumentInNewWindow";
        	        try {
        	            String s = metaDb.getSimplePropertyValue(k)[0];
        	            openInNewWindow = new Boolean(s).booleanValue();
        	            break;
        	        } catch (Throwable t) {
        	        }
                }
            }
            
            if (openInNewWindow) {
                WebHelper.getSession(request).setAttribute("OpenDocumentInNewWindow", "true");
            }
	    } catch (Throwable t) {
	        t.printStackTrace(System.err);
	    }
	}
	
	/**
	 * Copies the user's "webui" profile values into session attributes with defaults. MaxListCount
	 * falls back to RoiWebUIProperties, ShowEventAssistanceListInNewTab to "false" and
	 * ShowSearchListInNewTab to "true", and the four layout values go through packToSession.
	 */
	private void loadAppUserProfileValues(SessionController sessionController, HttpServletRequest request) throws Exception {
        DirectoryUserObjectClientBean user = sessionController.getLoginUser();

        //Load the maximum list count
        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.MaxListCount");
        String maxListCount = null;
        if (aupocb != null) {
            maxListCount = aupocb.getAppValue();
        } else {
            RoiWebUIProperties rwuip = new RoiWebUIProperties();
            maxListCount = rwuip.getMaxListCount();
        }
        WebHelper.getSession(request).setAttribute("MaxListCount", maxListCount);

        //	load the saved EventAssistanceListInNewTab value
        aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowEventAssistanceListInNewTab");
        String showEventAssistanceListInNewTab = "false";
        if (aupocb != null) {
            showEventAssistanceListInNewTab = aupocb.getAppValue();
        }
        WebHelper.getSession(request).setAttribute("ShowEventAssistanceListInNewTab", showEventAssistanceListInNewTab);

        //	load the saved SearchListInNewTab value
        aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowSearchListInNewTab");
        String showSearchListInNewTab = "true";
        if (aupocb != null) {
            showSearchListInNewTab = aupocb.getAppValue();
        }
        WebHelper.getSession(request).setAttribute("ShowSearchListInNewTab", showSearchListInNewTab);
                
        // Save the spreadOut values into Session, falling back to defaults
        packToSession(request, user, "PortalMenuSize", "155");
        packToSession(request, user, "TreeDisplayed", "true");
        packToSession(request, user, "TreeSize", "25");
        packToSession(request, user, "ViewerSize", "66");
	}
	
	/**
	 * Reads profile key "valdator.roiwebui." plus ident and stores it under ident, or defaultVal
	 * when no profile entry exists.
	 */
	private void packToSession(HttpServletRequest request, DirectoryUserObjectClientBean user, String ident, String defaultVal)
	    throws Exception 
	{
        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui." + ident);
        String val = null;
        if (aupocb != null) {
            val = aupocb.getAppValue();
        } else {
            val = defaultVal;
        }
        WebHelper.getSession(request).setAttribute(ident, val);
	}
	
	/**
	 * The mandator comes from the form's global mandator, or from CommonUtils when that is null or
	 * empty, and a still-null result becomes an empty string. The new locale uses the user's
	 * profile language, an empty country and the mandator as variant, so language "de" with
	 * mandator "M1" gives de__M1. It replaces whatever locale was stored under the Struts key.
	 */
	private void prepareLocale(SessionController sessionController, HttpServletRequest request,
	        String globalMandator) throws Exception {

        String mandatorIdent = globalMandator;

        if (mandatorIdent == null || mandatorIdent.length() == 0) {
            CommonUtils commonUtils =  new CommonUtils();
            mandatorIdent = commonUtils.getMandator(sessionController);
        }        
        
        String language = sessionController.getLoginUser().getInfoUserProfile().getLanguage();
		Locale locale = (Locale) WebHelper.getSession(request).getAttribute(Globals.LOCALE_KEY);
		if (mandatorIdent == null) {
		    mandatorIdent = "";
		}
	    Locale localeNew = new Locale(language, "", mandatorIdent);
	    
	    WebHelper.getSession(request).removeAttribute(Globals.LOCALE_KEY);
	    WebHelper.getSession(request).setAttribute(Globals.LOCALE_KEY, localeNew);
	}
	
	/**
	 * Takes the text after the first occurrence of the marker and finds the first run of at least
	 * two digits or dots. It keeps the first dot and drops later ones, so "MSIE 6.0;" gives 6.0
	 * and "rv:1.4.2" gives 1.42. A lone digit does not match the pattern, so the search moves on
	 * to the next longer run. No match, or any parse error, returns 0, which fails every minimum
	 * version check.
	 */
	private float parseBrowserVersion(String searchPattern, String userAgent) {
	    try {
	        String str = userAgent.substring(userAgent.indexOf(searchPattern) + searchPattern.length());
	        Pattern pattern = Pattern.compile("[0-9\\.]{2,}");
	        Matcher matcher = pattern.matcher(str);  
	        if (matcher.find()) {
	            String versionString = matcher.group().trim();
	            if (versionString.indexOf(".") != -1) {                
	                String major = versionString.substring(0, versionString.indexOf("."));
	                Pattern dot = Pattern.compile("\\.");
	                // The part from the first dot onward, e.g. ".4.2", has all its dots removed,
	                // giving "42" as the fractional digits.
	                Matcher m = dot.matcher(versionString.substring(versionString.indexOf(".")));
	                StringBuffer sb = new StringBuffer();
	                boolean result = m.find();
	                while(result) {
	                    m.appendReplacement(sb, "");
	                    result = m.find();
	                }
	                m.appendTail(sb);	                
	                return Float.parseFloat(major + "." + sb.toString());
	            }
	            return Float.parseFloat(versionString);
	        }
	        return 0f;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return 0f;
	}
	
	/**
	 * Runs every task in the post-login configuration with the controller and the request.
	 * Hashtable key order is not defined, so no run order between tasks is fixed here. Each task
	 * has its own try block, so a failing task is printed and the rest still run.
	 */
	private void runPostLoginTasks(SessionController sessionController, HttpServletRequest request) {
        long time = System.currentTimeMillis();
	    PostLoginTasksControllerConfigurator configurator=new PostLoginTasksControllerConfigurator(request);
	    Hashtable allTasks = configurator.getAllPostLoginTaskControlBean();
        System.err.println("Time loading configs: " + (System.currentTimeMillis() - time));
	    if (allTasks != null){
	        Enumeration enumeration = allTasks.keys();
	        while(enumeration.hasMoreElements()){
	            try{
		            String key = enumeration.nextElement().toString();
		            PostLoginTaskControlBean controlBean = (PostLoginTaskControlBean) allTasks.get(key);
		            PostLoginTask postLoginTask = (PostLoginTask) controlBean.getTaskInstance();
		            postLoginTask.runTask(sessionController,request);	                
	            }catch (Exception e) {
	                e.printStackTrace(System.err);
	            }
	        }
	    }
	}

    /**
     * The class lock makes each call return a distinct value, and the first call yields the load
     * time plus one.
     */
    public synchronized static long getUniqueId() {
        uniqueId++;
        return uniqueId;
    }

}
