package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Base for DATABASEOBJECT beans (classes and attributes of the object model). It adds the name.
 */
public class DataBaseObjectClientBean extends SuperObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "DATABASEOBJECT";

  // Attributes
  static public String NAME_ATTRIBUTE = "NAME";
  static public String ACTIVE_ATTRIBUTE = "ACTIVE";

  // Methoden
  public DataBaseObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new DataBaseObjectClientBeanDefinition(aSessionController);
  }
  public String getName() throws Exception{
    return getAttribute(NAME_ATTRIBUTE).getString();
  }
}
