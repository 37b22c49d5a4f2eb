/*
 * Allocation relation bean for class MEDIARELATIONOBJECT whose only own behaviour is supplying its
 * matching definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MediaRelationObjectClientBean extends AllocationRelationObjectClientBean implements Serializable
{
  	public static String CLASS_NAME="MEDIARELATIONOBJECT";
  	
  	public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception{
      	return new MediaRelationObjectClientBeanDefinition(sessionController);
	}
 }
