/*
 * Client-side bean for LINKRELATIONOBJECT relations that adds only its class name and a
 * getNewDefinition returning LinkRelationObjectClientBeanDefinition to the allocation relation
 * bean.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class LinkRelationObjectClientBean extends AllocationRelationObjectClientBean implements Serializable {

    public static String CLASS_NAME = "LINKRELATIONOBJECT";

    // create new definition
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new LinkRelationObjectClientBeanDefinition(sessionController);
    }

}
