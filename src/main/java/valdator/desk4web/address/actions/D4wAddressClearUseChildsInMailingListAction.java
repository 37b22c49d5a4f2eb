/*
 * Struts action that turns off the use-childs flag for organisations and departments picked from
 * the clipboard, within one mailing list. It reads the comma-separated object ids and the folder
 * id of the mailing list from the clipboard form, then loads each object through the session
 * controller. Where an object's relation to that list has use-childs set, it removes the object
 * from the list and adds it back with the flag false. The loop runs inside one
 * RoiTransactionHandler transaction. On success it forwards to finishClipBoard with a form that
 * reloads the current portal tab; on any failure it shows the unknown-error message box.
 */
package valdator.desk4web.address.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.StringTokenizer;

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
public class D4wAddressClearUseChildsInMailingListAction extends Action
{

   /** Struts Action Methode.
    */
   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
   {
      try
      {
         RoiWebUILogin login = RoiWebUILogin.getInstance(request);
         // A non-null forward here is returned below before any data is touched.
         ActionForward actionForward = login.checkSessionTimeOut(mapping);

         ClipBoardActionForm actionForm = (ClipBoardActionForm) form;

         SessionController sessionController = login.getSessionController();
         WebContext webContext = WebContext.getInstance(request);
         WebHelper webHelper = new WebHelper();

         // A missing or empty id list replaces any forward from the session check with the NoId
         // message box, so that box is what the user sees.
         if (actionForm.getObjectIds() == null || actionForm.getObjectIds().equals(""))
         {
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
         }
         if (actionForward != null)
         {
            return actionForward;
         }

         RoiTransactionHandler rth = new RoiTransactionHandler();
         // begin and end frame the whole batch; abort in the finally block runs on every path,
         // after end on success and after the catch on failure.
         try
         {
            rth.begin();
            ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
            // folderId must parse as a decimal long; an empty or non-numeric value throws here and
            // ends in the unknown-error box below.
            D4wAddressMailingListClientBean mailingList = (D4wAddressMailingListClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
            int mlId = mailingList.getId().intValue();
            // StringTokenizer skips empty tokens, so "12,,34" yields two ids; the count is fixed
            // before the loop consumes tokens.
            StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
            int len = stObject.countTokens();
            for (int i=0; i<len; i++)
            {
               // Long.decode also accepts hex ("0x1F" gives 31) and leading-zero octal ("012"
               // gives 10), so ids must not carry leading zeros.
               GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(Long.decode(stObject.nextToken()));
               // Objects of any other type are skipped without a message.
               if (globalObject instanceof D4wAddressOrganisationClientBean || globalObject instanceof D4wAddressDepartmentClientBean)
               {
                  // In these relations the mailing list is the left object and the organisation or
                  // department the right one.
                  RelationObjectClientBean[] rel = globalObject.getLeftwardRelations(D4wAddressMailingListRelationClientBean.CLASS_NAME);
                  int relLen = rel.length;
                  for (int j=0; j<relLen; j++)
                  {
                     // Only a relation to this very list with use-childs set counts; a relation
                     // that is already off, or one to another list, is left alone.
                     if (rel[j].getLeftObject().getId().intValue() == mlId && ((D4wAddressMailingListRelationClientBean) rel[j]).getUseChilds())
                     {
                        // Removing and then adding again rewrites the membership with the flag
                        // false; break stops after the first matching relation, so each object is
                        // rewritten at most once.
                        mailingList.removeListItem(globalObject);
                        mailingList.addListItem(globalObject, false);
                        break;
                     }
                  }
               }
            }
            // end is reached only if every object was handled; an exception at any object jumps to
            // the catch first.
            rth.end();
         }
         catch (Exception e)
         {
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            // Returning from the catch still runs abort in the finally block before the forward
            // takes effect.
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
         }
         finally
         {
            rth.abort();
         }

         // The finish form takes the caller's portal tab number and reloadTab true, so the tab
         // shows the changed flags.
         FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
         finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
         finishActionForm.setReloadTab(true);
         // The attribute name is how the finishClipBoard view finds this form.
         request.setAttribute("FinishClipBoardActionForm", finishActionForm);
         actionForward = mapping.findForward("finishClipBoard");

         return actionForward;
      }
      catch (Exception e)
      {
         // Failures outside the transaction, such as a form that is not a ClipBoardActionForm,
         // land here.
         e.printStackTrace(System.err);
         MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
         return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
      }
   }
}
