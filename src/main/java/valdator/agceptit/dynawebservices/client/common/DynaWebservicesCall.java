package valdator.agceptit.dynawebservices.client.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.ExtendedLoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.ExtendedLoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.TypeMappingBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.util.ArrayList;

/**
 * Client of the dynamic web services at one URL (".../dynawebservices/call"). A static service is
 * called by name with the bean classes of the call; a dynamic service takes its bean classes from
 * its deployment descriptor in the MetaDb. A call that fails answers a response bean with the
 * error; getLogError() then tells it (null after a call without error).
 */
public class DynaWebservicesCall
{
    public static final String STATIC_NGOS_SERVICE = "StaticNgOsService";

    private String url = null;
    private int timeout = 0;
    private StringBuffer logError = null;
    private StringBuffer logMessage = new StringBuffer();

    public DynaWebservicesCall()
    {
    }

    public DynaWebservicesCall(String url)
    {
        this.url = url;
    }

    /**
     * Milliseconds to wait for an answer; 0 waits as long as the connection does.
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public StringBuffer getLogError()
    {
        return this.logError;
    }

    public StringBuffer getLogMessage()
    {
        return this.logMessage;
    }

    public LoginResponseBean login(String wsSessionId, LoginRequestBean requestBean)
    {
        return (LoginResponseBean) callStaticService(wsSessionId, STATIC_NGOS_SERVICE, "login", LoginResponseBean.class, requestBean);
    }

    public ExtendedLoginResponseBean extendedLogin(String wsSessionId, ExtendedLoginRequestBean requestBean)
    {
        return (ExtendedLoginResponseBean) callStaticService(wsSessionId, STATIC_NGOS_SERVICE, "extendedLogin",
                ExtendedLoginResponseBean.class, requestBean);
    }

    public LogoutResponseBean logout(String wsSessionId, LogoutRequestBean requestBean)
    {
        return (LogoutResponseBean) callStaticService(wsSessionId, STATIC_NGOS_SERVICE, "logout", LogoutResponseBean.class, requestBean);
    }

    public IsConnectedResponseBean isConnected(String wsSessionId, IsConnectedRequestBean requestBean)
    {
        return (IsConnectedResponseBean) callStaticService(wsSessionId, STATIC_NGOS_SERVICE, "isConnected", IsConnectedResponseBean.class,
                requestBean);
    }

    public DynaGenericResponseBean callStaticService(String wsSessionId, String serviceName, String methodName, Class responseClass,
            DynaGenericRequestBean requestBean)
    {
        return callStaticService(wsSessionId, serviceName, methodName, this.url, responseClass, requestBean);
    }

    public DynaGenericResponseBean callStaticService(String wsSessionId, String serviceName, String methodName, String url,
            Class responseClass, DynaGenericRequestBean requestBean)
    {
        return call(wsSessionId, serviceName, methodName, url, new Class[] { responseClass }, requestBean);
    }

    /**
     * Calls a service deployed in the MetaDb: every bean type of its descriptor is mapped, and the
     * response is of the type the service answers.
     */
    public DynaGenericResponseBean callDynamicService(String wsSessionId, MetaDb metaDb, String serviceName, String methodName,
            DynaGenericRequestBean requestBean) throws Throwable
    {
        // the MetaDb keeps service names with ":" written as "${colon}"
        StringBuffer key = new StringBuffer(serviceName);
        for (int pos = key.indexOf(":"); pos >= 0; pos = key.indexOf(":", pos))
        {
            key.replace(pos, pos + 1, "${colon}");
        }
        DeploymentDescriptorBean ddBean = metaDb.getDeploymentDescriptor(key.toString());
        TypeMappingBean[] typeMappings = ddBean.getTypeMappings();
        ArrayList classes = new ArrayList();
        classes.add(DynaGenericResponseBean.class);
        if (typeMappings != null)
        {
            for (int i = 0; i < typeMappings.length; i++)
            {
                classes.add(Class.forName(typeMappings[i].getBeanClass()));
            }
        }
        return call(wsSessionId, serviceName, methodName, this.url, (Class[]) classes.toArray(new Class[classes.size()]), requestBean);
    }

    private DynaGenericResponseBean call(String wsSessionId, String serviceName, String methodName, String url, Class[] classes,
            DynaGenericRequestBean requestBean)
    {
        this.logError = null;
        this.logMessage = new StringBuffer();
        this.logMessage.append("call of ").append(serviceName).append('.').append(methodName).append(" at ").append(url);

        requestBean.setWsSessionId(wsSessionId);
        requestBean.setServiceMethod(methodName);
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.setTimeout(this.timeout);
        DynaGenericResponseBean responseBean = (DynaGenericResponseBean) wsu.callService(url, "urn:" + serviceName, methodName,
                requestBean, classes);
        if (responseBean.getErrorKey() != null)
        {
            this.logError = new StringBuffer();
            this.logError.append(responseBean.getErrorKey()).append(": ").append(responseBean.getLogError());
        }
        return responseBean;
    }
}
