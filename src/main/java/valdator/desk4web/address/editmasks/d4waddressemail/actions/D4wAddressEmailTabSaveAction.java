/*
 * Turns the email tab's posted emailList string into one D4wAddressEmailSessionFacade per entry
 * and stores the array in the edit mask context under emailSessionFacades. Entries are separated
 * by $//$, and each holds four ||-separated fields: id, state, default flag and address. States -
 * and update bind the facade to the existing object by id, while create names a new object after
 * its id. Every facade gets TYPE mail, the address and the default flag. postSaveTabValues does
 * nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressemail.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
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

public class D4wAddressEmailTabSaveAction implements EditMaskSaveActionInterface
{

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        StringTokenizer st;
        String emailId;
        String defaultEmail;
        String email;
        String emailState;
        String emailList = (String) actionForm.getAttribute("emailList");
        
        if (emailList != null)
        {
            StringUtils stringUtils = new StringUtils();
            ArrayList tokens = stringUtils.tokenizer(emailList, "$//$");
            int len = tokens.size();
            // A lone entry starting with -1 is skipped, leaving the context untouched; with two or
            // more entries all of them are processed, a leading -1 entry included.
            if (len > 1 || !emailList.startsWith("-1"))
            {
                D4wAddressEmailSessionFacade[] emailSessionFacades = new D4wAddressEmailSessionFacade[len];
                for (int i = 0; i < len; i++)
                {
                    // StringTokenizer treats each | as a delimiter and drops empty fields, so all
                    // four fields must be non-empty. For example, 17||update||true||text gives id
                    // 17, state update and flag true. A missing field makes nextToken throw
                    // NoSuchElementException.
                    st = new StringTokenizer(tokens.get(i).toString(), "||");
                    emailId = st.nextToken();
                    emailState = st.nextToken();
                    defaultEmail = st.nextToken();
                    email = st.nextToken();
                    emailSessionFacades[i] = new D4wAddressEmailSessionFacade(sessionController);
                    emailSessionFacades[i].setWithTransaction(true);
                    // States other than -, update and create get neither an id nor a name, but
                    // they still receive the attributes set below.
                    if (emailState.equalsIgnoreCase("-") || emailState.equalsIgnoreCase("update"))
                    {
                        // A non-numeric id throws NumberFormatException here, and no array is
                        // stored.
                        emailSessionFacades[i].setGlobalObject(new Long(emailId));
                    } else if (emailState.equalsIgnoreCase("create"))
                    {
                        //name the new object after its object-id
                        emailSessionFacades[i].setNameWithId(true);
                        emailSessionFacades[i].setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,
                                D4wAddressEmailClientBean.CLASS_NAME + "_$$ID$$");
                    }
                    
                    emailSessionFacades[i].setAttribute("TYPE", "mail");
                    emailSessionFacades[i].setAttribute("MAILADDRESS", email);
                    
                    // new Boolean(String) is true only for the text true in any letter case; any
                    // other text, e.g. yes, gives false.
                    emailSessionFacades[i].setAttribute("DEFAULTMAILADDRESS", new Boolean(defaultEmail));
                }
                editMaskContext.setAttribute("emailSessionFacades", emailSessionFacades);
            }
        }
        return null;
    }


    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        return null;
    }
}
