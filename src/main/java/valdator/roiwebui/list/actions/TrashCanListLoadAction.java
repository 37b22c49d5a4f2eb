/*
 * Struts action that loads the trash-can list page. After a session-timeout check, it looks up the
 * global object at "/valdator/roi/Administration/TrashCan" and stores its id on the holder form.
 * It then restores the list form through TrashCanListLoadHelper, and fills, sorts and pages the
 * items before forwarding to "showResult". When the helper reports an active filter, the total
 * object count is also copied onto the form. The step order matches the session-info action, and
 * any exception is printed to standard error with a null forward as the result.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.TrashCanListActionForm;
import valdator.roiwebui.list.actionforms.TrashCanListHolderActionForm;
import valdator.roiwebui.list.common.TrashCanItemContainer;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.TrashCanListLoadHelper;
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

public class TrashCanListLoadAction extends BaseListLoadAction
{

    /**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
        try
		{
	        RoiWebUILogin login = RoiWebUILogin.getInstance(request);
	        // A non-null forward from checkSessionTimeOut is returned as is and skips the whole
	        // load; only null lets the list be built.
	        ActionForward actionForward = login.checkSessionTimeOut( mapping );
	        BaseListActionForm listForm = null;
	        if( actionForward == null  )
	        {
				SessionController sessionController = login.getSessionController();
	            BaseListHolderActionForm holderForm =
	            	(BaseListHolderActionForm) form;
	            // The offset stays 0 without a start position on the form; a non-numeric value
	            // throws in parseInt and ends in the catch below.
	            int startPos = 0;
	            if (holderForm.getNavigateStartPos() != null)
	            {
	                startPos = Integer.parseInt(holderForm.getNavigateStartPos());
	            }
	            // The form is cast to the trash-can holder type so the folder id can be stored on
	            // it. The path lookup runs on every load, and its id is stored as a string; a
	            // failing lookup aborts the load through the catch below.
	            TrashCanListHolderActionForm listHolderActionForm =
	            	(TrashCanListHolderActionForm) form;

	            // Save the trash can folder id
	            listHolderActionForm.setFolderId( sessionController.findGlobalObjectByPath("/valdator/roi/Administration/TrashCan").getId().toString());

	            TrashCanListLoadHelper listHelper = new TrashCanListLoadHelper( WebContext.getInstance( request ),request);
	            // The form returned by getSessionActionForm, not necessarily the fresh instance
	            // passed in, is the one filled and cast below.
	            listForm = listHelper.getSessionActionForm( request, new TrashCanListActionForm(), form );
	            TrashCanListActionForm trashCanListForm = (TrashCanListActionForm)listForm;


	            listHelper.generateFilterArrays( trashCanListForm );

	            TrashCanItemContainer[] itemContainer = listHelper.getItemContainer( listForm );
	            ArrayList itemList = listHelper.getItemList( trashCanListForm.getChainId(), itemContainer, 0 );
	            listForm.setItemList(itemList);
	            // The header is set before reSetSortAttribute and sortList so both act on a form
	            // that already has it, with "name" as the header's default sort attribute.
	            listForm.setListHeader( createFileListHeader( listForm ) );
	            reSetSortAttribute( listForm, sessionController);
	            listHelper.sortList(listForm);

                // The total count is written only while a filter is active, stored as a string (42
                // becomes "42"); otherwise it is left unchanged here.
                if (listHelper.getFilterActive())
                {
                    trashCanListForm.setTotalObjectsCount("" + listHelper.getTotalObjectsCount());
                }
                // A null item list counts as zero items, so navigation is still built, for example
                // as (0, 0) on an empty trash can.
                int subItemsCount = ( itemList == null) ? 0 : itemList.size();

	            listHelper.createListNavigation( startPos, subItemsCount, listForm );
	            listHelper.createPullDownMenu(request, listForm,"TrashCan",null);
	            listForm.setLoadAction("trashCanListLoadAction");

	            actionForward = mapping.findForward("showResult");
	        }

	        return( actionForward );
		}
		catch( Exception e )
		{
			// Any exception from the lookup, the helper calls or the casts is printed to standard
			// error, and a null forward is returned.
			e.printStackTrace( System.err );
			return( null );
		}

    }

    /**
     * Builds the trash-can header. "name" comes first; it is the header's sort attribute and the
     * only column whose last boolean is true. Next come whatever columns createAdminListRows adds
     * for this form, then the restore icon, path, modifier, dates and size columns. Among the
     * columns listed here, "restoreIcon" is the only one whose first boolean is false, and "size"
     * is the only right-aligned one. Widths mix percentages with bare numbers.
     */
    protected ListHeaderBean createFileListHeader( BaseListActionForm listForm )
	{
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        ListHeaderTitleBean headerTitle =
        (
	        new ListHeaderTitleBean
		        ( headerBean,
		          "name",
		          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.Name",
		           true, "40%", "left", true )
        );
        headerBean.setSortAttribute("name");
        alH.add( headerTitle );
		// The admin columns land directly after "name" because this call comes between that column
		// and "restoreIcon"; which columns are added is decided by the helper from the form.
		BaseListLoadHelper.createAdminListRows( listForm, alH, headerBean );
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "restoreIcon",
	          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.RestoreIcon",
	           false, "10", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "path",
	          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.Path",
	           true, "40%", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "lastModifier",
	          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.LastModifier",
	           true, "20%", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "expirationDate",
	          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.ExpirationDate",
	           true, "100", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "updateDate",
	          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.UpdateDate",
	           true, "100", "left", false
	        )

		);
    	alH.add
    	(
    		new ListHeaderTitleBean
    		( headerBean,
	          "size",
	          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.Size",
	           true, "60", "right", false
	        )
	    );
    	alH.add
    	(
    		new ListHeaderTitleBean
    		( headerBean,
	          "date",
	          "VALDATOR.ROIWEBUI.TRASHCANLIST.HEADER.Date",
	           true, "100", "left", false
	        )
	    );

        headerBean.setHeaderTitleBeans( alH );
        return( headerBean );
    }



}
