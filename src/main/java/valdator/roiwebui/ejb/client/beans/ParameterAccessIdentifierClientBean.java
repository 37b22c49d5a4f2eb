package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A parameter access identifier: its name is the key that a parameter configuration may require,
 * and its ACL says which groups may use it.
 */
public class ParameterAccessIdentifierClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "PARAMETERACCESSIDENTIFIER";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new ParameterAccessIdentifierClientBeanDefinition(sessionController);
  }
}
