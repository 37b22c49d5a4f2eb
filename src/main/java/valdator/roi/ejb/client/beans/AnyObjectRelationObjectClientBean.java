/*
 * Relation of class ANYOBJECTRELATIONOBJECT whose overrides make recycling, undeleting, leaving an
 * ACL and copying do nothing. deleteRightObject deletes this relation through delete(def) and
 * never fetches the object on its right side. getNewDefinition returns an
 * AnyObjectRelationObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AnyObjectRelationObjectClientBean
  extends RelationObjectClientBean implements Serializable
{

  public static String CLASS_NAME = "ANYOBJECTRELATIONOBJECT";


  @Override
  public SuperObjectClientBeanDefinition getNewDefinition( SessionController sessionController ) throws Exception
  {
    return new AnyObjectRelationObjectClientBeanDefinition( sessionController );
  }

  /**
   * für diese Relation ohne Wirkung
   */
  @Override
  public void deleteToRecycle( GlobalObjectClientBeanDefinition recycleDef ) throws Exception { }


  /**
   * für diese Relation ohne Wirkung
   */
  @Override
  public void undelete( GlobalObjectClientBeanDefinition def ) throws Exception { }

  /**
   * für diese Relation ohne Wirkung
   */
  @Override
  public void leaveAcl( AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition moveObjectToDef ) throws Exception { }


  /**
   * löscht dieses Relationsobjekt
   */
  @Override
  public void deleteRightObject( SuperObjectClientBeanDefinition def ) throws Exception
  {
    // Calls delete on this relation only; the right-hand object is neither looked up nor passed
    // anywhere.
    this.delete( def );
  }

  /**
   * für diese Relation ohne Wirkung
   */
  @Override
  public void copyRightObject( SuperObjectClientBeanDefinition def, SuperObjectClientBean newLeftObject ) throws Exception { }
}
