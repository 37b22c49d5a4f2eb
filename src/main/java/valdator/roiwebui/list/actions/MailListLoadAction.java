/*
 * Loads a mail folder's list through the inherited list load and, if that returns no forward,
 * records "mailListLoadAction" as load action and shows "showFileList". The folder name is looked
 * up before the load and decides in createFileListHeader whether the address column reads From or
 * To. The header has subject, the admin columns from BaseListLoadHelper, the address column and
 * the date as default sort, newest first.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListHolderActionForm;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailListLoadAction extends DefaultFileListLoadAction
{
  /**
   * Set in execute; createFileListHeader throws NullPointerException if it runs while this is
   * still null.
   */
  private String folderName = null;

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    try
    {

      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      SessionController sessionController = login.getSessionController();

      DefaultFileListHolderActionForm actionForm = (DefaultFileListHolderActionForm) form;
      // The folder name is fetched before the inherited load so it is ready for the From/To
      // choice; a non-numeric folder id throws and makes execute return null.
      this.folderName = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId())).getName();


      ActionForward actionForward = super.execute(mapping, form, request, response);

      BaseListActionForm listForm = (BaseListActionForm) ((DefaultFileListHolderActionForm) form).getStoredListActionForm();

      if (actionForward == null)
      {
        listForm.setLoadAction("mailListLoadAction");
        actionForward = mapping.findForward("showFileList");
      }
      return actionForward;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    // Reached only after an exception, which is printed to standard error.
    return null;
  }



  /**
   * Erzeugt die Definition des ListHeaders
   *
   * @return der ListHeader als ListHeaderBean
   */
  protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
  {

    ListHeaderBean headerBean = new ListHeaderBean();
    ArrayList alH = new ArrayList();
    alH.add(new ListHeaderTitleBean(headerBean, "name", "VALDATOR.ROIWEBUI.MAILLIST.HEADER.Subject", true, "50%", "left", true));

    BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

    // Exact, case-sensitive names: folders "outbox", "sentbox" and "Drafts" show To, while
    // "Outbox" or "drafts" would show From.
    if (!folderName.equals("outbox") && !folderName.equals("sentbox") && !folderName.equals("Drafts"))
    {
      alH.add(new ListHeaderTitleBean(headerBean, "sender", "VALDATOR.ROIWEBUI.MAILLIST.HEADER.From", true, "40%", "left", false));
    }
    else
    {
      alH.add(new ListHeaderTitleBean(headerBean, "sender", "VALDATOR.ROIWEBUI.MAILLIST.HEADER.To", true, "40%", "left", false));
    }

    ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(headerBean, "date", "VALDATOR.ROIWEBUI.MAILLIST.HEADER.Date", true, "120", "left", true);
    headerBean.setSortAttribute("date");
    // Descending date order puts the newest mail first when the list opens.
    headerTitle.setSortDirection(ListHeaderTitleBean.SORT_DIRECTION_DESC);

    alH.add(headerTitle);

    headerBean.setHeaderTitleBeans(alH);

    return headerBean;
  }
}
