package valdator.ngos.dynawebservices.server.services;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.ngos.dynawebservices.client.beans.administration.UserDataResponseBean;
import valdator.roi.ejb.common.SessionController;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

/**
 * Stand-in for the "NgOSAdministrationService" web service of the NgOS server, which is not part of
 * this tree: only getActualUserData, which the client execution server calls after its login
 * (StaticNgOsService) to learn the real name of the logged-in user.
 */
public class NgOSAdministrationService extends DynaWebservicesNgOsHandlerImpl
{
    public UserDataResponseBean getActualUserData(DynaGenericRequestBean requestBean) throws DynaWebservicesException
    {
        return (UserDataResponseBean) super.invoke(requestBean, new UserDataResponseBean());
    }

    public UserDataResponseBean getActualUserDataImpl(DynaGenericRequestBean requestBean, WebServiceSessionBean wsSessionBean,
            SessionController sessionController) throws Exception
    {
        UserDataResponseBean responseBean = new UserDataResponseBean();
        responseBean.setUserName(sessionController.getLoginUser().getName());
        return responseBean;
    }
}
