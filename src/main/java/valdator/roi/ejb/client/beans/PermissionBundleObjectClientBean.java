/*
 * Stores a permission bundle's name and access level as attributes and builds its matching
 * definition. The access level is kept as a plain long: the setter takes an AccessLevel, but the
 * getter hands back the raw number.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class PermissionBundleObjectClientBean extends InternalObjectClientBean implements
    Serializable {

  public static String CLASS_NAME = "PERMISSIONBUNDLEOBJECT";

  public static String ACCESSLEVEL_ATTRIBUTE = "ACCESSLEVEL";

  public static String NAME_ATTRIBUTE = "NAME";

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(
      final SessionController sessionController) throws Exception {
    return new PermissionBundleObjectClientBeanDefinition(sessionController);
  }

  /**
   * Returns the stored long as it is; it is not converted back into an AccessLevel.
   */
  public long getAccessLevel() throws Exception {
    return getAttribute(ACCESSLEVEL_ATTRIBUTE).getLong();
  }

  /**
   * Only level.getEffectiveLevel() is kept, boxed as a Long. A null level throws a
   * NullPointerException before anything is stored.
   */
  public void setAccessLevel(final AccessLevel level) throws Exception {
    setAttribute(ACCESSLEVEL_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(new Long(level.getEffectiveLevel())));
  }

  public String getName() throws Exception {
    return getAttribute(NAME_ATTRIBUTE).getString();
  }

  public void setName(final String name) throws Exception {
    setAttribute(NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(name));
  }
}
