/*
 * Shows the members of an address mailing list as a sortable, paged list page. execute resolves
 * the current folder, wraps each of its list items in a container with the mailing list as parent,
 * and builds the path navigation and item list. It then tells each D4wAddressExportEntryBean row
 * which mailing list it belongs to. The remaining list steps follow: header from
 * createFileListHeader, sort-attribute reset, sorting, page navigation, start position and
 * pull-down menu, ending at "showD4wAddressMailingListList".
 */
package valdator.desk4web.address.list.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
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

public class D4wAddressMailingListListLoadAction extends BaseListLoadAction
{
  /**
   * Returns the timeout forward when the session has expired. Otherwise any exception is printed
   * to standard error and the method returns null.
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

        if (listHolderActionForm.getNavigateStartPos() != null)
        {
          startPos = Integer.parseInt(listHolderActionForm.getNavigateStartPos());
        }
        DefaultFileListLoadHelper listHelper =
            new DefaultFileListLoadHelper(WebContext.getInstance(request), request);

        listForm =
            listHelper.getSessionActionForm(request, new DefaultFileListActionForm(), form);

        DefaultFileListActionForm fileListForm = (DefaultFileListActionForm) listForm;

        // The cast requires the resolved folder to be a D4wAddressMailingListClientBean; any other
        // folder type throws and ends in the catch below.
        D4wAddressMailingListClientBean folder =
            (D4wAddressMailingListClientBean) listHelper.getFolderObject(sessionController,
                fileListForm);

        listHelper.handleParentFolder(sessionController, fileListForm, folder);

        // The items come from the mailing list itself rather than from a folder listing, and when
        // getListItems returns null itemContainer stays null.
        GlobalObjectClientBean subItems[] = folder.getListItems();
        DefaultFileListItemContainer[] itemContainer = null;

        if (subItems != null)
        {
          int len = subItems.length;
          itemContainer = new DefaultFileListItemContainer[len];

          for (int i = 0; i < len; i++)
          {
            // Each container gets the mailing list as its parent plus the form's display
            // identifier, so a list of five members yields five containers in the same order.
            itemContainer[i] =
                new DefaultFileListItemContainer(subItems[i], folder, fileListForm
                    .getDisplayIdentifier());
          }
        }

        // create the navigation path
        PathHelper pathHelper = new PathHelper();
        ArrayList naviList =
            pathHelper.generatePathNavigation(fileListForm.getChainId(), sessionController, folder,
                request, fileListForm.getStartFolderId());

        // set the navigation path in the form
        fileListForm.setPathNavigation(naviList);

        // generate the folder display list
        ArrayList itemList = listHelper.getItemList(fileListForm.getChainId(), itemContainer, 0);
        int len = itemList.size();

        // Entry beans of other types are left unchanged; only export entry beans get the mailing
        // list as their parent object.
        for (int i = 0; i < len; i++)
        {
          Object entryBean = itemList.get(i);
          if (entryBean instanceof D4wAddressExportEntryBean)
          {
            ((D4wAddressExportEntryBean) entryBean).setParentObject(folder);
          }
        }

        // setting the list in the form
        fileListForm.setItemList(itemList);
        listForm.setListHeader(createFileListHeader(listForm));

        // Runs between attaching the header and sorting, so both sort calls see the form as this
        // call leaves it.
        reSetSortAttribute(listForm, sessionController);

        // sorting the list
        listHelper.sortList(listForm);
        listHelper.sortFolderList(listForm);

        // calculation of page navigation
        int subItemsCount = itemList == null ? 0 : itemList.size();
        listHelper.createListNavigation(startPos, subItemsCount, listForm);

        listHelper.findStartPosition(fileListForm);

        listHelper.createPullDownMenu(request, listForm, folder.getAreaName(), folder);

        listForm.setLoadAction("d4wAddressMailingListListLoadAction");

        actionForward = mapping.findForward("showD4wAddressMailingListList");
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
    // Same column set as the export search result: name at 20% and as the default sort attribute,
    // then the admin rows, then address book, organisation, department, email, street, zip and
    // city, each at width "50".
    ListHeaderBean headerBean = new ListHeaderBean();
    ArrayList alH = new ArrayList();
    ListHeaderTitleBean headerTitle =
        new ListHeaderTitleBean(headerBean, "name",
            "valdator.d4w.address.list.header.Name", true, "20%", "left", true);

    headerBean.setSortAttribute("name");
    alH.add(headerTitle);

    // create the Admin-List-Rows
    BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

    alH.add(new ListHeaderTitleBean(headerBean, "addressbook",
        "valdator.d4w.address.list.header.Addressbook", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "organisation",
        "valdator.d4w.address.list.header.Organisation", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "department",
        "valdator.d4w.address.list.header.Department", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "email",
        "valdator.d4w.address.list.header.Email", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "street",
        "valdator.d4w.address.list.header.Street", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "zip", "valdator.d4w.address.list.header.Zip", true,
        "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "city",
        "valdator.d4w.address.list.header.City", true, "50", "left", false));

    headerBean.setHeaderTitleBeans(alH);
    return headerBean;
  }
}
