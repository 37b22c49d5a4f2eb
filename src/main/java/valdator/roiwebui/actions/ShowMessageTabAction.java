/*
 * Forwards straight to the "show" view, with no session check and no form handling. If anything
 * throws, the stack trace goes to standard error and null is returned.
 */
package valdator.roiwebui.actions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowMessageTabAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			ActionForward af = null;
			// Struts returns null when the mapping has no "show" forward, and that null is passed
			// back unchanged.
			af = mapping.findForward("show");
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);

			return null;
		}
	}
}
