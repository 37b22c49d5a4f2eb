/*
 * Struts action that loads one address book folder into the session list form and forwards to its
 * page. After the session check, it takes the folder from the list helper and turns the folder's
 * children into item containers and then list entries. On the same form it then builds the path
 * navigation, column header, sort order, page navigation and pull-down menu. Each step uses what
 * earlier steps stored on the form, so the order matters: the sort setting is reset before both
 * sorts, and page navigation follows sorting. Any exception is printed and the action returns
 * null.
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

/**
 * <p>Titel: D4wAddressBookListLoadAction</p>
 */

public class D4wAddressBookListLoadAction extends BaseListLoadAction
{
    public D4wAddressBookListLoadAction()
    {
    }
    /*
     * (non-Javadoc)
     * 
     * @see
     * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping
     * , org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {

        BaseListActionForm listForm = null;
        try
        {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward here means the session has timed out; it is returned unchanged
            // and nothing is loaded.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null)
            {
                SessionController sessionController = login
                        .getSessionController();
                DefaultFileListHolderActionForm listHolderActionForm = (DefaultFileListHolderActionForm) form;
                int startPos = 0;
                // Without a navigation position the list starts at entry 0; a non-numeric value
                // makes parseInt throw, which ends in the catch below with a null return.
                if (listHolderActionForm.getNavigateStartPos() != null)
                {
                    startPos = Integer.parseInt(listHolderActionForm
                            .getNavigateStartPos());
                }
                // Create the List Load Helper
                DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(
                        WebContext.getInstance(request), request);

                // Get or copy the ActionForm
                listForm = listHelper
                        .getSessionActionForm(request,
                                new DefaultFileListActionForm(), form);
                // The cast relies on getSessionActionForm handing back a
                // DefaultFileListActionForm, the type of the prototype passed to it.
                DefaultFileListActionForm listActionForm = (DefaultFileListActionForm) listForm;

                // Get the Folder Object
                FolderObjectClientBean folder = listHelper.getFolderObject(
                        sessionController, listActionForm);

                // Handle Parent Folder
                listHelper.handleParentFolder(sessionController,
                        listActionForm, folder);

                // Create the ListItemContainer
                DefaultFileListItemContainer[] itemContainer = listHelper
                        .getItemContainerFromFolder(sessionController, folder,
                                listActionForm.getDisplayIdentifier());
                // Create the header for the pathnavigation
                PathHelper pathHelper = new PathHelper();
                // Path navigation is computed from the chain id, the current folder and the form's
                // start folder id, and stored on the form for the page.
                ArrayList naviList = pathHelper.generatePathNavigation(
                        listActionForm.getChainId(), sessionController, folder,
                        request, listActionForm.getStartFolderId());
                listActionForm.setPathNavigation(naviList);
                // Convert the item container to a list of entries
                ArrayList itemList = listHelper.getItemList(listActionForm
                        .getChainId(), itemContainer, 0);
                // The entries go onto the form before sorting, because sortList and sortFolderList
                // below are given the form rather than this local list.
                listActionForm.setItemList(itemList);
                // create list header
                listForm.setListHeader(createFileListHeader(listForm));
                // reset the sortings
                this.reSetSortAttribute(listForm, sessionController);
                // reSetSortAttribute runs first so that both sorts below see the reset sort
                // setting on the form.
                listHelper.sortList(listForm);
                listHelper.sortFolderList(listForm);
                // create list navigation
                int subItemsCount = itemList == null ? 0 : itemList.size();
                // Navigation is built from the requested start position and the total entry count,
                // with a null list counted as 0 entries.
                listHelper.createListNavigation(startPos, subItemsCount,
                        listForm);

                // Find the correct Page
                listHelper.findStartPosition(listActionForm);
                listHelper.createPullDownMenu(request, listForm, folder
                        .getAreaName(), folder);
                // set the ActionForm loadAction
                listForm.setLoadAction("d4wAddressBookListLoadAction");
                // The form is tagged with this action's name before forwarding to the address book
                // list page.
                actionForward = mapping
                        .findForward("showD4wAddressBookList");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Exceptions are only printed to standard error; the null return gives Struts no
            // forward, so no page is forwarded to.
            e.printStackTrace(System.err);
            return null;
        }
    }
    
    /**
     * Builds the column header: name first, 40% wide and the default sort attribute, then whatever
     * columns createAdminListRows adds, then ten fixed columns from telephone to date.
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
    {
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        // The arguments are the header, column attribute, message resource key, a flag, width,
        // alignment and a second flag; only the name and date columns pass true as the second
        // flag.
        ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(headerBean,
                "name", "valdator.d4w.address.list.header.Name",
                true, "40%", "left", true);
        headerBean.setSortAttribute("name");
        alH.add(headerTitle);
        // Added after the name title, so any admin columns sit between name and telephone.
        BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
        alH.add(new ListHeaderTitleBean(headerBean, "telephone", "valdator.d4w.address.list.header.Telephone", true,
                "200", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "mobile", "valdator.d4w.address.list.header.Mobile", true, "200", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "email", "valdator.d4w.address.list.header.Email", true, "200", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "street", "valdator.d4w.address.list.header.Street", true, "200", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "zip", "valdator.d4w.address.list.header.Zip", true, "200", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "city", "valdator.d4w.address.list.header.City", true, "200", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "country", "valdator.d4w.address.list.header.Country", true, "200", "left",
                false));
        // Description gets the widest fixed width, 400, against 200 for most other detail columns.
        alH.add(new ListHeaderTitleBean(headerBean, "description", "valdator.d4w.address.list.header.Description", true, "400", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "linkSubject", "valdator.d4w.address.list.header.Link", true, "50",
                "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "date", "valdator.d4w.address.list.header.Date",
                true, "100", "left", true));
        headerBean.setHeaderTitleBeans(alH);
        return headerBean;
    }
}
