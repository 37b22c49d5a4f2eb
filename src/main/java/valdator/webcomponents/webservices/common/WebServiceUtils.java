package valdator.webcomponents.webservices.common;

import valdator.agceptit.dynawebservices.server.soap.config.CustomBeanSerializer;
import valdator.webcomponents.webservices.beans.GenericRequestBean;
import valdator.webcomponents.webservices.beans.GenericResponseBean;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.soap.Constants;
import org.apache.soap.Fault;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.util.xml.QName;

/**
 * Client side of the web services: calls one method of a SOAP service (target "urn:" + service
 * name) with one request bean and answers its response bean. Every bean class goes over the wire
 * as "urn:<service>:<simple class name>", together with the bean classes its properties hold, in
 * the form of CustomBeanSerializer (the server's session bean of a request is not sent).
 * A failed call (SOAP fault, no connection) does not throw: it answers a response bean whose
 * errorKey and logError tell what went wrong.
 */
public class WebServiceUtils
{
    public static final String CALL_FAILED = "WEBSERVICE_CALL_FAILED";

    private int timeout = 0;

    public WebServiceSessionBean getWebServiceSession(String wsSessionId)
    {
        return GenericWebService.getWebServiceSessionBean(wsSessionId);
    }

    public GenericResponseBean callWebService(String wsSessionId, String url, GenericRequestBean requestBean, String serviceName,
            String methodName, Class responseClass)
    {
        return callWebService(wsSessionId, url, requestBean, serviceName, methodName, new Class[] { responseClass });
    }

    public GenericResponseBean callWebService(String wsSessionId, String url, GenericRequestBean requestBean, String serviceName,
            String methodName, Class[] classes)
    {
        requestBean.setWsSessionId(wsSessionId);
        return callService(url, "urn:" + serviceName, methodName, requestBean, classes);
    }

    /**
     * Milliseconds to wait for an answer; 0 waits as long as the connection does.
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    /**
     * Sends requestBean to methodName of the service targetObjectURI at url.
     */
    public GenericResponseBean callService(String url, String targetObjectURI, String methodName, GenericRequestBean requestBean,
            Class[] classes)
    {
        try
        {
            SOAPMappingRegistry smr = new SOAPMappingRegistry();
            Set mapped = new HashSet();
            mapBeanTypes(smr, targetObjectURI, requestBean.getClass(), mapped);
            for (int i = 0; i < classes.length; i++)
            {
                mapBeanTypes(smr, targetObjectURI, classes[i], mapped);
            }

            Call call = new Call();
            call.setSOAPMappingRegistry(smr);
            call.setTargetObjectURI(targetObjectURI);
            call.setMethodName(methodName);
            call.setEncodingStyleURI(Constants.NS_URI_SOAP_ENC);
            if (this.timeout > 0) call.setTimeout(this.timeout);
            Vector params = new Vector();
            params.addElement(new Parameter("requestBean", requestBean.getClass(), requestBean, null));
            call.setParams(params);

            Response resp = call.invoke(new URL(url), "");
            if (resp.generatedFault())
            {
                Fault fault = resp.getFault();
                return failedResponse(classes, fault.getFaultCode(), fault.getFaultString());
            }
            Parameter ret = resp.getReturnValue();
            if (ret == null || ret.getValue() == null)
            {
                return failedResponse(classes, CALL_FAILED, "no response from " + targetObjectURI + "." + methodName);
            }
            return (GenericResponseBean) ret.getValue();
        }
        catch (Exception e)
        {
            return failedResponse(classes, CALL_FAILED, e.toString());
        }
    }

    /**
     * Maps c (the component type for an array) and, in turn, the bean types of its properties that
     * are sent; classes of the JDK are left to the registry's own serializers.
     */
    public static void mapBeanTypes(SOAPMappingRegistry smr, String nameSpace, Class c, Set mapped) throws Exception
    {
        while (c.isArray())
            c = c.getComponentType();
        String name = c.getName();
        if (c.isPrimitive() || c.isInterface() || name.startsWith("java.") || name.startsWith("javax.") || !mapped.add(c))
            return;
        CustomBeanSerializer ser = new CustomBeanSerializer();
        String simpleName = name.substring(name.lastIndexOf('.') + 1);
        smr.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(nameSpace, simpleName), c, ser, ser);
        PropertyDescriptor[] props = Introspector.getBeanInfo(c).getPropertyDescriptors();
        for (int i = 0; i < props.length; i++)
        {
            if (props[i].getReadMethod() != null && props[i].getWriteMethod() != null && props[i].getPropertyType() != null
                    && !CustomBeanSerializer.isTransient(c, props[i].getName()))
                mapBeanTypes(smr, nameSpace, props[i].getPropertyType(), mapped);
        }
    }

    /**
     * A response bean of the most derived response class given, holding the error.
     */
    private GenericResponseBean failedResponse(Class[] classes, String errorKey, String logError)
    {
        Class responseClass = GenericResponseBean.class;
        for (int i = 0; i < classes.length; i++)
        {
            if (classes[i] != null && responseClass.isAssignableFrom(classes[i]))
                responseClass = classes[i];
        }
        GenericResponseBean responseBean = null;
        try
        {
            responseBean = (GenericResponseBean) responseClass.newInstance();
        }
        catch (Exception e)
        {
            responseBean = new GenericResponseBean();
        }
        responseBean.setErrorKey(errorKey);
        responseBean.setLogError(logError);
        return responseBean;
    }
}
