package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;

import java.io.Serializable;

/**
 * A parameter access identifier: its name is the key that a parameter configuration may require,
 * and its ACL says which groups may use it.
 */
public class ParameterAccessIdentifierClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "PARAMETERACCESSIDENTIFIER";
}
