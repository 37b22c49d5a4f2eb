/*
 * Client bean for the ATTRIBUTERELATIONOBJECT class. It takes all its behaviour from
 * AllocationRelationObjectClientBean and adds only its class name and a matching definition
 * factory.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * AttributeRelationObjectClientBean
 * 
 */
public class AttributeRelationObjectClientBean extends AllocationRelationObjectClientBean implements Serializable {

     static public String CLASS_NAME="ATTRIBUTERELATIONOBJECT";


    public AttributeRelationObjectClientBean(){
    }

    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception{
        return new AttributeRelationObjectClientBeanDefinition(sessionController);
    }
}
