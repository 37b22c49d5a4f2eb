/*
 * Struts action that builds the ExeMan extension list. After a session timeout check it reads the
 * requested start position, fetches the session list form and folder through
 * D4wExeManListLoadHelper, and loads the folder's items. It fills the path navigation and item
 * list, builds the column header, and sorts, pages and adds the pull-down menu. It then forwards
 * to "showD4wExeManList". The steps share the one list form and folder object, and the header is
 * set before the sort calls run.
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

public class D4wExeManExtensionListLoadAction extends BaseListLoadAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
		BaseListActionForm listForm = null;

        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session has timed out; it is returned unchanged and
            // none of the list building runs.
            ActionForward actionForward = (login.checkSessionTimeOut(mapping));
            if (actionForward == null) {
                SessionController sessionController = login.getSessionController();
                D4wExeManListHolderActionForm listHolderActionForm 
                		= (D4wExeManListHolderActionForm) form;
                int startPos = 0;
                
                // A missing start position means the first page (0); non-numeric text throws
                // NumberFormatException, which is caught below and leads to a null return.
                if (listHolderActionForm.getNavigateStartPos()!=null) {
                    startPos = Integer.parseInt(listHolderActionForm.getNavigateStartPos());
                }
                D4wExeManListLoadHelper listHelper = 
                	new D4wExeManListLoadHelper(WebContext.getInstance(request), request);

                // A new D4wExeManListActionForm is passed to the helper, and the cast below
                // depends on the helper returning a form of that type.
                listForm = listHelper.getSessionActionForm(request, 
                    new D4wExeManListActionForm(), form);
                D4wExeManListActionForm fileListForm = (D4wExeManListActionForm)listForm;

                // This one folder object is passed to parent-folder handling, item loading, path
                // navigation and pull-down creation.
                FolderObjectClientBean profile = listHelper.getFolderObject(sessionController, fileListForm);
                listHelper.handleParentFolder(sessionController, fileListForm, profile);
                DefaultFileListItemContainer[]itemContainer = 
                	listHelper.getItemContainerFromFolder(sessionController, profile, 
                			fileListForm.getDisplayIdentifier());
                PathHelper pathHelper = new PathHelper();
                ArrayList naviList = pathHelper.generatePathNavigation(fileListForm.getChainId(), 
                		sessionController, profile, request,
                		fileListForm.getStartFolderId());
                fileListForm.setPathNavigation(naviList);
                ArrayList itemList = 
                	listHelper.getItemList(fileListForm.getChainId(), itemContainer, 0);
                fileListForm.setItemList(itemList);
                // The header is built before the sort steps, and it names "extension" as its sort
                // attribute.
                listForm.setListHeader(createFileListHeader(listForm));
                
                reSetSortAttribute(listForm, sessionController);
                listHelper.sortList(listForm);
                listHelper.sortFolderList(listForm);
                // A null item list counts as zero items, so an empty folder still gets list
                // navigation built from startPos and 0.
                int subItemsCount=(itemList==null)?0:itemList.size(); 
            	listHelper.createListNavigation(startPos, subItemsCount, listForm);
            	listHelper.findStartPosition(fileListForm);
                listHelper.createPullDownMenu(request, listForm, profile.getAreaName(), profile);
                // Records this action's mapping name on the form; the profile list uses the same
                // forward but stores its own name.
                listForm.setLoadAction("d4wExeManExtensionListLoadAction");
                actionForward = mapping.findForward("showD4wExeManList");                    
            }
            
            return actionForward;

        } catch (Exception e) {
			// Any exception is only printed, and the method returns null instead of a forward.
			e.printStackTrace(System.err);
	    }
		return null;
    }


    /**
     * Builds four columns: extension (width "200", the default sort attribute), command ("50%"),
     * description ("40%") and date ("100"). The last constructor flag is true only for extension
     * and date.
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        ListHeaderTitleBean headerTitle;

        headerTitle = new ListHeaderTitleBean(headerBean, "extension",
            "valdator.d4w.exeman.list.header.Extension", true, "200", "left", true);
        headerBean.setSortAttribute("extension");
        alH.add(headerTitle);
      
        alH.add(new ListHeaderTitleBean(headerBean, "command",
            	"valdator.d4w.exeman.list.header.Command", true, "50%", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "description",
        	"valdator.d4w.exeman.list.header.Description", true, "40%", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "date",
            "valdator.d4w.exeman.list.header.Date", true, "100", "left", true));

        headerBean.setHeaderTitleBeans(alH);
        return headerBean;
    }

}
