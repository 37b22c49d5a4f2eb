/*
 * Struts action that builds the ExeMan profile list. After a session timeout check it parses the
 * requested start position and gets the session list form and the folder through
 * D4wExeManListLoadHelper. It loads the folder's items into path navigation and the item list,
 * then sets a header with a standard-marker column and admin columns, and sorts, pages and adds
 * the pull-down menu. The flow matches the extension list except for the header and the stored
 * load-action name, and it ends by forwarding to "showD4wExeManList".
 */
package valdator.desk4web.exeman.list.actions;

import valdator.desk4web.exeman.list.actionforms.D4wExeManListActionForm;
import valdator.desk4web.exeman.list.actionforms.D4wExeManListHolderActionForm;
import valdator.desk4web.exeman.list.loadhelper.D4wExeManListLoadHelper;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actions.BaseListLoadAction;
import valdator.roiwebui.list.common.DefaultFileListItemContainer;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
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

public class D4wExeManProfileListLoadAction extends BaseListLoadAction {
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        
        BaseListActionForm listForm = null;
        
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // Returned as is when the session has timed out, which skips all loading.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {
                SessionController sessionController = login.getSessionController();
                D4wExeManListHolderActionForm listHolderActionForm = (D4wExeManListHolderActionForm) form;
                int startPos = 0;
                
                // No requested start position means page 0; a non-numeric value throws and is
                // handled by the catch below, giving a null return.
                if (listHolderActionForm.getNavigateStartPos() != null) {
                    startPos = Integer.parseInt(listHolderActionForm.getNavigateStartPos());
                }
                D4wExeManListLoadHelper listHelper = new D4wExeManListLoadHelper(WebContext.getInstance(request), request);
                
                // The helper gets a new D4wExeManListActionForm, and the following cast requires
                // the returned form to be of that type.
                listForm = listHelper.getSessionActionForm(request, new D4wExeManListActionForm(), form);
                
                D4wExeManListActionForm fileListForm = (D4wExeManListActionForm) listForm;
                
                FolderObjectClientBean folder = listHelper.getFolderObject(sessionController, fileListForm);
                listHelper.handleParentFolder(sessionController, fileListForm, folder);
                DefaultFileListItemContainer[] itemContainer = listHelper.getItemContainerFromFolder(sessionController, 
                		folder, fileListForm.getDisplayIdentifier());
                PathHelper pathHelper = new PathHelper();
                ArrayList naviList = pathHelper.generatePathNavigation(fileListForm.getChainId(), 
                		sessionController, 
                		folder, request, fileListForm.getStartFolderId());
                
                fileListForm.setPathNavigation(naviList);
                
                // The chain id and the containers loaded from the folder become the form's item
                // list; the same list's size drives paging below.
                ArrayList itemList = listHelper.getItemList(fileListForm.getChainId(), itemContainer, 0);
                
                fileListForm.setItemList(itemList);
                // The header is set before reSetSortAttribute and the sort calls, with "name" as
                // its sort attribute.
                listForm.setListHeader(createFileListHeader(listForm));
                reSetSortAttribute(listForm, sessionController);
                listHelper.sortList(listForm);
                listHelper.sortFolderList(listForm);
                
                // A null item list is treated as empty, e.g. startPos 0 with 0 items.
                int subItemsCount = (itemList == null) ? 0 : itemList.size();
                
                listHelper.createListNavigation(startPos, subItemsCount, listForm);
                listHelper.findStartPosition(fileListForm);
                
                // Uses the folder's area name together with the folder itself for the pull-down
                // menu.
                listHelper.createPullDownMenu(request, listForm, folder.getAreaName(), folder);
                
                // Stores this action's name on the form; it differs from the extension list, which
                // forwards to the same view.
                listForm.setLoadAction("d4wExeManProfileListLoadAction");
                actionForward = mapping.findForward("showD4wExeManList");
            }
            
            return actionForward;
            
        } catch (Exception e) {
            // Exceptions are printed to standard error and the method returns null.
            e.printStackTrace(System.err);
        }
        return null;
    }
    
    /**
     * Column order is standard marker, name, then whatever admin columns the base helper adds,
     * then description and date.
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        ListHeaderTitleBean headerTitle;
        
        // Standard anzeigen
        alH.add(new ListHeaderTitleBean(headerBean, "standard", "valdator.d4w.exeman.list.header.Standard", false, "10", "left", false));
        headerTitle = new ListHeaderTitleBean(headerBean, "name", "valdator.d4w.exeman.list.header.Name", true, "50%", "left", true);
        headerBean.setSortAttribute("name");
        alH.add(headerTitle);
        
        // Admin columns are added at this point in the list, so they appear between name and
        // description; which ones depends on listForm.
        BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
        
        alH.add(new ListHeaderTitleBean(headerBean, "description", "valdator.d4w.exeman.list.header.Description", true, "45%", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "date", "valdator.d4w.exeman.list.header.Date", true, "100", "left", true));
        
        headerBean.setHeaderTitleBeans(alH);
        return headerBean;
    }
}
