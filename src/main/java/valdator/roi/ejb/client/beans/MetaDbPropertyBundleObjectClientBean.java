/*
 * Folder bean subtype identified by the class name METADBPROPERTYBUNDLEOBJECT, whose
 * getNewDefinition pairs it with its own definition class for the caller's session controller.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MetaDbPropertyBundleObjectClientBean extends FolderObjectClientBean implements Serializable
{
  public static String CLASS_NAME = "METADBPROPERTYBUNDLEOBJECT";

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController)
      throws Exception
  {
    return new MetaDbPropertyBundleObjectClientBeanDefinition(sessionController);
  }

}
