/*
 * Fills the email tab's form before display from the address container stored in the edit mask
 * context under containerObject. It queries the container twice. The first call passes true as the
 * second argument, and hasDefaultEmail becomes true only when that call returns at least one
 * entry. The second call passes false, and each returned email is copied into an AddressEmailBean
 * for emailList. Without a container, hasDefaultEmail is false and emailList is not set at all.
 */
package valdator.desk4web.address.editmasks.d4waddressemail.actions;

import valdator.desk4web.address.editmasks.d4waddressemail.beans.AddressEmailBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressEmailTabLoadAction implements EditMaskLoadActionInterface
{

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) editMaskContext.getAttribute(
                "containerObject");
        boolean hasDefaultEmail = false;
        if (containerObject != null)
        {
            D4wAddressEmailClientBean[] emails = containerObject.getMyD4wAddressEmail(null, true);
            if (emails != null && emails.length > 0)
            {
                actionForm.setAttribute("hasDefaultEmail", new Boolean(true));
            } else
            {
                actionForm.setAttribute("hasDefaultEmail", new Boolean(false));
            }
        } else
        {
            actionForm.setAttribute("hasDefaultEmail", new Boolean(false));
        }
        if (containerObject != null)
        {
            // Second query, with false; emailList keeps the order in which the container returns
            // the entries.
            D4wAddressEmailClientBean[] emails = containerObject.getMyD4wAddressEmail(null, false);
            ArrayList emailList = null;
            if (emails != null && emails.length > 0)
            {
                emailList = new ArrayList();
                int len = emails.length;
                for (int i = 0; i < len; i++)
                {
                    D4wAddressEmailClientBean emailObject = emails[i];
                    AddressEmailBean emailBean = new AddressEmailBean();
                    // The numeric id becomes a string by concatenation, e.g. id 42 gives "42".
                    emailBean.setEmailId("" + emailObject.getId());
                    emailBean.setEmailType(emailObject.getType());
                    emailBean.setEmail(emailObject.getMailAddress());
                    emailBean.setDefaultEmail(emailObject.getDefaultMailAddress());
                    emailList.add(emailBean);
                }
            }
            // emailList is null rather than an empty list when the container has no emails, so
            // readers of the attribute must handle null.
            actionForm.setAttribute("emailList", emailList);
        }
        // Returns null on every path, so this hook never supplies a forward.
        return null;
    }


    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        return null;
    }
}
