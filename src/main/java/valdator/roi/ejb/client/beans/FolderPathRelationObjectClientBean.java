/*
 * Client bean for FOLDERPATHRELATIONOBJECT relations. It adds two attribute-name constants to the
 * folder relation bean, supplies its own definition type, and forwards rebuildCycleCeck to the
 * remote side.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.FolderPathRelationObjectRemote;

import java.io.Serializable;

public class FolderPathRelationObjectClientBean extends FolderRelationObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "FOLDERPATHRELATIONOBJECT";

  // Attributes
  static public String RIGHTOBJECTNAME_ATTRIBUTE = "RIGHTOBJECTNAME";
  static public String LEFTOBJECTCOPY_ATTRIBUTE  = "LEFTOBJECTCOPY";

  // Methoden
  public FolderPathRelationObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new FolderPathRelationObjectClientBeanDefinition(aSessionController);
  }
  /**
   * Casts the remote reference to FolderPathRelationObjectRemote, which throws ClassCastException
   * if the reference is of another type. The call passes along the bean's own session controller
   * and the given definition.
   */
  public void rebuildCycleCeck(FolderPathRelationObjectClientBeanDefinition aDef) throws Exception {

    ((FolderPathRelationObjectRemote) this.getRemoteReference()).rebuildCycleCeck( sessionController,  aDef);
  }

}
