/*
 * Lazily creates one shared instance on the first getInstance call, which holds a single
 * isContainer flag that stays false until it is set.
 */
package valdator.roi.ejb.common;

public class LocatorHelper
{
  private static LocatorHelper locatorHelper = null;
  private boolean isContainer = false;
  
  public static LocatorHelper getInstance()
  {
    if (locatorHelper == null) {
        locatorHelper = new LocatorHelper();
    }

    return locatorHelper;
  }
  
  public boolean getIsContainer()
  {
    return isContainer;
  }
  
  public void setIsContainer(boolean value)
  {
    isContainer = value;
  }
}
