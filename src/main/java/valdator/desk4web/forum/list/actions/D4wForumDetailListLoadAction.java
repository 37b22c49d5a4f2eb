/*
 * Struts action that shows the contributions of a single forum as a list. After the session check
 * it takes the list form from the load helper and loads the forum object, by the form's folder id
 * or, failing that, by its object ids. DefaultD4wForumListLoadHelper then turns the forum's items
 * into rows, navigation and a pull-down menu for the "ForumAnswer" area. Any exception forwards to
 * "closeTab".
 */
package valdator.desk4web.forum.list.actions;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.common.D4wForumItemContainer;
import valdator.desk4web.forum.list.loadhelper.DefaultD4wForumListLoadHelper;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListHolderActionForm;
import valdator.roiwebui.list.actions.BaseListLoadAction;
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

public class D4wForumDetailListLoadAction extends BaseListLoadAction {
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
                // For any other form type the cast throws ClassCastException, which the outer
                // catch turns into the closeTab forward.
                DefaultFileListHolderActionForm listHolderActionForm = (DefaultFileListHolderActionForm) form;
                DefaultD4wForumListLoadHelper listHelper = new DefaultD4wForumListLoadHelper(
                        WebContext.getInstance(request), request);
                // The result is cast to DefaultFileListActionForm just below, so forumListForm and
                // listForm are the same object seen through two types.
                listForm = listHelper.getSessionActionForm(request,
                        new DefaultFileListActionForm(), form);

                DefaultFileListActionForm forumListForm = (DefaultFileListActionForm) listForm;
                GlobalObjectClientBean forumObject = null;
                // A non-numeric folder id (NumberFormatException) or an object that is not a
                // D4wForumClientBean (ClassCastException) is swallowed here. Either case leaves
                // forumObject null and triggers the fallback.
                try {
                    forumObject = (D4wForumClientBean) sessionController
                            .getGlobalObjectById(new Long(forumListForm
                                    .getFolderId()));
                }
                catch (Exception e) {
                }
                // Fallback: Forum über die übergebenen Objekt-IDs laden
                if (forumObject == null) {
                    // Unlike the first lookup, a failure here is not caught locally and ends in
                    // the closeTab forward.
                    forumObject = (D4wForumClientBean) sessionController
                            .getGlobalObjectById(new Long(forumListForm
                                    .getObjectIds()));
                    // The folder id is overwritten with the object ids, so the form names the
                    // forum that was actually loaded.
                    forumListForm.setFolderId(forumListForm.getObjectIds());
                    listForm.setFolderId(forumListForm.getObjectIds());
                }
                D4wForumItemContainer[] itemContainer = listHelper
                        .getItemContainer(sessionController, forumObject,
                                forumListForm.getDisplayIdentifier());

                ArrayList itemList = listHelper.getItemList(forumListForm
                        .getChainId(), itemContainer, 0);
                listForm.setItemList(itemList);
                listForm.setListHeader(createFileListHeader(listForm));
                reSetSortAttribute(listForm, sessionController);
                // A null item list counts as zero items.
                int subItemsCount = (itemList == null) ? 0 : itemList.size();
                // Navigation always starts at position 0. Unlike the forum folder list, no start
                // position is read from the request and the items are not sorted.
                listHelper.createListNavigation(0, subItemsCount, listForm);
                listHelper.findStartPosition(listForm);
                // The menu area is fixed here, whereas the folder list takes it from
                // folder.getAreaName().
                String areaName = "ForumAnswer";
                listHelper.createPullDownMenu(request, listForm, areaName,
                        forumObject);
                listForm.setLoadAction("d4wForumDetailListLoadAction");
                actionForward = mapping.findForward("showD4wForumDetailList");
            }
            return actionForward;
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
            return mapping.findForward("closeTab");
        }
    }

    /**
     * Spaltenköpfe der Liste anlegen
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
        // Three columns: subject and user name at "50%" each and date at "100". Unlike the folder
        // list, every title passes false as its fourth argument and no default sort attribute is
        // set.
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(headerBean,
                "name", "valdator.d4w.forum.list.header.Subject", false, "50%",
                "left", true);
        alH.add(headerTitle);
        alH
                .add(new ListHeaderTitleBean(headerBean, "userName",
                        "valdator.d4w.forum.list.header.UserName", false, "50%",
                        "right", false));
        alH
                .add(new ListHeaderTitleBean(headerBean, "date",
                        "valdator.d4w.forum.list.header.Date", false, "100",
                        "left", false));
        headerBean.setHeaderTitleBeans(alH);
        return headerBean;
    }
}
