/*
 * Definition for the ANYOBJECTRELATIONOBJECT class with no attributes of its own; both
 * constructors just pass the session controller and a class name to
 * RelationObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AnyObjectRelationObjectClientBeanDefinition
  extends RelationObjectClientBeanDefinition implements Serializable
{
  public AnyObjectRelationObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    // The default name comes from AnyObjectRelationObjectClientBean.CLASS_NAME.
    super( sessionController, AnyObjectRelationObjectClientBean.CLASS_NAME );
  }

  public AnyObjectRelationObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    super( sessionController, className );
  }





}
