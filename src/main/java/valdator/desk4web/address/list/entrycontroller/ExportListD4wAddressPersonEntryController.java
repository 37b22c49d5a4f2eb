/*
 * Builds the display entry for one address container in the export list. The raw list object is
 * cast to a container and wrapped in an export entry bean. The bean is then given the full name of
 * the container's person and the container id as text.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

/**
 * Entry controller for an entry (a D4wAddressContainerClientBean) to be shown in the ExportToMailingList
 * list of addresses
 *
 */
public class ExportListD4wAddressPersonEntryController implements ListEntryControllerInterface {

  /**
   * fillEntryBean, see roi docu.
   */
  public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
    // Any other object type makes this cast throw ClassCastException.
    D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean)object;
    D4wAddressExportEntryBean entryBean = new D4wAddressExportEntryBean(object);
    D4wAddressPersonClientBean addressPerson = containerObject.getD4wAddressPerson();
    entryBean.setName(addressPerson.getFullName());
    // Concatenating with an empty string turns the id into text, so an id of 42 becomes "42".
    entryBean.setId(""+containerObject.getId());
    return entryBean;
  }

}
