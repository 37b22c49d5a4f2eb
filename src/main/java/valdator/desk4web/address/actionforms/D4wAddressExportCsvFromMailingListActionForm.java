/*
 * Struts form bean that carries the folder id of the mailing list to export as CSV; it starts as
 * an empty string, not null.
 */
package valdator.desk4web.address.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Action Form.
 */
public class D4wAddressExportCsvFromMailingListActionForm extends ActionForm
{

   private String folderId = "";

   public String getFolderId()
   {
      return folderId;
   }

   public void setFolderId(String folderId)
   {
      this.folderId = folderId;
   }
}
