/*
 * Struts action that builds the session-info list page. It first runs a session-timeout check,
 * then restores the list form through SessionInfoListLoadHelper and fills it with item rows. It
 * attaches a column header built by createFileListHeader, applies sorting and paging, and forwards
 * to "showResult". The helper calls run in a fixed order: filter arrays are generated before items
 * are fetched, the header with its default sort attribute is set before reSetSortAttribute and
 * sortList, and navigation is built from the final item count. Any exception on the way is printed
 * to standard error and the action returns null instead of a forward.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.SessionInfoListActionForm;
import valdator.roiwebui.list.actionforms.SessionInfoListHolderActionForm;
import valdator.roiwebui.list.common.SessionInfoItemContainer;
import valdator.roiwebui.list.loadhelper.SessionInfoListLoadHelper;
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

public class SessionInfoListLoadAction extends BaseListLoadAction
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
	        // A non-null forward from checkSessionTimeOut is returned unchanged and skips all list
	        // building; only a null result lets the list be loaded.
	        ActionForward actionForward = login.checkSessionTimeOut( mapping );
	        BaseListActionForm listForm = null;
	        if( actionForward == null  )
	        {
				SessionController sessionController = login.getSessionController();
	            BaseListHolderActionForm holderForm =
	            	(BaseListHolderActionForm) form;
	            // The paging offset defaults to 0 when the form carries no start position. A
	            // non-numeric value makes parseInt throw, which ends in the catch below with a
	            // null forward.
	            int startPos = 0;
	            if (holderForm.getNavigateStartPos() != null)
	            {
	                startPos = Integer.parseInt(holderForm.getNavigateStartPos());
	            }
	            SessionInfoListHolderActionForm listHolderActionForm =
	            	(SessionInfoListHolderActionForm) form;

	            SessionInfoListLoadHelper listHelper = new SessionInfoListLoadHelper(WebContext.getInstance( request ),request);
	            // getSessionActionForm is given a fresh SessionInfoListActionForm and the
	            // submitted form. Whatever form it returns is the one used from here on, and it is
	            // cast back to SessionInfoListActionForm on the next line.
	            listForm = listHelper.getSessionActionForm( request, new SessionInfoListActionForm(), form );
	            SessionInfoListActionForm sessionInfoListForm = (SessionInfoListActionForm) listForm;
	            // Filter arrays are generated on the form before the item containers are fetched
	            // from the same form.
	            listHelper.generateFilterArrays(sessionInfoListForm);
	            SessionInfoItemContainer[] itemContainer = listHelper.getItemContainer( listForm );
	            ArrayList itemList = listHelper.getItemList( sessionInfoListForm.getChainId(), itemContainer, 0 );
	            listForm.setItemList(itemList);
	            // The header is attached before reSetSortAttribute and sortList, so both work on a
	            // form that already carries it. createFileListHeader marks "userName" as its
	            // default sort attribute.
	            listForm.setListHeader( createFileListHeader( listForm ) );
	            reSetSortAttribute( listForm, sessionController);
	            listHelper.sortList(listForm);

	            // A null item list counts as zero items, so navigation is still built for an empty
	            // page; for example, 35 items with startPos 20 are passed as (20, 35).
	            int subItemsCount = ( itemList == null) ? 0 : itemList.size();

	            listHelper.createListNavigation( startPos, subItemsCount, listForm );
	            listHelper.createPullDownMenu(request, listForm,"SessionInfo",null);
	            listForm.setLoadAction("sessionInfoListLoadAction");

	            actionForward = mapping.findForward("showResult");
	        }

	        return( actionForward );
		}
		catch( Exception e )
		{
			// Any failure in the steps above, including a wrong form type in the casts, is printed
			// to standard error and Struts receives a null forward.
			e.printStackTrace( System.err );
			return( null );
		}

    }

    /**
     * Builds the eight-column header for the session list. Each ListHeaderTitleBean takes the
     * owning header, a column property, a message key, a boolean, a width (a percentage such as
     * "20%" or a bare number such as "70"), an alignment and a second boolean. That second boolean
     * is true only for "userName", which is also set as the header's sort attribute. The columns
     * reach the header only through setHeaderTitleBeans at the end, in the order they were added.
     */
    protected ListHeaderBean createFileListHeader( BaseListActionForm listForm )
	{
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        ListHeaderTitleBean headerTitle =
        (
	        new ListHeaderTitleBean
		        ( headerBean,
		          "userName",
		          "VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.UserName",
		           true, "20%", "left", true )
        );
        headerBean.setSortAttribute("userName");
        alH.add( headerTitle );
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "modulInfo",
	          "VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.ModulInfo",
	           true, "20%", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "ip",
	          "VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.Ip",
	           true, "20%", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "mac",
	          "VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.Mac",
	           true, "20%", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "sessionId",
	          "VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.SessionId",
	           true, "70", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "lastAccessDate",
	          "VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.LastAccessDate",
	           true, "130", "left", false
	        )

		);
        alH.add
        (
            new ListHeaderTitleBean
	        ( headerBean,
	          "loginDate",
	          "VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.LoginDate",
	           true, "130", "left", false
	        )

		);
        alH.add(
        		new ListHeaderTitleBean(headerBean,
        								"clientInfo",
										"VALDATOR.ROIWEBUI.SESSIONINFOLIST.HEADER.ClientInfo",
										true,
										"20%",
										"left",
										false
        								)
        		);
        headerBean.setHeaderTitleBeans( alH );
        return( headerBean );
    }



}
