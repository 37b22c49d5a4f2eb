package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Keeps the list forms of the session, one per browser window, so that paging, sorting and
 * repeated loads of a window work on the same list.
 */
public class ListHolderHelper
{
    /**
     * Window id used when a request names no window.
     */
    public static final String DEFAULT_WINDOW = "DEFAULT";

    private HttpSession session = null;

    public ListHolderHelper(HttpServletRequest request)
    {
        session = WebSessionHelper.getSession(request);
    }

    /**
     * The holder of the window; with create true a missing holder is made. Every call counts as
     * an access of the window.
     */
    public ListHolder getWindowForm(String windowId, boolean create)
    {
        if (windowId == null || windowId.length() == 0)
        {
            windowId = DEFAULT_WINDOW;
        }
        synchronized (session)
        {
            Hashtable holders = (Hashtable) session.getAttribute(ListHolderHelper.class.getName());
            if (holders == null)
            {
                holders = new Hashtable();
                session.setAttribute(ListHolderHelper.class.getName(), holders);
            }
            ListHolder listHolder = (ListHolder) holders.get(windowId);
            if (listHolder == null && create)
            {
                listHolder = new ListHolder(windowId);
                holders.put(windowId, listHolder);
            }
            if (listHolder != null)
            {
                listHolder.touch();
            }
            return listHolder;
        }
    }

    /**
     * The list form of the holder form's window. A new form (not null) takes the place of a
     * stored form of another class; a stored form of the same class is kept, so a list that is
     * loaded again is not built twice. With no new form the stored one is returned, or null.
     * The form is also remembered in the holder form.
     */
    public ListActionForm getSessionActionForm(ListHolderActionForm holderForm, ListActionForm newForm)
    {
        ListHolder listHolder = getWindowForm(holderForm.getWindowId(), true);
        ListActionForm listForm = listHolder.getListActionForm();
        if (newForm != null && (listForm == null || listForm.getClass() != newForm.getClass()))
        {
            listForm = newForm;
            listHolder.setListActionForm(listForm);
        }
        if (listForm != null)
        {
            listForm.setHttpSession(session);
        }
        holderForm.setStoredListActionForm(listForm);
        return listForm;
    }
}
