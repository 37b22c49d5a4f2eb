/*
 * Wraps a listed object, its parent object and a display identifier so that list components can
 * query them through ListItemContainer. The object name is read by casting the wrapped object to
 * SuperObjectClientBean, while the parent object name and area name are fixed strings.
 */
package valdator.desk4web.forum.list.common;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class D4wForumItemContainer implements ListItemContainer { 

  private Object obj = null;
  private Object parentObj = null;
  private String displayIdentifier = null;

  public D4wForumItemContainer(Object obj, Object parentObj, String displayIdentifier) {
    this.displayIdentifier = displayIdentifier;
    this.obj = obj;
    this.parentObj = parentObj;
  }

  public Object getObject() {
    return obj;
  }

  public String getObjectName() {
    // Any failure here, including a wrapped object that is not a SuperObjectClientBean, prints the
    // stack trace and returns null rather than throwing.
    try {
      SuperObjectClientBean so = ((SuperObjectClientBean) obj);
      return so.getClassName();
    } catch (Exception e) {
      e.printStackTrace(System.err);
      return null;
    }
  }

  public String getParentObjectName() {
    return "DEFAULT";
  }

  public String getAreaName() {
    return "ForumAnswer";
  }

  public String getDisplayIdentifier()  {
    return this.displayIdentifier;
  }

  public void setDisplayIdentifier(String displayIdentifier)  {
    this.displayIdentifier = displayIdentifier;
  }

}
