/*
 * Supplies the load hooks for the mail address book's main tab through
 * EditMaskLoadActionInterface. Neither hook reads the form, the request or the session, and both
 * return null, so this class puts no values into the mask.
 */
package valdator.roiwebui.editmasks.mailaddressbook.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * this class handles data to be loaded from a object into a edit mask
 *
 */
public class MailAddressBookMainTabLoadAction implements
		EditMaskLoadActionInterface {

	public MailAddressBookMainTabLoadAction() {
		super();
	}

	/**
	 * Returns null without touching the form, so nothing is placed in it before the tab is filled.
	 */
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {
		return null;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {
		return null;
	}
}
