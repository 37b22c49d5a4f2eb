/*
 * Base handler for dynamic web service providers. invoke routes each request to a method of the
 * concrete subclass, chosen by the request's service method name, and calls it by reflection. It
 * then returns that method's response, stamped with the web service session id. The MetaDb
 * connection and provider name are static fields. DynaBaseConfigManager sets them through a
 * freshly created instance, so every handler sees the values from the last call.
 */
package valdator.agceptit.dynawebservices.server.services;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.GenericWebService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DynaWebservicesDefaultHandlerImpl extends GenericWebService
{
	protected static MetaDb baseMetaDb = null;
	private static String providerName = null;


    public DynaGenericResponseBean invoke(DynaGenericRequestBean request, DynaGenericResponseBean responseInvalid) throws valdator.agceptit.dynawebservices.client.common.DynaWebservicesException
	{
        try{
            // The superclass supplies the session bean, whose id is copied onto the response
            // below.
            WebServiceSessionBean wsSessionBean = super.initWebService(request);

            Class c = this.getClass();
            Method m = null;
            Class pClass = request.getClass();
            // look for "<serviceMethod>Impl", walking up the request bean's class hierarchy
            for(;;){
                // For serviceMethod "login" and a request of class B extending A, this tries
                // public loginImpl(B, WebServiceSessionBean), then loginImpl(A, ...), and so on up
                // to Object. Once getSuperclass returns null, the last lookup failure is rethrown.
                try{
                    m = c.getMethod(request.getServiceMethod() + "Impl", pClass, WebServiceSessionBean.class);
                    break;
                }catch(Exception e){
                    pClass = pClass.getSuperclass();
                    if(pClass == null) throw e;
                }
            }
            Object[] paramArr = new Object[2];
            paramArr[0] = request;
            paramArr[1] = wsSessionBean;
            DynaGenericResponseBean resp = (DynaGenericResponseBean)m.invoke(this, paramArr);
            resp.setWsSessionId(wsSessionBean.getWsSessionId());
            return resp;
        }catch(Throwable t){
            // Unwraps exceptions thrown inside the called Impl method, so the caller gets that
            // method's own message and not the reflection wrapper's. Every failure is reported
            // with code 0.
            if (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
            t.printStackTrace(System.err);
            throw new DynaWebservicesException(t.getMessage(), 0);
        }
	}

	/**
	 * Both setters write static fields, so the value applies to all handler instances and the last
	 * call wins.
	 */
	public void setBaseMetaDb( MetaDb baseMetaDb) throws valdator.agceptit.dynawebservices.client.common.DynaWebservicesException
	{
		DynaWebservicesDefaultHandlerImpl.baseMetaDb = baseMetaDb;
	}

	public void setProviderName( String providerName ) throws valdator.agceptit.dynawebservices.client.common.DynaWebservicesException
	{
		DynaWebservicesDefaultHandlerImpl.providerName = providerName;
	}
}
