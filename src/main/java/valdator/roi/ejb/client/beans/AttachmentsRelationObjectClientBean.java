package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.AttachmentsRelationObjectRemote;

import java.io.Serializable;

//**************************************************************************************
public class AttachmentsRelationObjectClientBean
  extends RelationObjectClientBean implements Serializable
{

  /**
   * Not final; the definition constructor reads this value.
   */
  public static String CLASS_NAME = "ATTACHMENTSRELATIONOBJECT";


  @Override
  public SuperObjectClientBeanDefinition getNewDefinition( SessionController sessionController ) throws Exception
  {
    // Each call yields a fresh definition for this relation class.
    return new AttachmentsRelationObjectClientBeanDefinition( sessionController );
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
  public void leaveAcl( AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition moveObjectToDef ) throws Exception { }


  /**
   * für diese Relation ohne Wirkung
   */
  @Override
  public void undelete( GlobalObjectClientBeanDefinition def ) throws Exception { }

  /**
   * löscht dieses Relationsobjekt
   */
  @Override
  public void deleteRightObject( SuperObjectClientBeanDefinition def ) throws Exception
  {
    // Only the relation is deleted; the attached object on the right stays in place.
    delete( def );
  }


  /**
   * kopiert das Objekt an der Rechtsseite und haengt es am neuen Linken Objekt
   * (talkObject) wieder linksseitig an.
   */
  @Override
  public void copyRightObject( SuperObjectClientBeanDefinition def, SuperObjectClientBean newLeftObject ) throws Exception
  {
    // The copy runs on the remote side, which receives this relation and the new left object.
    AttachmentsRelationObjectRemote remObj = (AttachmentsRelationObjectRemote) getRemoteReference();
    remObj.copyRightObject( sessionController, def, this, newLeftObject );
  }
}
