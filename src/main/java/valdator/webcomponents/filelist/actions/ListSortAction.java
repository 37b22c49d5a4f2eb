package valdator.webcomponents.filelist.actions;

import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListHolderHelper;
import valdator.webcomponents.filelist.common.ListNavigationBean;
import valdator.webcomponents.filelist.common.ListSortHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sorts the list of the window by the clicked column. Clicking the column the list is already
 * sorted by turns the direction round. Folders stay on top and the first page is shown.
 */
public class ListSortAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException
    {
        try
        {
            ListActionForm listForm = null;
            String sortAttribute = null;
            if (form instanceof ListActionForm)
            {
                listForm = (ListActionForm) form;
                sortAttribute = listForm.getSortAttribute();
            }
            else
            {
                ListHolderActionForm holderForm = (ListHolderActionForm) form;
                listForm = new ListHolderHelper(request).getSessionActionForm(holderForm, null);
                sortAttribute = holderForm.getSortAttribute();
            }
            if (listForm == null)
            {
                return mapping.findForward("listExpired");
            }
            sortList(listForm, sortAttribute);
            return mapping.findForward("showList");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            return mapping.findForward("listExpired");
        }
    }

    /**
     * Sorts the form's list by the attribute; a column that is not sortable leaves the list as
     * it is.
     */
    public static void sortList(ListActionForm listForm, String sortAttribute)
    {
        ListHeaderTitleBean titleBean = listForm.getListHeader().getSortedHeaderTitleBean(sortAttribute);
        if (titleBean == null || !titleBean.getIsSortable())
        {
            return;
        }
        if (sortAttribute.equals(listForm.getListHeader().getSortAttribute()))
        {
            titleBean.setSortDirection(titleBean.getSortDirection() == ListHeaderTitleBean.SORT_DIRECTION_DESC
                    ? ListHeaderTitleBean.SORT_DIRECTION_ASC : ListHeaderTitleBean.SORT_DIRECTION_DESC);
        }
        listForm.setSortAttribute(sortAttribute);
        listForm.getListHeader().setSortAttribute(sortAttribute);

        ListSortHelper sortHelper = new ListSortHelper();
        sortHelper.performSort(listForm.getItemList(), sortAttribute, titleBean.getSortDirection());
        sortHelper.performFolderSort(listForm.getItemList());

        listForm.setNavigatePosition(0);
        ListNavigationBean navigationBean = listForm.getNavigationBean();
        if (navigationBean != null)
        {
            navigationBean.setStartPosition(0);
        }
        if (listForm.getItemList() instanceof ListArrayList)
        {
            ((ListArrayList) listForm.getItemList()).setPosition(0);
        }
    }
}
