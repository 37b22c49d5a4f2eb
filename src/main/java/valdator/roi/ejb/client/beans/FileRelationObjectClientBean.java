package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * File relation that adds only its class name and its own definition type.
 */
public class FileRelationObjectClientBean extends AllocationRelationObjectClientBean implements Serializable {

  // == public members =========================================================
  public static String CLASS_NAME = "FILERELATIONOBJECT";

  // == public methods =========================================================
  /**
   * Liefert eine neue Definitionsklasse für den Aufruf von create
   * oder update zurueck.
   */
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    // Create and update of this relation use the file relation definition.
    return new FileRelationObjectClientBeanDefinition(sessionController);
  }
}
