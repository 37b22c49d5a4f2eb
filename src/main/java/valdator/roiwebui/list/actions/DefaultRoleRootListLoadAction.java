package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.common.RoleItemContainer;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.DefaultRoleRootListLoadHelper;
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
public class DefaultRoleRootListLoadAction extends DefaultRoleListLoadAction
{
    private  DefaultRoleListHolderActionForm listHolderActionForm = null;
	

    /**
     * Follows the parent's execute, with four differences: it uses the root helper, leaves
     * orderIds unset, calls findStartPosition after paging, and chooses "RoleAdmin" for a
     * CustomAclObjectClientBean.
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        try
        {
            /*
             * ROI Session Handling
             * --------------------------------------------------
             */
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);

            ActionForward actionForward = login.checkSessionTimeOut(mapping);

            BaseListActionForm listForm = null;
            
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

                // A missing start position means the first page. A non-numeric value throws, which
                // ends in the catch and returns null.
                if (holderForm.getNavigateStartPos() != null)
                    startPos = Integer.parseInt(holderForm.getNavigateStartPos());

                
                /*
                 * Get the ActionForm Objects
                 */
                //get this chain's form object
                DefaultRoleListHolderActionForm listHolderActionForm = (DefaultRoleListHolderActionForm) form;
                DefaultRoleRootListLoadHelper listHelper = new DefaultRoleRootListLoadHelper(WebContext.getInstance(request), request );

                //insert new File list object or get existant object out of session
                listForm = listHelper.getSessionActionForm(request, new DefaultRoleListActionForm(),form);
                DefaultRoleListActionForm roleListForm = (DefaultRoleListActionForm)listForm;

                // Here the helper's folder is typed as FolderObjectClientBean, unlike the
                // GlobalObjectClientBean in the parent action.
                FolderObjectClientBean folder = listHelper.getFolderObject(sessionController, roleListForm);

                //check whether the folder id has been changed and we need to show its parent folder
                listHelper.handleParentFolder( sessionController, roleListForm, folder );
                
                // Read after handleParentFolder, so it uses the folder id as that call left it on
                // the form.
                GlobalObjectClientBean roleOrFolder = sessionController.getGlobalObjectById( new Long(roleListForm.getFolderId()));

                //get the list of roles and folders for this folder
                RoleItemContainer[] itemContainer = listHelper.getItemContainer(sessionController, roleOrFolder,roleListForm.getDisplayIdentifier());

                /*
                 * create path navigation
                 */
                    //the new path navigation is created and saved in the chain form
                PathHelper pathHelper = new PathHelper();
                ArrayList naviList = pathHelper.generatePathNavigation(roleListForm.getChainId(),
                                    									sessionController, folder, request, roleListForm.getStartFolderId());
                roleListForm.setPathNavigation(naviList);
                
                
                /*
                 * Generate objectList for this folder
                 */
                ArrayList itemList = listHelper.getItemList(roleListForm.getChainId(), itemContainer, 0);
                // No orderId numbering is done here; the default sort is by name.
                listForm.setItemList(itemList);
                
				
                // The header is built before sorting because it sets the default sort attribute,
                // name.
                listForm.setListHeader(createFileListHeader(listForm));

                reSetSortAttribute(listForm, sessionController);

                listHelper.sortList(listForm);

                listHelper.sortFolderList(listForm);

                /*
                 * paging
                 */
                int subItemsCount = itemList == null ? 0 : itemList.size();
                
                // findStartPosition runs after this, on the form this call has just updated.
                listHelper.createListNavigation(startPos, subItemsCount, listForm);
                    
                //check whether we have to find a start folder
                listHelper.findStartPosition( roleListForm );

                /*
                 * pull down menu for list
                 */

                String areaName = "RoleRoot";
                // Only a custom ACL object switches the menu area to "RoleAdmin"; any other object
                // keeps "RoleRoot".
                if( roleOrFolder instanceof CustomAclObjectClientBean )
                    areaName = "RoleAdmin";
                listHelper.createPullDownMenu(request, listForm, areaName, roleOrFolder);

                listForm.setLoadAction("roleListLoadAction");

                //send to fileList page
                actionForward = mapping.findForward("showRoleList");

            }
            return actionForward;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            // On any exception the trace is printed and null is returned.
            return null;
        }
    }
    
    
    /* (non-Javadoc)
     * @see valdator.roiwebui.list.actions.BaseListLoadAction#createFileListHeader(valdator.roiwebui.list.actionforms.BaseListActionForm)
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
    {
    	// The column list is built as: name, then the admin columns added by the helper, then
    	// description and date.
    	ListHeaderBean headerBean = new ListHeaderBean();
    	
    	ArrayList alH = new ArrayList();
    	ListHeaderTitleBean headerTitleBean = null;

        /*
         * the sort-column-id is necessary for sorting and marking the active sort column. 
         * the names have to be identical to the object's attributes, because the sort algorithms are using 
         * attribute-specific getter methods of the class.
         * 
         * if there's no sort-column-id, no sorting is done.
         */
    		
    	headerTitleBean = new ListHeaderTitleBean(headerBean, "name", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Name", true, "50%", "left", true);
    	// name is the default sort here, unlike orderId in the role list.
    	headerBean.setSortAttribute("name");
    	alH.add(headerTitleBean);
    	
    	
    	// The helper appends its columns to alH at this point, after name and before description.
    	BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

    	headerTitleBean = new ListHeaderTitleBean(headerBean, "description", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Description", true, "50%", "left", false);
    	alH.add(headerTitleBean);

    	headerTitleBean = new ListHeaderTitleBean(headerBean, "date", "VALDATOR.ROIWEBUI.ROLELIST.HEADER.Date", true, "100", "left", true);
    	alH.add(headerTitleBean);

    	headerBean.setHeaderTitleBeans(alH);

    	return headerBean;
    }

}
