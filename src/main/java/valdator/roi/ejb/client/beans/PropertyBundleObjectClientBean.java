/*
 * A folder whose items are property beans, with one default property named by an attribute. Single
 * lookups by name go through getItem and a name-keyed cache. getAllProperties sets a sort on the
 * property sequence, fetches every item once and keeps the typed array for later calls. The name
 * list and default lookup are built on these two paths.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SortSpecification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class PropertyBundleObjectClientBean extends FolderObjectClientBean implements
    Serializable {

  public static String CLASS_NAME = "PROPERTYBUNDLEOBJECT";

  public static final String DEFAULTPROPERTYNAME_ATTRIBUTE = "DEFAULTPROPERTYNAME";

  /**
   * Name-to-property table consulted by getProperty before it calls getItem; it is created on the
   * first miss.
   */
  private Hashtable cache = null;

  /**
   * Memoized result of getAllProperties. Once set, the item list is not fetched again for this
   * instance.
   */
  private PropertyObjectClientBean[] allProperties = null;

  /**
   * Null until getAllProperties first resolves it; shared by all instances.
   */
  static Class propertyObjectClientBeanClass;

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(
      final SessionController sessionController) throws Exception {
    return new PropertyBundleObjectClientBeanDefinition(sessionController);
  }

  public void setDefaultPropertyName(final String value) throws Exception {
    setAttribute(DEFAULTPROPERTYNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public String getDefaultPropertyName() throws Exception {
    return getAttribute(DEFAULTPROPERTYNAME_ATTRIBUTE).getString();
  }

  /**
   * getProperty
   *
   * @param propertyName String
   * @return PropertyObjectClientBean
   * @throws Exception
   */
  public PropertyObjectClientBean getProperty(final String propertyName) throws Exception {
    // A hit returns the cached bean without going back to the folder.
    if (this.cache != null && this.cache.containsKey(propertyName)) {
      return (PropertyObjectClientBean)this.cache.get(propertyName);
    }
    PropertyObjectClientBean property = null;
    // Any failure in getItem, or in the cast to PropertyObjectClientBean, is swallowed and the
    // method returns null.
    try {
      property = (PropertyObjectClientBean)getItem(propertyName);
      if (this.cache == null) {
        this.cache = new Hashtable();
        this.cache.put(propertyName, property);
      }
    } catch (final Exception e) {
    }
    return property;
  }

  /**
   * getAllProperties
   *
   * @return PropertyObjectClientBean[]
   */
  public PropertyObjectClientBean[] getAllProperties() throws Exception {
    // Later calls return the same array, so items added after the first call are not seen.
    if (this.allProperties != null) {
      return this.allProperties;
    }

    PropertyObjectClientBean[] allProperties = null;
    try {
      // set proper sort specification
      final SortSpecification sortSpec =
          new SortSpecification(new String[] { PropertyObjectClientBean.CLASS_NAME },
              new String[] { "PROPERTYSORTSEQUENCE" }, new int[] { 2 });
      setSortSpecification(sortSpec);
      final JavaUtil ju = new JavaUtil();
      // Converts the generic item array to a PropertyObjectClientBean array by element class name.
      // The Class object is resolved once and kept in the static field.
      allProperties = (PropertyObjectClientBean[])ju.convertArray(getItems(),
          (propertyObjectClientBeanClass != null ? propertyObjectClientBeanClass
                  : (propertyObjectClientBeanClass =
                          classForName("valdator.roi.ejb.client.beans.PropertyObjectClientBean")))
                      .getName());
      this.allProperties = allProperties;

    } catch (final Exception e) {

    }
    return this.allProperties;
  }

  /**
   * getAllPropertyNames
   *
   * @return ArrayList
   */
  public ArrayList getAllPropertyNames() throws Exception {
    // Names appear in the same order as getAllProperties returns them, which is the sort set
    // there.
    final PropertyObjectClientBean[] allProps = getAllProperties();
    final ArrayList allNames = new ArrayList();
    final int len = allProps.length;
    for (int i = 0; i < len; i++) {
      allNames.add(allProps[i].getName());
    }
    return allNames;
  }

  /**
   * getDefaultProperty
   *
   * @return PropertyObjectClientBean
   * @throws Exception
   */
  public PropertyObjectClientBean getDefaultProperty() throws Exception {
    // Resolves the name held in DEFAULTPROPERTYNAME through getProperty, so it shares that
    // method's cache and its null-on-failure result.
    return getProperty(getDefaultPropertyName());
  }

  /**
   * Get the Class for a given class name.
   *
   * @param className String
   * @return Class
   */
  static Class classForName(final String className) {
    try {
      return Class.forName(className);
    } catch (final ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
