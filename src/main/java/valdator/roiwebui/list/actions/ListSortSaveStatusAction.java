/*
 * Runs the inherited list sort, then saves the sort attribute and direction for the list's folder
 * in the logged-in user's "roiwebui" application profile. The form is either a ListActionForm or a
 * ListHolderActionForm; in the holder case the list form comes from the session through
 * ListHolderHelper and takes over the holder's sort attribute. An existing profile entry for the
 * folder is updated, otherwise a new one is created, so each user keeps one sort entry per folder.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;
import valdator.webcomponents.filelist.actions.ListSortAction;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sortiert die Liste und speichert Sortierattribut und -richtung des Ordners
 * im Anwendungsprofil des angemeldeten Benutzers.
 */
public class ListSortSaveStatusAction extends ListSortAction
{

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
      throws IOException, ServletException
  {

    // The forward from the sort is kept and returned whatever happens while saving below.
    ActionForward actionForward = super.execute(mapping, form, request, response);

    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      SessionController sessionController = login.getSessionController();
      ListActionForm listForm = null;
      if (form instanceof ListActionForm)
      {
        listForm = (ListActionForm) form;
      }
      else
      {
        // Any form that is not a ListActionForm is cast to ListHolderActionForm; another type
        // throws ClassCastException, which the catch below only logs, so nothing is saved.
        ListHolderActionForm listHolderActionForm = (ListHolderActionForm) form;
        ListHolderHelper listHolderHelper = new ListHolderHelper(request);
        listForm = listHolderHelper.getSessionActionForm(listHolderActionForm, null);
        // The session form gets the holder's requested attribute so that the lookup of the sorted
        // header column below uses it.
        listForm.setSortAttribute(listHolderActionForm.getSortAttribute());

      }

      String sortAttribute = listForm.getSortAttribute();
      ListHeaderTitleBean listHeader = listForm.getListHeader().getSortedHeaderTitleBean(sortAttribute);
      int sortDir = listHeader.getSortDirection();
      // Assumes the list form is a BaseListActionForm; if it is not, the cast fails and nothing is
      // saved.
      BaseListActionForm baseListForm = (BaseListActionForm) listForm;
      String folderId = baseListForm.getFolderId();

      AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
      auposf.setWithTransaction(true);
      // One profile entry per folder: folder id 42 gives keyword
      // "valdator.roiwebui.FolderSortStatus.42".
      AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser().getApplicationUserProfile("roiwebui", new StringBuffer().append("valdator.roiwebui.FolderSortStatus.").append(folderId).toString());
      boolean create = true;
      // A found entry is loaded into the facade, so update() overwrites that entry instead of
      // adding a second one for the same folder.
      if (aupocb != null)
      {
        auposf.setGlobalObject(aupocb);
        create = false;
      }
      else
      {
        create = true;
      }
      // Attribute and direction are joined by a slash: attribute "name" with direction 1 is stored
      // as "name/1".
      auposf.setValue(new StringBuffer().append(sortAttribute).append("/").append(sortDir).toString());

      // Uses the same keyword as the lookup above, so the next save for this folder finds and
      // updates this entry.
      auposf.setKeyword(new StringBuffer().append("valdator.roiwebui.FolderSortStatus.").append(folderId).toString());
      auposf.setApplication("roiwebui");
      AppUserProfileObjectClientBean tempAppUser = null;

      if (create)
        auposf.create();
      else
        auposf.update();

    }
    catch (Exception e)
    {
      // A failed save is only written to standard error; the user still gets the sorted list.
      e.printStackTrace(System.err);
    }
    return actionForward;
  }
}
