package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a parameter access identifier.
 */
public class ParameterAccessIdentifierClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

  public ParameterAccessIdentifierClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, ParameterAccessIdentifierClientBean.CLASS_NAME);
  }
}
