/*
 * Opens and closes the ROI connection that the other services read from the web-service session.
 * login builds credentials and connects only when the session holds no SessionController, then
 * stores the new one under "SessionController"; otherwise it asks the existing controller to
 * reconnect if needed. logout removes the controller from the session and disconnects it only if
 * it still answers.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LogoutRequestBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

/**
 *  Login into the designated NGFS system
 */
public class LoginService
{

    /**
     * The session bean given at construction; login stores a newly connected controller here.
     */
    private WebServiceSessionBean wsSessionBean = null;

    public LoginService(WebServiceSessionBean wsSessionBean)
    {
        this.wsSessionBean = wsSessionBean;
    }


    public LoginResponseBean login(LoginRequestBean requestBean)
    {
        //get requested session
        SessionController sessionController = null;
        // The existing controller is read from the session bean carried in the request.
        sessionController = (SessionController) requestBean.getWsSessionBean().getAttribute("SessionController");

        LoginResponseBean responseBean = new LoginResponseBean();
        try
        {
            //connect to ROI
            if (sessionController == null)
            {
                CredentialObject credential = new CredentialObject();

                credential.setUserName(requestBean.getUserName());
                credential.setPassWord(requestBean.getPassWord());
                // Tags the connection with the module name "LoginService".
                credential.setModulInfo("LoginService");
                sessionController = SessionController.connect(credential);
                //store connection into session
                wsSessionBean.setAttribute("SessionController", sessionController);

            }
            else
            {
                //set connected if not!!!
                sessionController.reconnectIfNeeded();
            }

            // Reached only when connect or reconnectIfNeeded threw nothing.
            responseBean.setConnected(true);
        }
        catch (RoiException re)
        {
            //set error into response
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
            responseBean.setConnected(false);
        }
        catch (Exception e)
        {
            //set error into response
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
            responseBean.setConnected(false);
        }
        return responseBean;
    }

    public BaseResponseBean logout(LogoutRequestBean requestBean)
    {
        BaseResponseBean responseBean = new BaseResponseBean();
        try
        {
            SessionController sessionController = (SessionController) requestBean.getWsSessionBean().getAttribute(
                    "SessionController");
            // With no controller in the session, logout does nothing and returns a response
            // without an error.
            if (sessionController != null)
            {
                //remove connection from session
                requestBean.getWsSessionBean().setAttribute("SessionController", null);
                // isConnected is used only as a probe: its return value is ignored, and an
                // exception means the connection is already gone, so disconnect is skipped.
                try
                {
                    //to check if the session is still valid
                    sessionController.isConnected();
                }
                catch (Exception e)
                {
                    //disconnected, so session is not needed any longer
                    sessionController = null;
                }

                //disconnect from ROI
                if (sessionController != null) sessionController.disconnect();
            }
        }
        catch (Exception e)
        {
            //set error into response
            e.printStackTrace(System.err);
            // There is no separate RoiException branch here, so any failure, a failed disconnect
            // included, is reported as UNKNOWN_ERROR.
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
        }
        return responseBean;
    }
}
