/*
 * Adds the selected objects to event assistance. Object ids come from the form as a
 * comma-separated list, with the folder id as a fallback. Each id is resolved through the session
 * controller, and the id of its event assistance object is stored in the user profile through
 * EventAssistanceHelper, after which the helper updates the service once. The empty-selection case
 * and the success case both put a FinishMessageActionForm with a message key into a request
 * attribute and use the "finishToEventAssistance" forward.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.FinishMessageActionForm;
import valdator.roiwebui.actionforms.ToEventAssistanceActionForm;
import valdator.roiwebui.common.EventAssistanceHelper;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*
 * Action to add objects to EventAssistance
 */
public class ToEventAssistanceAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			// The timeout forward is not returned at once. It is kept in actionForward, so the
			// null check further down skips the add step, and it is returned at the end.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			ToEventAssistanceActionForm actionForm = (ToEventAssistanceActionForm) form;
			// With no object ids, a folder id other than "-1" becomes the single id, so objectIds
			// "" with folderId "42" gives objectIds "42". Otherwise a "no object selected" message
			// is prepared, and its forward makes the add step below be skipped.
			if ((actionForm.getObjectIds() == null) || (actionForm.getObjectIds().equals(""))) {
				if ((actionForm.getFolderId() != null) && (!actionForm.getFolderId().equals("-1"))) {
					actionForm.setObjectIds(actionForm.getFolderId());
				} else {
					FinishMessageActionForm finishForm = new FinishMessageActionForm();
					finishForm.setMessage("valdator.roiwebui.NoObjectSelected");
					request.setAttribute("FinishMessageActionForm", finishForm);

					actionForward = mapping.findForward("finishToEventAssistance");
				}
			}

			// Only if the session is valid and objects are selected
			if (actionForward == null) {
				SessionController sessionController = login.getSessionController();

				EventAssistanceHelper eaHelper = new EventAssistanceHelper(sessionController);

				// "12,34" yields two tokens, 12 and 34. StringTokenizer returns no empty tokens,
				// so "12,,34" also yields just those two.
				StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
				int len = stObject.countTokens();
				for (int i = 0; i < len; i++) {
					String objectId = stObject.nextElement().toString();
					// A token that is not a number makes new Long throw NumberFormatException.
					// That exception lands in this catch as well, so one bad id does not stop the
					// remaining ids.
					try {
						GlobalObjectClientBean go = sessionController.getGlobalObjectById(new Long(objectId))
								.getEventAssistanceObject();

						eaHelper.storeToAppUserProfile("EventAssistance", go.getId().toString(),
								"ExcludeFromEventAssistance");
					} catch (Exception e) {
						// skip objects that cannot be resolved
					}
				}

				// This runs once after the loop, even when every id was skipped.
				eaHelper.updateEAService();

				FinishMessageActionForm finishForm = new FinishMessageActionForm();
				finishForm.setMessage("valdator.roiwebui.eventassistance.AddToFinishMessage");
				request.setAttribute("FinishMessageActionForm", finishForm);

				actionForward = mapping.findForward("finishToEventAssistance");
			}
			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);

			return null;
		}
	}
}
