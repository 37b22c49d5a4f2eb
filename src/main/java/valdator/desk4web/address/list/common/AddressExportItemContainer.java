/*
 * Wraps one object for the address export list. It holds the object, a parent and a display
 * identifier. Its name is the object's class name, and its area name is the fixed string
 * AddressExportList.
 */
package valdator.desk4web.address.list.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class AddressExportItemContainer implements ListItemContainer {

  private Object obj = null;

  private Object parentObj = null;

  private String displayIdentifier = null;

  public AddressExportItemContainer(Object obj, Object parentObj, String displayIdentifier) {
    this.displayIdentifier = displayIdentifier;
    this.obj = obj;
    this.parentObj = parentObj;
  }

  public Object getObject() {
    return obj;
  }

  public String getObjectName() {
    try {
      // The object must be a GlobalObjectClientBean. If the cast or the call throws, including on
      // a null object, the trace is printed and null is returned.
      GlobalObjectClientBean go = (GlobalObjectClientBean) obj;
      return go.getClassName();
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      return null;
    }
  }

  public String getParentObjectName() {
    return null;
  }

  public String getAreaName() {
    return "AddressExportList";
  }

  public String getDisplayIdentifier() {
    return displayIdentifier;
  }

  public void setDisplayIdentifier(String displayIdentifier) {
    this.displayIdentifier = displayIdentifier;
  }

}
