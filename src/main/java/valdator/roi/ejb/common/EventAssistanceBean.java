package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import java.io.Serializable;

/**
 * One event assistance entry: the object id, the kind of event and the class of the object; the web lists attach the object itself.
 */
public class EventAssistanceBean
                implements Serializable
{
    private Long id = null;
    private String type = null;
    private String className = null;
    private GlobalObjectClientBean globalObject = null;

    public Long getId()
    {
        return(id);
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getType()
    {
        return(type);
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getClassName()
    {
        return(className);
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public GlobalObjectClientBean getGlobalObject()
    {
        return(globalObject);
    }

    public void setGlobalObject(GlobalObjectClientBean globalObject)
    {
        this.globalObject = globalObject;
    }
}
