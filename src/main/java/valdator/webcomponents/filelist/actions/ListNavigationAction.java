package valdator.webcomponents.filelist.actions;

import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListHolderHelper;
import valdator.webcomponents.filelist.common.ListNavigationBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Turns the page of the window's list as the holder form's "navigate" asks.
 */
public class ListNavigationAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException
    {
        try
        {
            ListHolderActionForm holderForm = (ListHolderActionForm) form;
            ListActionForm listForm = new ListHolderHelper(request).getSessionActionForm(holderForm, null);
            if (listForm == null || listForm.getNavigationBean() == null)
            {
                return mapping.findForward("listExpired");
            }
            ListNavigationBean navigationBean = listForm.getNavigationBean();
            int position = navigationBean.getNavigatePosition(holderForm.getNavigate());
            navigationBean.setStartPosition(position);
            listForm.setNavigatePosition(position);
            if (listForm.getItemList() instanceof ListArrayList)
            {
                ((ListArrayList) listForm.getItemList()).setPosition(position);
            }
            return mapping.findForward("showList");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            return mapping.findForward("listExpired");
        }
    }
}
