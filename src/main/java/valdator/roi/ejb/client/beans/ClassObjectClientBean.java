package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.ClassObjectRemote;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Type: CLASSOBJECT
 * Supertype: DATABASEOBJECT
 * A class of the object model: its super class, table, EJB and client bean names.
 */
public class ClassObjectClientBean extends DataBaseObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "CLASSOBJECT";

  // Attributes
  static public String SUPERCLASS_ATTRIBUTE = "SUPERCLASS";
  static public String DESCRIPTION_ATTRIBUTE = "DESCRIPTION";
  static public String JNDINAMEHOME_ATTRIBUTE = "JNDINAMEHOME";
  static public String JNDINAMEEJB_ATTRIBUTE = "JNDINAMEEJB";
  static public String EJBHOMECLASS_ATTRIBUTE = "EJBHOMECLASS";
  static public String CLIENTBEANCLASS_ATTRIBUTE = "CLIENTBEANCLASS";
  static public String DATABASEOBJECTNAME_ATTRIBUTE = "DATABASEOBJECTNAME";
  static public String CLASSACL_ATTRIBUTE = "CLASSACL";
  static public String ABSTRACT_ATTRIBUTE = "ABSTRACT";
  static public String FINAL_ATTRIBUTE = "FINAL";
  static public String PARTITIONED_ATTRIBUTE = "PARTITIONED";
  static public String UNIQUENAME_ATTRIBUTE = "UNIQUENAME";
  static public String CALLBACKCLASSPATH_ATTRIBUTE = "CALLBACKCLASSPATH";

  // Methoden
  public ClassObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new ClassObjectClientBeanDefinition(aSessionController);
  }
  /**
   * The root class is its own super class.
   */
  public ClassObjectClientBean getSuperClass(SessionController aSessionController) throws Exception{
    return (ClassObjectClientBean) getAttribute(SUPERCLASS_ATTRIBUTE).getDataBaseObjectClientBean(aSessionController);
  }
  public String getUniqueName() throws Exception{
    return getAttribute(UNIQUENAME_ATTRIBUTE).getString();
  }
  public String getDataBaseObjectName() throws Exception{
    return getAttribute(DATABASEOBJECTNAME_ATTRIBUTE).getString();
  }
  public String getClientBeanClass() throws Exception{
    return getAttribute(CLIENTBEANCLASS_ATTRIBUTE).getString();
  }
  /**
   * The attribute objects of this class, keyed by attribute name.
   */
  public Hashtable getEffectiveAttributes() throws Exception{
    return ((ClassObjectRemote) getRemoteReference()).getEffectiveAttributes(sessionController, getId());
  }
  /**
   * Copies this bean into a fresh ClassObjectClientBean for the given session.
   */
  public SuperObjectClientBean clone(SessionController aSessionController){
    return super.clone(new ClassObjectClientBean(), aSessionController);
  }
}
