package valdator.roiwebui.common;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds a backend session controller that is cached once per HTTP session under this class's name.
 */
public class Login {
  
    private SessionController sessionController=null;
    
    public Login() { ; };
    public static Login getInstance(HttpServletRequest request) 
        throws Exception {
        // The name of this class serves as the session attribute key.
        Login ac = (Login)WebHelper.getSession(request).getAttribute(Login.class.getName());
        // Two concurrent requests in the same session can both miss and each create a Login; the
        // one stored last wins.
        if(ac==null){
            ac = new Login();
            ac.init();
            WebHelper.getSession(request).setAttribute(Login.class.getName(),ac);
        }
        return ac;
    }
    public void init() 
        throws Exception{
        // Every Login connects as the system user of the settings, not with the credentials of the
        // web user.
        RoiProperties rp = new RoiProperties();
        CredentialObject co = new CredentialObject();
        co.setUserName(rp.getRoiSystemUser());
        co.setPassWord(rp.getRoiSystemPassword());
        co.setModulInfo("Login");
        sessionController=SessionController.connect(co);
    }
    public SessionController getSessionController(){ return sessionController; }
}
