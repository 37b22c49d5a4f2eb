/*
 * Definition for MEDIARELATIONOBJECT relations, passing the class name to the allocation relation
 * definition it extends.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MediaRelationObjectClientBeanDefinition extends AllocationRelationObjectClientBeanDefinition implements Serializable
{
	public MediaRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, MediaRelationObjectClientBean.CLASS_NAME);
    }
    
    	/**
    	 * Accepts another class name for definitions of derived relation types.
    	 */
    	public MediaRelationObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }
 }
