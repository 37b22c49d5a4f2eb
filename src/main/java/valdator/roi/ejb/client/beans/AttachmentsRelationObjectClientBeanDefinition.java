/*
 * Definition for the ATTACHMENTSRELATIONOBJECT class that adds no attributes; its constructors
 * forward the session controller and a class name to RelationObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AttachmentsRelationObjectClientBeanDefinition
  extends RelationObjectClientBeanDefinition implements Serializable
{
  public AttachmentsRelationObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    // The default name comes from AttachmentsRelationObjectClientBean.CLASS_NAME.
    super( sessionController, AttachmentsRelationObjectClientBean.CLASS_NAME );
  }

  public AttachmentsRelationObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    // Uses the caller's class name unchanged.
    super( sessionController, className );
  }





}
