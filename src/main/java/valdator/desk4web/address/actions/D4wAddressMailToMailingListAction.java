/*
 * Struts action that prepares the mail mask for writing to a mailing list. It loads the list named
 * by the form's folder id and builds a display address from a localized label, the list's name and
 * its numeric id. It stores that address in the form and forwards to showMailMask; any failure
 * shows the unknown-error message box.
 */
package valdator.desk4web.address.actions;

import valdator.desk4web.address.actionforms.D4wAddressMailToMailingListActionForm;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action-Class.
 */
public class D4wAddressMailToMailingListAction extends Action
{

   /** Struts Action Methode.
    */
   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
   {
      try
      {
         RoiWebUILogin login = RoiWebUILogin.getInstance(request);
         login.checkSessionTimeOut(mapping);

         D4wAddressMailToMailingListActionForm actionForm = (D4wAddressMailToMailingListActionForm) form;

         SessionController sessionController = login.getSessionController();
         // The same id serves as the lookup key and as the domain part of the address built below;
         // a non-numeric folderId throws and goes to the catch.
         Long mlId = new Long(actionForm.getFolderId());
         D4wAddressMailingListClientBean mailingList = (D4wAddressMailingListClientBean) sessionController.getGlobalObjectById(mlId);

         String mlName = mailingList.getName();

         WebContext webContext = WebContext.getInstance(request);
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         // The label is read for the request's locale, so the address text differs between
         // locales.
         String mlText = wrp.getText(webContext.getLocale(), "valdator.desk4web.address.mailtomailinglist.Mailinglist");

         String mailingListName = new StringBuffer()
            .append("\"")
            .append(mlText)
            .append(" ")
            .append(mlName)
            .append("\" <")
            .append(mlText)
            .append("@")
            .append(mlId)
            .append(".list>")
         .toString();

         // The mail mask reads the recipient from the form, so it must be set before the forward.
         actionForm.setMailingList(mailingListName);

         return mapping.findForward("showMailMask");
      }
      catch (Exception e)
      {
         // Any failure, including a folderId that names no mailing list, shows the generic error
         // box.
         e.printStackTrace(System.err);
         MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
         return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
      }
   }
}
