package valdator.documentservice.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of callDocumentService: the result parameters, names and values paired by index.
 */
public class DocumentServiceResponseBean extends DynaGenericResponseBean
{
    private String[] parameterNames = null;
    private String[] parameterValues = null;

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
