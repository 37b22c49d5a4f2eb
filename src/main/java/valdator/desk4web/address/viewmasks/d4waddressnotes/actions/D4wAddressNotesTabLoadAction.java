/*
 * Builds the notes list tab for an address container. The container is read from the view mask
 * context under "containerObject", the key the department main tab loader sets. Each of its notes
 * is wrapped in an AddressNotesItemContainer, turned into list rows by DefaultFileListLoadHelper,
 * sorted newest first on the "date" attribute, and stored as "noteItemList". If no container is in
 * the context, no attribute is set and null is returned.
 */
package valdator.desk4web.address.viewmasks.d4waddressnotes.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBean;
import valdator.desk4web.address.viewmasks.d4waddressnotes.common.AddressNotesItemContainer;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListSortHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressNotesTabLoadAction implements ViewMaskLoadActionInterface {

  @Override
  public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
    WebContext webContext = WebContext.getInstance(request);
    WebResourcesProperties resources = WebResourcesProperties.getInstance();

    ActionForward actionForward = null;

    D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) viewMaskContext.getAttribute("containerObject");
    if (containerObject != null) {


      D4wAddressNoteClientBean[] notes = containerObject.getMyD4wAddressNote();

      // When the container has no notes, this stays null and null is what the list helper
      // receives.
      AddressNotesItemContainer[] itemContainer = null;

      if (notes != null && notes.length > 0) {
        int len = notes.length;
        itemContainer = new AddressNotesItemContainer[len];
        for (int i = 0; i < len; i++) {
          // Each wrapper gets the note, the shared container and a null third argument.
          itemContainer[i] = new AddressNotesItemContainer(notes[i], containerObject, null);
        }
      }

      DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(WebContext.getInstance(request), request);
      // The bounds 0 and 20000 are passed to the helper in a single call, so the whole note list
      // is built at once.
      ArrayList noteList = listHelper.getItemList(null, itemContainer, 0, 20000);

      ListSortHelper sortHelper = new ListSortHelper();
      String sortAttribute = "date";
      // Sorting on "date" with the descending direction puts the most recent note first.
      sortHelper.performSort(noteList, sortAttribute, ListHeaderTitleBean.SORT_DIRECTION_DESC);

      actionForm.setAttribute("noteItemList", noteList);


    }

    return null;
  }
}
