package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.CheckUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.AllocationRelationObjectRemote;

import java.io.Serializable;

//**************************************************************************************
public class AllocationRelationObjectClientBean
  extends RelationObjectClientBean implements Serializable
{

  public static String CLASS_NAME = "ALLOCATIONRELATIONOBJECT";


  @Override
  public SuperObjectClientBeanDefinition getNewDefinition( SessionController sessionController ) throws Exception
  {
    return new AllocationRelationObjectClientBeanDefinition( sessionController );
  }

  /**
   * löscht das Rechtsobjekt, also das Objekt in den Papierkorb legen.
   */
  @Override
  public void deleteRightObject( SuperObjectClientBeanDefinition def ) throws Exception
  {
    // Stays null when the right object cannot be loaded, so a failed lookup ends the method
    // without deleting anything.
    GlobalObjectClientBean gocb = null;
    try
    {
      gocb = getRightObject();
    }
    catch( Exception e )
    {
      // ohne Rechtsobjekt ist nichts zu tun
    }

    if( gocb != null )
    {
      CheckUtils cu = new CheckUtils();
      // The right object is left alone when it is the main object for the given definition.
      if( ! cu.isThisTheMainObject( sessionController, (GlobalObjectClientBeanDefinition)def, gocb ))
      {
        // Folder relations pointing at the right object decide whether it is still filed
        // elsewhere.
        RelationObjectClientBean[] relArr = gocb.getLeftwardRelations( FolderRelationObjectClientBean.CLASS_NAME );
        // True only for a non-empty array; a null or empty result sends the object to the recycle
        // bin.
        if( (relArr != null) && ((relArr == null) || (relArr.length != 0)) )
        {
          // Only this relation is removed, and the right object becomes its own main object
          // because it is still filed in a folder.
          delete( def );
          gocb.setMainObject( gocb );
        }
        else
        {// Objekt kommt in den Papierkorb
          // With no folder relation left the whole right object is deleted.
          gocb.delete( def );
        }
      }
    }
  }


  /**
   * kopiert das Objekt an der Rechtsseite und haengt es am neuen Linken Objekt
   * (talkObject) wieder linksseitig an.
   */
  @Override
  public void copyRightObject( SuperObjectClientBeanDefinition def, SuperObjectClientBean newLeftObject ) throws Exception
  {
    // The copy runs on the remote side, which receives this relation and the new left object.
    AllocationRelationObjectRemote remObj = (AllocationRelationObjectRemote) getRemoteReference();
    remObj.copyRightObject( sessionController, def, this, newLeftObject );
  }
}
