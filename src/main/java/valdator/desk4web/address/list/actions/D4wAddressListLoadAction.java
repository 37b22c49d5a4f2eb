/*
 * Loads the contents of an address folder into a sortable, paged list page. execute resolves the
 * folder named by the session list form, lets the helper handle its parent and build item
 * containers, then attaches a path navigation, the item list and a header from
 * createFileListHeader. The sort attribute is reset before the list and folder list are sorted.
 * Navigation is then calculated from the item count, and the pull-down menu for the folder's area
 * is added before forwarding to "showD4wAddressList".
 */
package valdator.desk4web.address.list.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListHolderActionForm;
import valdator.roiwebui.list.actions.BaseListLoadAction;
import valdator.roiwebui.list.common.DefaultFileListItemContainer;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.webcomponents.common.WebContext;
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

public class D4wAddressListLoadAction extends BaseListLoadAction
{
  /**
   * Returns the timeout forward unchanged when the session has expired. Otherwise any exception,
   * including a non-numeric navigate start position, is printed to standard error and the method
   * returns null.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    BaseListActionForm listForm = null;
    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward = login.checkSessionTimeOut(mapping);

      if (actionForward == null)
      {
        SessionController sessionController = login.getSessionController();
        DefaultFileListHolderActionForm listHolderActionForm = (DefaultFileListHolderActionForm) form;
        int startPos = 0;

        // With no navigate position the list opens at entry 0.
        if (listHolderActionForm.getNavigateStartPos() != null)
        {
          startPos = Integer.parseInt(listHolderActionForm.getNavigateStartPos());
        }
        DefaultFileListLoadHelper listHelper =
            new DefaultFileListLoadHelper(WebContext.getInstance(request), request);

        listForm =
            listHelper
                .getSessionActionForm(request, new DefaultFileListActionForm(), form);

        DefaultFileListActionForm fileListForm = (DefaultFileListActionForm) listForm;

        FolderObjectClientBean folder = listHelper.getFolderObject(sessionController, fileListForm);

        listHelper.handleParentFolder(sessionController, fileListForm, folder);

        DefaultFileListItemContainer[] itemContainer = listHelper.getItemContainerFromFolder(
            sessionController, folder, fileListForm.getDisplayIdentifier());

        // create the navigation path
        PathHelper pathHelper = new PathHelper();
        ArrayList naviList =
            pathHelper.generatePathNavigation(fileListForm.getChainId(), sessionController, folder,
                request, fileListForm.getStartFolderId());

        // set the navigation path in the form
        fileListForm.setPathNavigation(naviList);

        // generate the folder display list
        ArrayList itemList = listHelper.getItemList(fileListForm.getChainId(), itemContainer, 0);

        // setting the list in the form
        fileListForm.setItemList(itemList);
        listForm.setListHeader(createFileListHeader(listForm));

        // Called after the header is attached and before both sort calls, so the sorting below
        // runs on the form as this call leaves it.
        reSetSortAttribute(listForm, sessionController);

        // sorting the list
        listHelper.sortList(listForm);
        listHelper.sortFolderList(listForm);

        // calculation of page navigation
        int subItemsCount = itemList == null ? 0 : itemList.size();
        // The navigation count is the number of entries built from the folder's containers.
        listHelper.createListNavigation(startPos, subItemsCount, listForm);

        listHelper.findStartPosition(fileListForm);

        listHelper.createPullDownMenu(request, listForm, folder.getAreaName(), folder);

        listForm.setLoadAction("d4wAddressListLoadAction");

        actionForward = mapping.findForward("showD4wAddressList");
      }
      return actionForward;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      return null;
    }

  }

  /**
   * creates the Header-Bean
   */
  protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
  {
    // Three columns surround the admin rows: name at 40% (the default sort attribute), description
    // at 50% and date at width "100". Name and date are the two columns with the last flag set.
    ListHeaderBean headerBean = new ListHeaderBean();
    ArrayList alH = new ArrayList();
    ListHeaderTitleBean headerTitle =
        new ListHeaderTitleBean(headerBean, "name",
            "valdator.d4w.address.list.header.Name", true, "40%", "left", true);

    headerBean.setSortAttribute("name");
    alH.add(headerTitle);

    // create the Admin-List-Rows
    BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

    alH.add(new ListHeaderTitleBean(headerBean, "description",
        "valdator.d4w.address.list.header.Description", true, "50%", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "date",
        "valdator.d4w.address.list.header.Date", true, "100", "left", true));

    headerBean.setHeaderTitleBeans(alH);
    return headerBean;
  }
}
