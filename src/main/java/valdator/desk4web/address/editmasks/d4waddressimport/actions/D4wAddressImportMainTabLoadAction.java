/*
 * Load hooks for the address import main tab. Neither hook reads or changes the context, the form,
 * the request or the session, and both hand back a null forward whatever they are given.
 */
package valdator.desk4web.address.editmasks.d4waddressimport.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressImportMainTabLoadAction implements EditMaskLoadActionInterface {

	/**
	 * Folgendes wird ausgeführt, bevor geladen wird
	 * 
	 */
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping)
			throws Exception {
		ActionForward forward = null;

		// This returns null for every input, so the tab load proceeds with whatever the caller
		// does on a null forward.
		return null;
	}

	/**
	 * Folgendes wird nach dem Laden ausgeführt
	 * 
	 */
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping)
			throws Exception {

		// After loading nothing is adjusted either, and this also always returns null.
		return null;
	}

}
