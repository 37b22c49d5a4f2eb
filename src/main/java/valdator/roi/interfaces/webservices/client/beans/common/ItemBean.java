package valdator.roi.interfaces.webservices.client.beans.common;

import java.io.Serializable;

/**
 * One object of a response: its values in the order of the requested attribute names.
 */
public class ItemBean implements Serializable
{
    private String[] attributes = null;

    public String[] getAttributes()
    {
        return this.attributes;
    }

    public void setAttributes(String[] attributes)
    {
        this.attributes = attributes;
    }
}
