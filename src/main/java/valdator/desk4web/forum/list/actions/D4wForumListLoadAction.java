/*
 * Struts action that lists the contents of a forum folder. After the session check it reads the
 * requested page start and lets DefaultFileListLoadHelper fetch the folder from the list form,
 * handle its parent folder and turn its contents into item rows. PathHelper adds path navigation;
 * then the header is built, sorting is restored and applied, and finally the rows are paged and
 * the pull-down menu for the folder's area is built. Any exception is printed and null is
 * returned, so Struts performs no forward.
 */
package valdator.desk4web.forum.list.actions;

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

public class D4wForumListLoadAction extends BaseListLoadAction {
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        BaseListActionForm listForm = null;
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) { // wenn wir in keiner Session hängen

                SessionController sessionController = login
                        .getSessionController();

                DefaultFileListHolderActionForm listHolderActionForm = (DefaultFileListHolderActionForm) form;
                // Defaults to the first row when the request carries no start position. A
                // non-numeric value throws NumberFormatException, which ends in the outer catch.
                int startPos = 0;
                if (listHolderActionForm.getNavigateStartPos() != null)
                    startPos = Integer.parseInt(listHolderActionForm
                            .getNavigateStartPos());

                DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(
                        WebContext.getInstance(request), request);
                // The returned form is cast to DefaultFileListActionForm below, so fileListForm
                // and listForm are one object.
                listForm = listHelper.getSessionActionForm(request,
                        new DefaultFileListActionForm(), form);

                DefaultFileListActionForm fileListForm = (DefaultFileListActionForm) listForm;
                FolderObjectClientBean folder = listHelper.getFolderObject(
                        sessionController, fileListForm);
                listHelper.handleParentFolder(sessionController, fileListForm,
                        folder);

                DefaultFileListItemContainer[] itemContainer = listHelper
                        .getItemContainerFromFolder(sessionController, folder,
                                fileListForm.getDisplayIdentifier());

                PathHelper pathHelper = new PathHelper();
                // Path navigation is built from the chain id, the current folder and the form's
                // start folder id, and stored on the form.
                ArrayList naviList = pathHelper.generatePathNavigation(
                        fileListForm.getChainId(), sessionController, folder,
                        request, fileListForm.getStartFolderId());
                fileListForm.setPathNavigation(naviList);

                ArrayList itemList = listHelper.getItemList(fileListForm
                        .getChainId(), itemContainer, 0);
                fileListForm.setItemList(itemList);
                // The header sets "name" as its sort attribute. reSetSortAttribute runs after it,
                // so any sort attribute it puts on the form is in place before the two sort calls.
                listForm.setListHeader(createFileListHeader(listForm));
                reSetSortAttribute(listForm, sessionController);

                // Both sort calls receive only the form, so the item list and header must already
                // be stored on it.
                listHelper.sortList(listForm);
                listHelper.sortFolderList(listForm);

                int subItemsCount = (itemList == null) ? 0 : itemList.size();
                // Pages from the requested start: for example, navigateStartPos "20" gives
                // startPos 20, while subItemsCount is the full item count.
                listHelper.createListNavigation(startPos, subItemsCount,
                        listForm);
                listHelper.findStartPosition(fileListForm);
                // The menu area comes from the folder itself; a null folder throws here, and the
                // action returns null.
                listHelper.createPullDownMenu(request, listForm, folder
                        .getAreaName(), folder);

                listForm.setLoadAction("d4wForumListLoadAction");
                actionForward = mapping.findForward("showD4wForumList");
            }
            return actionForward;
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
        // Reached only after an exception; returning null leaves Struts without a forward.
        return null;
    }

    /**
     * Spaltenköpfe der Liste anlegen
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
        // The name column takes the full width and is the default sort column. Whatever columns
        // createAdminListRows adds to alH land between it and the contributions and date columns.
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(headerBean,
                "name", "valdator.d4w.forum.list.header.Name", true, "100%",
                "left", true);
        headerBean.setSortAttribute("name");
        alH.add(headerTitle);
        BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
        alH.add(new ListHeaderTitleBean(headerBean, "contributionsCount",
                "valdator.d4w.forum.list.header.Contributions", true, "60",
                "right", false));
        alH.add(new ListHeaderTitleBean(headerBean, "date",
                "valdator.d4w.forum.list.header.Date", true, "100", "left", true));
        headerBean.setHeaderTitleBeans(alH);
        return headerBean;
    }
}
