/*
 * Prepares the template-based file creation tab only by letting EditMaskHelper process the
 * request's path information into the form; it loads no object values and performs no access
 * check, and both hooks return null.
 */
package valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wFileFromTemplateMainTabLoadAction
  implements EditMaskLoadActionInterface
{
  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    ActionForward actionForward = null;

    EditMaskHelper editMaskHelper = new EditMaskHelper();

    editMaskHelper.handlePathInfos(sessionController, httpServletRequest, genericEditMaskActionForm);

    // Returns null in every case, so this tab never redirects during loading.
    return null;
  }

  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    return null;
  }
}
