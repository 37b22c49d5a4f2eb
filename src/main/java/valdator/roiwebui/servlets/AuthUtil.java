/*
 * Resolves the login for a request whose session has no connected login. Credentials from an HTTP
 * Basic Authorization header give a fresh login for that request. Without a header, one guest
 * login is shared by all callers through a static field and is rebuilt when its connection is
 * gone. Any failure is printed and the method returns null.
 */
package valdator.roiwebui.servlets;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

public class AuthUtil {

	/**
	 * Written only inside the class-level lock below; RoiDownloadServlet compares logins against
	 * it to recognise guest requests.
	 */
	public static RoiWebUILogin guestLogin=null;
	
	public RoiWebUILogin checkAuthentificationHeader(HttpServletRequest request)
	{
	
		// Authentification
        String authhead = request.getHeader("Authorization");
        String user;
		String password;
		RoiWebUILogin loginRet=null;
        
        try {

            if (authhead != null) {
               
                 ByteArrayOutputStream bos = new ByteArrayOutputStream();
                 StringUtils as = new StringUtils();
                 // Skips the first six characters, the "Basic " scheme prefix, then MIME-decodes
                 // the rest into "user:password".
                 bos.write(Base64.getMimeDecoder().decode(authhead.substring(6)));
                 String usernpass = new String(bos.toByteArray());
                 // Splits at the first colon, so the password may contain colons. With no colon,
                 // indexOf is -1, substring throws, and the outer catch returns null.
                 user = usernpass.substring(0,usernpass.indexOf(":"));
                 password = usernpass.substring(usernpass.indexOf(":") + 1);
                
                 // Auth with User Pass from Authentification Header
                 loginRet = new RoiWebUILogin();
                 // loginRet is already non-null here, so even if processRequest fails the guest
                 // fallback below is skipped.
                 try
                 {
	                 loginRet.processRequest(user,password,request);
                 }
                 catch (Exception e)
                 {
                 }
            }
            
            // No auth header --> GuestLogin
            if (loginRet==null)
            {
            	synchronized (AuthUtil.class) {
            	try
            	{
	            	// Check if guestlogin is connected
	            	guestLogin.getSessionController().isConnected();
	            	
            	}
            	catch (Exception e)
            	{
            		guestLogin=null;
            	}
            
            	if (guestLogin==null)
            	{
	            	RoiWebUILogin newGuest = new RoiWebUILogin();
					RoiProperties roiProp = new RoiProperties();
		            newGuest.processRequest(roiProp.getRoiGuestUser(),roiProp.getRoiGuestPassword(),request);
		            // Assigned only after processRequest returns, so a failed guest login leaves
		            // the field null and the next call retries.
		            guestLogin = newGuest;
            	}
            	loginRet=guestLogin;
            	}
            
            }
            
        }
        catch (Exception e)
        {
        	e.printStackTrace(System.err);
        }
        
       
        return loginRet;
        
	}
	
}
