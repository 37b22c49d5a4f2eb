package valdator.documentservice.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * callDocumentService of DocumentService: the document service to run and its parameters, names and
 * values paired by index.
 */
public class DocumentServiceRequestBean extends DynaGenericRequestBean
{
    private String serviceName = null;
    private String[] parameterNames = null;
    private String[] parameterValues = null;

    public String getServiceName()
    {
        return this.serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String[] getParameterNames()
    {
        return this.parameterNames;
    }

    public void setParameterNames(String[] parameterNames)
    {
        this.parameterNames = parameterNames;
    }

    public String[] getParameterValues()
    {
        return this.parameterValues;
    }

    public void setParameterValues(String[] parameterValues)
    {
        this.parameterValues = parameterValues;
    }
}
