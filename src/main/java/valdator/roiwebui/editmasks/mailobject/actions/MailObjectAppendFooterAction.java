/*
 * Handles the request that fetches a mail footer for a chosen sender address and hands its text to
 * the "appendFooter" forward. After the session check passes, it reads the sender from the form
 * and looks up a file named after that sender under the logged-in user's home folder. It escapes
 * the file's text onto one line and stores it in the form's footerText. A missing or unreadable
 * footer leaves footerText empty, and the request still forwards.
 */
package valdator.roiwebui.editmasks.mailobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.mailobject.actionforms.MailObjectAppendFooterActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailObjectAppendFooterAction extends Action {
   /* (non-Javadoc)
    * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
    */

   public ActionForward execute(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
            throws IOException, ServletException {
      try {

         RoiWebUILogin login = RoiWebUILogin.getInstance(request);
         // A non-null forward means the session has timed out; it is returned as is and the footer
         // lookup is skipped.
         ActionForward actionForward = login.checkSessionTimeOut(mapping);

         if (actionForward == null) {
            SessionController sessionController = login.getSessionController();
            MailObjectAppendFooterActionForm actionForm = (MailObjectAppendFooterActionForm) form;

            String fromAddress = actionForm.getFromAddress();
            // A null address still builds a name through string concatenation, giving the literal
            // text "null" in the file name.
            String footerName = "MailFooter_" + fromAddress + ".txt";

            String footerText = "";
            FileObjectClientBean footerObject = null;
            try {
               String userName = sessionController.getLoginUser().getName();
               // The lookup runs only when the address has no '/', since a slash would add extra
               // folders to the path; with a slash the footer stays empty.
               if (fromAddress == null || fromAddress.indexOf('/') == -1) {
                  footerObject = (FileObjectClientBean) sessionController.findGlobalObjectByPath("/Home/" + userName + "/MyAdmin/Mail/" + footerName);
               }
               if (footerObject != null) {
                  StringUtils su = new StringUtils();
                  // The footer is wrapped in line breaks so it starts and ends on its own line
                  // once appended.
                  footerText = "\n" + su.streamToString(footerObject.getContentStream()) + "\n";
                  // Each replacement writes a literal backslash before n, r or a double quote, so
                  // a two-line footer "a\nb" becomes the single line "\na\nb\n" made of
                  // backslash-n pairs.
                  footerText = footerText.replaceAll("\n", "\\\\n");
                  footerText = footerText.replaceAll("\r", "\\\\r");
                  footerText = footerText.replaceAll("\"", "\\\\\"");
               }
            } catch (Exception e) {
            }
            // Any exception in the block above leaves footerText as "", and the form is still
            // filled and forwarded.
            actionForm.setFooterText(footerText);
            actionForward = mapping.findForward("appendFooter");
         }
         return actionForward;
      } catch (Exception e) {
         // Any failure outside the footer block, such as a form of another type, is printed and
         // yields a null forward.
         e.printStackTrace(System.err);
         return null;
      }
   }


}
