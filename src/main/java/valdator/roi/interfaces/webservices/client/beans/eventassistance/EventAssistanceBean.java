package valdator.roi.interfaces.webservices.client.beans.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;

import java.io.Serializable;

/**
 * One event of the event assistance: the object's id and class, the event type and the object's
 * requested attributes.
 */
public class EventAssistanceBean implements Serializable
{
    private long id = 0;
    private String type = null;
    private String className = null;
    private ItemBean itemBean = null;

    public long getId()
    {
        return this.id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getClassName()
    {
        return this.className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public ItemBean getItemBean()
    {
        return this.itemBean;
    }

    public void setItemBean(ItemBean itemBean)
    {
        this.itemBean = itemBean;
    }
}
