/*
 * Loads a folder's mail filter list through the inherited list load, then marks the filter entries
 * for the move controls used by the move action. Each MailFilterEntryBean gets its position in the
 * item list, the first one is flagged first and the last one last. On success the load action is
 * recorded as "mailFilterListLoadAction" and the request forwards to "showFileList".
 * createFileListHeader lays out the columns: sort id, name as default sort, the admin columns from
 * BaseListLoadHelper, five filter flags and the date.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListHolderActionForm;
import valdator.roiwebui.list.entrybeans.MailFilterEntryBean;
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

public class MailFilterListLoadAction extends DefaultFileListLoadAction
{
  /**
   * Overwritten by every execute with the name of the folder whose id is in the stored list form.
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
      // The inherited load runs first, so the stored list form read next already holds the loaded
      // entries.
      ActionForward actionForward = super.execute(mapping, form, request, response);

      BaseListActionForm listForm = (BaseListActionForm) ((DefaultFileListHolderActionForm) form).getStoredListActionForm();


      // The folder id is parsed into a Long; a non-numeric id throws NumberFormatException, and
      // the catch below then makes execute return null.
      this.folderName = sessionController.getGlobalObjectById(new Long(listForm.getFolderId())).getName();


      // mark first and last filter entry and store each entry's position
      ArrayList items = listForm.getItemList();
      int len = items.size();
      boolean isFirst = true;
      Object o;
      Object lastObject = null;
      // i is the position in the whole item list, other item types included, so the stored index
      // matches list positions: for items [X, F1, F2], F1 gets index 1 and first, F2 gets index 2
      // and last.
      for (int i = 0; i < len; i++)
      {
        o = items.get(i);
        if (o instanceof MailFilterEntryBean)
        {
          if (isFirst)
          {
            ((MailFilterEntryBean) o).setIsFirst(true);
            isFirst = false;
          }
          ((MailFilterEntryBean) o).setIndex(i);
          lastObject = o;
        }
      }
      // With one filter entry it is flagged both first and last; with none, nothing is flagged.
      if (lastObject != null)
      {
        ((MailFilterEntryBean) lastObject).setIsLast(true);
      }

      // A forward already returned by the inherited load wins; only without one is the load action
      // recorded and the list page shown.
      if (actionForward == null)
      {
        listForm.setLoadAction("mailFilterListLoadAction");
        actionForward = mapping.findForward("showFileList");
      }
      return actionForward;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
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

        // Columns appear in the order they are added, so the admin columns from BaseListLoadHelper
        // sit between the name and the action column.
        ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(headerBean,"orderId","VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.SortId",false,"40","left",false);
        alH.add(headerTitle);

        alH.add(new ListHeaderTitleBean(headerBean, "name", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.Name", false, "100%", "left", true));
        // Makes "name" the default sort attribute of this list.
        headerBean.setSortAttribute("name");

        BaseListLoadHelper.createAdminListRows(listForm,alH,headerBean);


        alH.add(new ListHeaderTitleBean(headerBean, "action", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.Action", false, "40", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "allMails", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.AllMails", false, "40", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "active", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.Active", false, "40", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "global", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.Global", false, "40", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "stopFilter", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.StopFilter", false, "40", "left", false));


		alH.add(new ListHeaderTitleBean(headerBean, "date", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.Date", false, "100", "left", false));
		headerBean.setHeaderTitleBeans(alH);

		return headerBean;
	}
}
