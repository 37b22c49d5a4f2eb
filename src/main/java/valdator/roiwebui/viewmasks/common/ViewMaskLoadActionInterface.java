/*
 * Contract for loaders of a single view-mask tab: an implementation receives the tab's context,
 * the form, the request, the session controller and the mapping, and stores on the form what its
 * tab displays.
 */
package valdator.roiwebui.viewmasks.common;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public interface ViewMaskLoadActionInterface {
  /**
   * Alle benoetigten werte laden fuer einen bestimmten Tab.
   */
  public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
          GenericViewMaskActionForm actionForm,
          HttpServletRequest request,
          SessionController sessionController,
          ActionMapping mapping) throws Exception;
}
