/*
 * Builds the display entry for one address folder in the mailing lists. The folder object is
 * wrapped in the same export entry bean as containers, with the folder's name and its id as text.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressFolderClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

/**
 * Entry controller for an entry (a D4wAddressFolderClientBean) to be shown in the mailing lists.
 *
 */
public class MailingListListD4wAddressFolderEntryController implements ListEntryControllerInterface {

  /**
   * fillEntryBean, see roi docu.
   */
  public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
    // The cast throws ClassCastException for any object that is not a folder bean.
    D4wAddressFolderClientBean folderObject = (D4wAddressFolderClientBean)object;
    D4wAddressExportEntryBean entryBean = new D4wAddressExportEntryBean(object);
    entryBean.setName(folderObject.getName());
    // Concatenation turns an id of 7 into "7".
    entryBean.setId(""+folderObject.getId());
    return entryBean;
  }

}
