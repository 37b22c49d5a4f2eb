/*
 * Fills the main tab of the profile edit mask before it is shown. It first lets EditMaskHelper
 * process the path information of the request into the form. When the form carries an object id,
 * it loads that object through the session controller, checks edit access and copies the object's
 * name and description into form attributes. The post-load hook does nothing.
 */
package valdator.desk4web.exeman.editmasks.d4wexemanprofile.actions;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wExeManProfileMainTabLoadAction
  implements EditMaskLoadActionInterface
{
  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    ActionForward actionForward = null;

    EditMaskHelper editMaskHelper = new EditMaskHelper();

    editMaskHelper.handlePathInfos(sessionController, httpServletRequest, genericEditMaskActionForm);

    // A null id is the case the save action treats as creating a new profile, so no values are
    // loaded into the form.
    if (genericEditMaskActionForm.getObjectIds() != null) {
      String objectId = genericEditMaskActionForm.getObjectIds();

      // The whole id string is parsed as a Long, so a non-numeric value throws
      // NumberFormatException before the access check runs.
      D4wExeManProfileClientBean d4wProfileObject = (D4wExeManProfileClientBean)sessionController.getGlobalObjectById(new Long(objectId));

      // A non-null forward means access was refused; it is returned at once, so nothing is copied
      // into the form.
      actionForward = editMaskHelper.checkObjectEditAccess(httpServletRequest, actionMapping, sessionController, objectId, "valdator.d4w.editmask.exemanprofile.NoAccess");

      if (actionForward != null) {
        return actionForward;
      }

      genericEditMaskActionForm.setAttribute("name", d4wProfileObject.getName());

      String description = d4wProfileObject.getDescription();

      // A missing description becomes an empty string, so the form attribute is never null.
      if (description == null)
      {
        description = "";
      }

      genericEditMaskActionForm.setAttribute("description", description);
    }

    // Within this method, only a refused access check returns a forward; every other path returns
    // null.
    return null;
  }

  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    return null;
  }
}
