/*
 * Struts action that loads an address organisation folder into a session-held file list form and
 * forwards to its list view. It first checks the login session: if that check returns a forward,
 * the forward is returned and nothing is loaded. Otherwise a DefaultFileListLoadHelper does the
 * work in a fixed order. It resolves the form and folder, moves to the parent folder if asked,
 * then builds the item list and path navigation. Next come the header and sort attribute, sorting,
 * paging and the pull-down menu. createFileListHeader defines the columns, whose attribute keys
 * match the entry bean fields that the container display controller fills.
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

public class D4wAddressOrganisationListLoadAction extends BaseListLoadAction {

  /**
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
   *      org.apache.struts.action.ActionForm,
   *      javax.servlet.http.HttpServletRequest,
   *      javax.servlet.http.HttpServletResponse)
   */
  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm Form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

    BaseListActionForm listForm = null;
    try {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // A null forward means the session is still valid and the list is built. A non-null forward
      // is returned unchanged at the end without loading anything.
      ActionForward af = login.checkSessionTimeOut(mapping);
      if (af == null) {
        SessionController sessionController = login.getSessionController();

        /*
         * find start position
         */

        DefaultFileListHolderActionForm listHolderActionForm = (DefaultFileListHolderActionForm) Form;

        // With no navigate start position on the form, paging starts at 0. A non-numeric value
        // makes parseInt throw, which lands in the catch below.
        int startPos = 0;
        if (listHolderActionForm.getNavigateStartPos() != null) {
          startPos = Integer.parseInt(listHolderActionForm.getNavigateStartPos());
        }

        DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(WebContext.getInstance(request), request);

        /*
         * check if this is a new session form for this chain id, or get this
         * form from session
         */
        listForm = listHelper.getSessionActionForm(request, new DefaultFileListActionForm(), Form);

        // The cast holds as long as the session form has the type of the DefaultFileListActionForm
        // template passed just above. Otherwise the ClassCastException is caught below.
        DefaultFileListActionForm fileListForm = (DefaultFileListActionForm) listForm;

        /*
         * get the folder object to list
         */
        FolderObjectClientBean folder = listHelper.getFolderObject(sessionController, fileListForm);

        /*
         * switch to the parent folder if requested
         */

        listHelper.handleParentFolder(sessionController, fileListForm, folder);

        /*
         * get all subitems from the selected folder
         */
        DefaultFileListItemContainer itemContainer[] = listHelper.getItemContainerFromFolder(sessionController, folder, fileListForm.getDisplayIdentifier());

        /*
         * create a pathNavigation
         */
        PathHelper pathHelper = new PathHelper();
        // The breadcrumb path is built from the form's chain id and start folder id, so it follows
        // the folder chosen after any parent-folder switch.
        ArrayList naviList = pathHelper.generatePathNavigation(fileListForm.getChainId(), sessionController, folder, request, fileListForm.getStartFolderId());
        fileListForm.setPathNavigation(naviList);

        /*
         * create a itemBean for all subitems from the current selected folder
         */

        ArrayList itemList = listHelper.getItemList(fileListForm.getChainId(), itemContainer, 0);
        fileListForm.setItemList(itemList);

        /*
         * create a filelistheader for the list
         */
        listForm.setListHeader(createFileListHeader(listForm));
        /*
         * sortatt setzen
         */

        reSetSortAttribute(listForm, sessionController);

        // Sorting runs only after the header has set its default sort attribute and
        // reSetSortAttribute has run, so both sorts see the attribute those steps leave on the
        // form.
        listHelper.sortList(listForm);

        listHelper.sortFolderList(listForm);

        /*
         * create a navigation object for the list
         */

        int subItemsCount = (itemList == null ? 0 : itemList.size());
        // The item count comes from the item list, with 0 when the list is null, so an empty
        // folder still gets a navigation object.
        listHelper.createListNavigation(startPos, subItemsCount, listForm);

        /*
         * find start position
         */

        listHelper.findStartPosition(fileListForm);

        /*
         * get the pull down menu for this list
         */
        listHelper.createPullDownMenu(request, listForm, folder.getAreaName(), folder);

        // The load action name and the forward are set only on the non-timeout path.
        listForm.setLoadAction("d4wAddressOrganisationListLoadAction");

        af = mapping.findForward("showD4wAddressOrganisationList");
      }

      // Returns either the forward from the session check or the list view forward.
      return af;

    }
    catch (Exception e) {
      // Any exception from any step ends here: the stack trace goes to standard error and null is
      // returned, which Struts takes as no forward to follow.
      e.printStackTrace(System.err);
      return null;
    }

  }

  /**
   * create file list header
   * 
   * @param listForm
   * @return the header bean
   */
  protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
    // Builds the column header. Name comes first, then the admin columns, then the fixed address
    // columns ending with date.
    ListHeaderBean headerBean = new ListHeaderBean();

    ArrayList alH = new ArrayList();
    ListHeaderTitleBean headerTitle = null;

    // The name column is the only one given a percentage width; the rest use the plain width
    // strings below.
    headerTitle = new ListHeaderTitleBean(headerBean, "name", "valdator.d4w.address.list.header.Name", true, "40%", "left", true);
    // Name is the header's default sort attribute, which reSetSortAttribute may later replace in
    // execute.
    headerBean.setSortAttribute("name");
    alH.add(headerTitle);

    // The admin columns are appended at this point, so they appear right after name and before
    // telephone. Moving this call moves those columns.
    BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

    headerTitle = new ListHeaderTitleBean(headerBean, "telephone", "valdator.d4w.address.list.header.Telephone", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "mobile", "valdator.d4w.address.list.header.Mobile", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "email", "valdator.d4w.address.list.header.Email", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "jobtitle", "valdator.d4w.address.list.header.Jobtitle", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "street", "valdator.d4w.address.list.header.Street", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "zip", "valdator.d4w.address.list.header.Zip", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "city", "valdator.d4w.address.list.header.City", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "country", "valdator.d4w.address.list.header.Country", true, "200", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "description", "valdator.d4w.address.list.header.Description", true, "400", "left", false);
    alH.add(headerTitle);

    // The linkSubject key matches the entry bean field that holds the first address link's
    // subject.
    headerTitle = new ListHeaderTitleBean(headerBean, "linkSubject", "valdator.d4w.address.list.header.Link", true, "50", "left", false);
    alH.add(headerTitle);

    headerTitle = new ListHeaderTitleBean(headerBean, "date", "valdator.d4w.address.list.header.Date", true, "100", "left", true);
    alH.add(headerTitle);

    // The list is attached only after every column has been added, so the header's column order is
    // the order of the add calls above.
    headerBean.setHeaderTitleBeans(alH);
    return headerBean;
  }

}
