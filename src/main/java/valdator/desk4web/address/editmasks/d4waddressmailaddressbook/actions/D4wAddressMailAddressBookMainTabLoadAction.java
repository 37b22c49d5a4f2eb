/*
 * Implements the load hooks of the mail address book main tab with no work of its own: both
 * preLoadTabValues and postLoadTabValues leave the context, form and request untouched and return
 * null, so this class chooses no forward.
 */
package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailAddressBookMainTabLoadAction implements EditMaskLoadActionInterface
{

	public D4wAddressMailAddressBookMainTabLoadAction() {
   }

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		 return null;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		return null;
	}

}
