/*
 * Builds the role list page for one folder or access control list and forwards to the
 * "showRoleList" view, unless the session has timed out. It gets the list form held in the session
 * through DefaultRoleListLoadHelper and resolves the folder from it. It then loads the folder's
 * role items, builds path navigation, and numbers the access control entries by their position.
 * Finally it attaches a column header, sorts, pages and adds a pull-down menu. The move,
 * navigation and save actions in this package read the session list form back, and the move action
 * relies on the orderId numbering set here.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.common.RoleItemContainer;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
import valdator.roiwebui.list.loadhelper.DefaultRoleListLoadHelper;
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
 * Action to load the list of roles and folders
 */
public class DefaultRoleListLoadAction extends BaseListLoadAction
{

    /**
     * Returns the timeout forward unchanged when the session has expired, "showRoleList" after a
     * full load, and null when any exception escapes; Struts treats a null forward as a response
     * that needs no further forwarding.
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        BaseListActionForm listForm = null;

        try
        {
            /*
             * ROI Session Handling
             * --------------------------------------------------
             */
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);

            // A non-null forward means the session timed out, so none of the loading below runs
            // and that forward is returned as is.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);

            if (actionForward == null)
            {
                SessionController sessionController = login.getSessionController();

                /*
                 * Read Request Parameters
                 *--------------------------------------------------
                 */

                BaseListHolderActionForm holderForm = (BaseListHolderActionForm) form;

                //get parameters
                int startPos = 0;

                // A missing start position means the first page (0); a non-numeric value throws
                // NumberFormatException, which the outer catch turns into a null forward.
                if (holderForm.getNavigateStartPos() != null)
                    startPos = Integer.parseInt(holderForm.getNavigateStartPos());

                
                /*
                 * Get the ActionForm Objects
                 */
                //get this chain's form object
                DefaultRoleListHolderActionForm listHolderActionForm = (DefaultRoleListHolderActionForm) form;
                DefaultRoleListLoadHelper listHelper = new DefaultRoleListLoadHelper(WebContext.getInstance(request), request );
                //insert new File list object or get existant object out of session
                listForm = listHelper.getSessionActionForm(request, new DefaultRoleListActionForm(),form);
                // The cast relies on the helper handing back a DefaultRoleListActionForm, the type
                // of the template passed in.
                DefaultRoleListActionForm roleListForm = (DefaultRoleListActionForm)listForm;

                GlobalObjectClientBean folder = listHelper.getFolderObject(sessionController, roleListForm);

                //check whether the folder id has been changed and we need to show its parent folder
                listHelper.handleParentFolder( sessionController, roleListForm, folder );
                
                // The object is looked up only after handleParentFolder, so any change that call
                // makes to the form's folder id is what gets loaded here; a folder id with no
                // object yields a roleOrFolder that fails the instanceof test below.
                GlobalObjectClientBean roleOrFolder = sessionController.getGlobalObjectById( new Long(roleListForm.getFolderId()));

                //get the list of roles and folders for this folder
                RoleItemContainer[] itemContainer = listHelper.getItemContainer(sessionController, roleOrFolder,roleListForm.getDisplayIdentifier());

                /*
                 * create path navigation
                 */
                //the new path navigation is created and saved in the chain form
                PathHelper pathHelper = new PathHelper();
                // Path navigation is built from the folder resolved by the helper, not from
                // roleOrFolder, and is stored on the session form for the page.
                ArrayList naviList = pathHelper.generatePathNavigation(roleListForm.getChainId(),
                					     				sessionController, folder, request, roleListForm.getStartFolderId());
                roleListForm.setPathNavigation(naviList);
                
                
                /*
                 * Generate objectList for this folder
                 */
                ArrayList itemList = listHelper.getItemList(roleListForm.getChainId(), itemContainer,0);
                //go over all items
                int len = itemList.size();
                // Each access control entry gets its index in the unsorted item list as orderId,
                // while other items keep theirs; for example [folder, entry, entry] numbers the
                // entries 1 and 2. The move action swaps exactly these index values.
                for (int i=0;i<len;i++) {
                	//if it's a access control entry object
                	if (itemList.get(i) instanceof AccessControlEntryObjectEntryBean)
                	    ((AccessControlEntryObjectEntryBean)itemList.get(i)).setOrderId(i);
                }
                
                listForm.setItemList(itemList);
                // The header, whose default sort attribute is orderId, is attached before the sort
                // calls below so they find the column definitions on the form.
                listForm.setListHeader(createFileListHeader(listForm));
                
                reSetSortAttribute(listForm, sessionController);
                
                // Sorting runs after numbering, so a sort by orderId keeps entries in load order
                // until the move action swaps two of them.
                listHelper.sortList(listForm);

                listHelper.sortFolderList(listForm);

                /*
                 * paging
                 */
                int subItemsCount = itemList == null ? 0 : itemList.size();
                
                // Paging is computed from the requested start position and the total item count,
                // after sorting so pages cut the sorted order.
                listHelper.createListNavigation(startPos, subItemsCount, listForm);
                    
                /*
                 * pull down menu for list
                 */

                String areaName = "RoleRoot";
                // The menu area is "RoleAdmin" when the loaded object is an access control list
                // and "RoleRoot" for anything else, including a folder.
                if( roleOrFolder instanceof AccessControlListObjectClientBean )
                    areaName = "RoleAdmin";
                listHelper.createPullDownMenu(request, listForm, areaName, roleOrFolder);

                // The load action name is stored on the session form together with the list it
                // produced.
                listForm.setLoadAction("roleListLoadAction");

                //send to fileList page
                actionForward = mapping.findForward("showRoleList");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Any failure is only printed to standard error; the caller receives no forward.
            e.printStackTrace(System.err);
            return null;
        }
    }
    
    /* (non-Javadoc)
     * @see valdator.roiwebui.list.actions.BaseListLoadAction#createFileListHeader(valdator.roiwebui.list.actionforms.BaseListActionForm)
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
    {
    	// Builds a fixed list of ten columns for entries: order, revoked, the four permission
    	// bundles (read, protected, write, all), name, full name, description and date.
    	ListHeaderBean headerBean = new ListHeaderBean();
    	
    	ArrayList alH = new ArrayList();
    	ListHeaderTitleBean headerTitle;

        /*
         * the sort-column-id is necessary for sorting and marking the active sort column. 
         * the names have to be identical to the object's attributes, because the sort algorithms are using 
         * attribute-specific getter methods of the class.
         * 
         * if there's no sort-column-id, no sorting is done.
         */ 
    	
    	headerTitle = new ListHeaderTitleBean(headerBean, "orderId", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.SortId", false, "40", "left", false);
    	// orderId is the default sort attribute and must match the entry property set in execute,
    	// because sorting calls the getter named by this attribute.
    	headerBean.setSortAttribute("orderId");
    	alH.add(headerTitle);
    	
    	headerTitle = new ListHeaderTitleBean(headerBean, "revoked", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Revoked", false, "40", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "pbRead", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Read", false, "40", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "pbProtected", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Protected", false, "40", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "pbWrite", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Write", false, "40", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "pbAll", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.All", false, "40", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "name", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Name", false, "20%", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "fullname", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Fullname", false, "30%", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "description", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Description", false, "50%", "left", false);
    	alH.add(headerTitle);

    	headerTitle = new ListHeaderTitleBean(headerBean, "date", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Date", false, "100", "left", false);
    	alH.add(headerTitle);

    	// The columns take effect only once the list is set on the header bean; the order of
    	// additions is the display order.
    	headerBean.setHeaderTitleBeans(alH);

    	return headerBean;
    }
}
