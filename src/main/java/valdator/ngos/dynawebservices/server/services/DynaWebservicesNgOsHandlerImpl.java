package valdator.ngos.dynawebservices.server.services;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.dynawebservices.server.services.DynaWebservicesDefaultHandlerImpl;
import valdator.roi.ejb.common.SessionController;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base class for provider handlers that work on the ROI session of a logged-in web-service session:
 * a request is dispatched by reflection to a public method "<serviceMethod>Impl" taking the
 * request,
 * the session bean and the session's SessionController.
 */
public class DynaWebservicesNgOsHandlerImpl extends DynaWebservicesDefaultHandlerImpl
{

    public DynaGenericResponseBean invoke(DynaGenericRequestBean request, DynaGenericResponseBean responseInvalid) throws DynaWebservicesException
    {
        try{
            WebServiceSessionBean wsSessionBean = super.initWebService(request);
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");
            if (sessionController == null)
                throw new DynaWebservicesException("session " + wsSessionBean.getWsSessionId() + " is not logged in", 0);
            sessionController.reconnectIfNeeded();

            Class c = this.getClass();
            Method m = null;
            Class pClass = request.getClass();
            // look for "<serviceMethod>Impl", walking up the request bean's class hierarchy
            for(;;){
                try{
                    m = c.getMethod(request.getServiceMethod() + "Impl", pClass, WebServiceSessionBean.class, SessionController.class);
                    break;
                }catch(Exception e){
                    pClass = pClass.getSuperclass();
                    if(pClass == null) throw e;
                }
            }
            DynaGenericResponseBean resp = (DynaGenericResponseBean)m.invoke(this, new Object[] { request, wsSessionBean, sessionController });
            resp.setWsSessionId(wsSessionBean.getWsSessionId());
            return resp;
        }catch(Throwable t){
            if (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
            t.printStackTrace(System.err);
            throw new DynaWebservicesException(t.getMessage(), 0);
        }
    }
}
