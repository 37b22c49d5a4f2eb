/*
 * Fills the link tab's form before display from the container object held in the edit-mask
 * context. preLoadTabValues sets a hasDefaultLink flag and a linkList of AddressLinkBean rows on
 * the action form. postLoadTabValues does nothing, and both hooks return null, so no forward is
 * chosen here.
 */
package valdator.desk4web.address.editmasks.d4waddresslink.actions;

import valdator.desk4web.address.editmasks.d4waddresslink.beans.AddressLinkBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressLinkTabLoadAction implements EditMaskLoadActionInterface
{
	public D4wAddressLinkTabLoadAction() {
	}

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;
		// The container is read from the context under "containerObject"; when it is absent, the
		// flag is false and linkList is never set on the form.
		D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) editMaskContext.getAttribute("containerObject");
		boolean hasDefaultLink = false;
		
      // Lesen Art-ID nachsehen des Standard-Links
      if (containerObject != null) {
        // The flag is true only when the call with true returns a non-empty array; a null or empty
        // result gives false.
        D4wAddressLinkClientBean[] links = containerObject.getMyD4wAddressLink(true);
        if (links!=null && links.length>0) {
          actionForm.setAttribute("hasDefaultLink", new Boolean(true));
        } else {
          actionForm.setAttribute("hasDefaultLink", new Boolean(false));
        }
      } else {
        actionForm.setAttribute("hasDefaultLink", new Boolean(false));
      }
		
		if(containerObject!=null) {
		  // Each link from the call with false becomes one AddressLinkBean, in array order, with
		  // its numeric id turned into a string, e.g. id 42 becomes "42".
		  D4wAddressLinkClientBean[] links = containerObject.getMyD4wAddressLink(false);
		  D4wAddressLinkClientBean linkObject = null;
		  AddressLinkBean linkBean = null;
		  ArrayList linkList = null;
		  if (links!=null && links.length>0) {
        linkList = new ArrayList();
		    int len = links.length;
		    for (int i=0; i<len; i++) {
		      linkObject = links[i];
		      linkBean = new AddressLinkBean();
		      linkBean.setLinkId(""+linkObject.getId());
		      linkBean.setSubject(linkObject.getSubject());
		      linkBean.setLink(linkObject.getLink());
		      linkBean.setDefaultLink(linkObject.getDefaultLink());
		      linkList.add(linkBean);
		    }
		  }
      // linkList stays null when the container has no links, so the form holds null rather than an
      // empty list.
      actionForm.setAttribute("linkList", linkList);
		}
		
		return null;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		return null;
	}

}
