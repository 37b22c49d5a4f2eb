/*
 * Definition for the ALLOCATIONRELATIONOBJECT class; it adds no attributes and only forwards the
 * session controller and class name to RelationObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AllocationRelationObjectClientBeanDefinition
  extends RelationObjectClientBeanDefinition implements Serializable
{
  public AllocationRelationObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    // The default name is AllocationRelationObjectClientBean.CLASS_NAME.
    super( sessionController, AllocationRelationObjectClientBean.CLASS_NAME );
  }

  public AllocationRelationObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    // Uses the caller's class name as given.
    super( sessionController, className );
  }





}
