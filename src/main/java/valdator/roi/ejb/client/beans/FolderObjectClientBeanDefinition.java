/*
 * Describes a folder to be created: the constructors bind it to a session controller and to the
 * folder class name or a given subclass name, and setAreaName stores the area name as the
 * attribute that FolderObjectClientBean.getAreaName reads back.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FolderObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable
{
    public FolderObjectClientBeanDefinition( SessionController controller ) throws java.lang.Exception
    {
        super( controller, FolderObjectClientBean.CLASS_NAME );
    }

    public FolderObjectClientBeanDefinition( SessionController controller, String className ) throws java.lang.Exception
    {
        super( controller, className );
    }

    public void setAreaName(String value) throws java.lang.Exception
    {
        this.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE,
        		AttributeValue.newAttributeValueObject(value));
    }
}
