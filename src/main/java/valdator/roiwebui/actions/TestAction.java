/*
 * Fills the form's test list with generated strings and forwards to the "test" view. No session
 * check is made.
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.TestActionForm;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			ActionForward af = null;

			TestActionForm actionForm = (TestActionForm) form;

			ArrayList al = new ArrayList();

			// Produces "Test_0" through "Test_9", so the list always holds exactly ten entries in
			// that order.
			for (int i = 0; i < 10; i++) {
				al.add("Test_" + i);
			}

			actionForm.setTestList(al);

			af = mapping.findForward("test");
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);

			return null;
		}
	}
}
