/*
 * Turns the link tab's submitted linkList string into one D4wAddressLinkSessionFacade per entry
 * and leaves the array in the edit-mask context under "linkSessionFacades". Each entry carries id,
 * state, default flag, subject and link. Nothing is stored when the form has no linkList.
 * postSaveTabValues does nothing, and both hooks return null.
 */
package valdator.desk4web.address.editmasks.d4waddresslink.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressLinkSessionFacade;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressLinkTabSaveAction implements EditMaskSaveActionInterface
{

	public D4wAddressLinkTabSaveAction() {
  }

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;
		
		String linkList = (String)actionForm.getAttribute("linkList");

		if (linkList != null) {
      StringUtils StringUtils = new StringUtils();
      // Entries are split on the literal "$//$"; each token then needs at least four "||"
      // separators, since fewer fields make the array lookups below throw out of the method.
      ArrayList tokens = StringUtils.tokenizer(linkList, "$//$"); 

		  int len = tokens.size();
      // Facades are built unless the list is a single entry starting with "-1"; for example
      // "-1||create||false||a||b" alone stores nothing, while two entries always go ahead.
      if (len > 1 || !linkList.startsWith("-1")) {    
		  
	      StringTokenizer st = null;
	      String linkId, linkState, defaultLink, subject, link;
        D4wAddressLinkSessionFacade[] linkSessionFacades = new D4wAddressLinkSessionFacade[len];
        for (int i=0; i<len; i++) {
          // Fields are split on the literal "||" with a limit of five, so empty fields are kept
          // and the link keeps any further separators.
          String[] fields = tokens.get(i).toString().split("\\|\\|", 5);
          linkId = fields[0];
          linkState = fields[1];
          defaultLink = fields[2];        
          subject = fields[3];
          link = fields[4];
	        
	        linkSessionFacades[i] = new D4wAddressLinkSessionFacade(sessionController);
	        // One facade per entry, created with the session controller and with
	        // setWithTransaction(true), so index i of the array matches token i.
	        linkSessionFacades[i].setWithTransaction(true);
          // States "-" and "update" bind the facade to the existing object by parsing the id as a
          // Long, so a non-numeric id throws. "create" requests a name of the class name plus
          // "_$$ID$$". Any other state gets neither, but still receives the attributes below.
          if(linkState.equalsIgnoreCase("-") || linkState.equalsIgnoreCase("update")){
					  // bestehender Link
            linkSessionFacades[i].setGlobalObject(new Long(linkId));
          } else if (linkState.equalsIgnoreCase("create")) {
            linkSessionFacades[i].setNameWithId(true);
            linkSessionFacades[i].setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressLinkClientBean.CLASS_NAME+"_"+"$$ID$$");
          }
	        linkSessionFacades[i].setAttribute("SUBJECT",subject);
	        linkSessionFacades[i].setAttribute("LINK",link);
					// The Boolean(String) constructor yields true only for "true" in any letter
					// case, so any other text saves as false.
					linkSessionFacades[i].setAttribute("DEFAULTLINK",new Boolean(defaultLink));          
	      }
			  
	      editMaskContext.setAttribute("linkSessionFacades", linkSessionFacades);
      }
		}
	
		return null;
	}

	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		return null;
	}

}
