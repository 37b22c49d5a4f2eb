/*
 * Deletes each user whose id is listed on the form, using one transaction per user, and then
 * closes the mask tab with a refresh. Every delete definition carries the resolved child user and
 * the parent folder, plus an optional flag to delete the user's home folder. Errors are printed to
 * stderr and never stop the tab from closing. A failure while deleting one user leaves the
 * remaining users to be processed.
 */
package valdator.roiwebui.editmasks.userobject.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Die Speichern-Aktion fuer das Hauptformularregister der Maske
 * fuer das Loeschen von Nutzern.
 */
public class UserObjectDeleteMainTabSaveAction implements EditMaskSaveActionInterface {

  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    RoiTransactionHandler rth = null;
    ActionForward actionForward = null;

    try {
      if (actionForward == null) {
        boolean delHomeFolder = false;
        DirectoryUserObjectClientBean childUser = null;

        Object deleteHome = actionForm.getAttribute("deleteHome");
        if (deleteHome != null) {
          // Boolean parsing ignores case; any value other than "true", such as "on" or "yes",
          // leaves the flag false.
          delHomeFolder = new Boolean(deleteHome.toString()).booleanValue();
        }

        // The resultlist attribute holds a single object id, and the resolved user is passed as
        // childUser to every delete.
        childUser = (DirectoryUserObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getAttribute("resultlist").toString()));

        GlobalObjectClientBean folderObject = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

        String objectIds = actionForm.getObjectIds();
        StringTokenizer st = new StringTokenizer(objectIds, ",");
        GlobalObjectClientBean user;
        GlobalObjectClientBeanDefinition userDef;
        // The token count is taken before the loop, so exactly that many ids are read; for
        // example, "5,7" deletes objects 5 and 7.
        int len = st.countTokens();

        for (int i = 0; i < len; i++) {
          user = sessionController.getGlobalObjectById(new Long(st.nextToken()));

          // Ids that resolve to nothing are skipped.
          if (user != null) {
            userDef = (GlobalObjectClientBeanDefinition) user.getNewDefinition(sessionController);

            if (delHomeFolder) {
              userDef.setSystemOption("deleteUserHome", "true");
            }
            userDef.setSystemOption("childUser", childUser);
            userDef.setSystemOption("parentFolderOfDeleteObject", folderObject);

            // Each user gets a separate transaction, so one failed delete does not undo the
            // deletes already committed.
            rth = new RoiTransactionHandler();
            try {
              rth.begin();
              user.delete(userDef);
              rth.end();
              // Clearing rth after end marks success, so the finally block does not abort a
              // committed transaction.
              rth = null;
            } catch (Exception e) {
              e.printStackTrace(System.err);
            } finally {
              // If begin, delete or end threw, rth is still set and the transaction is aborted;
              // any error from abort is ignored.
              try {
                if (rth != null) {
                  rth.abort();
                  rth = null;
                }
              } catch (Exception e) {
              }
            }

          }
        }

      }
    } catch (Exception e) {
      // Failures before the loop, such as an unparsable id, are printed here and the tab still
      // closes.
      e.printStackTrace(System.err);
    }

    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
    closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
    closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
    closeTabInfo.setRefresh(true);
    request.setAttribute("CloseTabInfoBean", closeTabInfo);

    return null;
  }

  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    return null;
  }
}
