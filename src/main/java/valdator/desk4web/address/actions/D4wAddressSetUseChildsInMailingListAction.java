/*
 * Struts action that turns on the use-childs flag for organisations and departments picked from
 * the clipboard, within one mailing list. It reads the comma-separated object ids and the mailing
 * list's folder id from the clipboard form, then loads each object through the session controller.
 * Where an object's relation to that list has use-childs off, it removes the object from the list
 * and adds it back with the flag true. All changes run inside one RoiTransactionHandler
 * transaction. On success it forwards to finishClipBoard so the portal tab reloads; on any failure
 * it shows the unknown-error message box.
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
public class D4wAddressSetUseChildsInMailingListAction extends Action
{

   /** Struts Action Methode.
    */
   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
   {
      try
      {
         RoiWebUILogin login = RoiWebUILogin.getInstance(request);
         // A non-null forward from the session check is returned below before any data is touched.
         ActionForward actionForward = login.checkSessionTimeOut(mapping);

         ClipBoardActionForm actionForm = (ClipBoardActionForm) form;

         SessionController sessionController = login.getSessionController();
         WebContext webContext = WebContext.getInstance(request);
         WebHelper webHelper = new WebHelper();

         // A null or empty id list overrides the session-check forward with the NoId message box.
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
            // folderId must parse as a decimal long, or the NumberFormatException leads to the
            // unknown-error box.
            D4wAddressMailingListClientBean mailingList = (D4wAddressMailingListClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
            int mlId = mailingList.getId().intValue();
            // Empty tokens are skipped ("5,,6" gives two ids), and the count is taken before the
            // loop reads them.
            StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
            int len = stObject.countTokens();
            for (int i=0; i<len; i++)
            {
               // Long.decode reads "0x1F" as 31 and "012" as octal 10, so ids with leading zeros
               // resolve to different objects.
               GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(Long.decode(stObject.nextToken()));
               // Only organisations and departments are processed; every other object type is
               // ignored silently.
               if (globalObject instanceof D4wAddressOrganisationClientBean || globalObject instanceof D4wAddressDepartmentClientBean)
               {
                  // The mailing list is the left side of these relations and the addressed object
                  // the right side.
                  RelationObjectClientBean[] rel = globalObject.getLeftwardRelations(D4wAddressMailingListRelationClientBean.CLASS_NAME);
                  int relLen = rel.length;
                  for (int j=0; j<relLen; j++)
                  {
                     // Only a relation to this list with use-childs off qualifies; objects that
                     // already have it on are left as they are.
                     if (rel[j].getLeftObject().getId().intValue() == mlId && !((D4wAddressMailingListRelationClientBean) rel[j]).getUseChilds())
                     {
                        // Removing and adding again rewrites the membership with the flag true;
                        // break stops after the first match, so no object is rewritten twice.
                        mailingList.removeListItem(globalObject);
                        mailingList.addListItem(globalObject, true);
                        break;
                     }
                  }
               }
            }
            // end is reached only when every id was processed without an exception.
            rth.end();
         }
         catch (Exception e)
         {
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            // The finally block still runs abort before this forward is returned.
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
         }
         finally
         {
            rth.abort();
         }

         // The finish form keeps the caller's portal tab and asks for a reload so the new flags
         // appear.
         FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
         finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
         finishActionForm.setReloadTab(true);
         // The finishClipBoard view looks this form up under this attribute name.
         request.setAttribute("FinishClipBoardActionForm", finishActionForm);
         actionForward = mapping.findForward("finishClipBoard");

         return actionForward;
      }
      catch (Exception e)
      {
         // Errors outside the transaction block, such as a wrong form type, end here.
         e.printStackTrace(System.err);
         MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
         return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
      }
   }
}
