package valdator.roiwebui.pagecontrol.beans;

import java.util.Hashtable;

/**
 * What an action does for objects of one class: the url or parameter identifier it leads to, with
 * its parameters and the parameters passed on.
 */
public class ClassNameActionControlBean
{
    private String parameterIdentifier = null;

    private Hashtable parameters = new Hashtable();

    private Hashtable transParameters = new Hashtable();

    private String url = null;

    private String action = null;

    private String className = null;

    public String getParameterIdentifier()
    {
        return parameterIdentifier;
    }

    public void setParameterIdentifier(String parameterIdentifier)
    {
        this.parameterIdentifier = parameterIdentifier;
    }

    public Hashtable getParameters()
    {
        return parameters;
    }

    public void setParameters(Hashtable parameters)
    {
        this.parameters = parameters;
    }

    public Hashtable getTransParameters()
    {
        return transParameters;
    }

    public void setTransParameters(Hashtable transParameters)
    {
        this.transParameters = transParameters;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }
}
