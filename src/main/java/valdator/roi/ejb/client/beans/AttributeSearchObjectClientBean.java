package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * AttributeSearchObjectClientBean
 * 
 */
public class AttributeSearchObjectClientBean extends GlobalObjectClientBean implements Serializable {

    static public String CLASS_NAME="ATTRIBUTESEARCHOBJECT";
    static public final String HIERARCHY_ATTRIBUTE = "HIERARCHY";


    public AttributeSearchObjectClientBean(){

    }

    /**
     * generates an empty AttributeSearchObjectClientBeanDefinition
     * @param sessionController
     * @return AttributeSearchObjectClientBeanDefinition
     */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception{
        return new AttributeSearchObjectClientBeanDefinition(sessionController);
    }
    
    /**
     * Setzt die Hierarchy einer Suche.
     * @param value Die Daten die durchsucht werden sollen
     * @exception Exception thrown in case of an exception
     */
    public void setHierarchy(int[] value) throws Exception {
        setAttribute(HIERARCHY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }
    
    /**
     * Liefert die Hierarchy einer Suche zurueck.
     * @return the hierarchy
     * @exception Exception thrown in case of an exception
     */
    public int[] getHierarchy() throws Exception {
        return getAttribute(HIERARCHY_ATTRIBUTE).getIntegerArray(sessionController);
    }
    
}
