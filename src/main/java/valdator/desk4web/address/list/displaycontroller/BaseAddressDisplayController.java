/*
 * Base display controller for address list entries. It stores the web context, copies the object's
 * attachment flag onto the entry bean and fills its ACL data. Its setEntryBean does nothing, so
 * subclasses override it to keep the current bean for their own fill steps.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class BaseAddressDisplayController extends DefaultDisplayController {

  public BaseAddressDisplayController() {
    super();
  }

  @Override
  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    // Stored in the inherited field so fillAcl and subclasses can use it, for example the locale
    // lookup in the container controller's country column.
    this.webContext = webContext;
    // Both casts assume a GlobalObjectClientBean inside a DefaultEntryBean. A mismatch throws a
    // ClassCastException to the caller.
    GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean.getObject();

    ((DefaultEntryBean) entryBean).setHasAttachments(globalObject.hasAttachments());
    fillAcl(entryBean);
  }

  @Override
  public void setEntryBean(ListEntryBean entryBean) {
    return;
  }

}
