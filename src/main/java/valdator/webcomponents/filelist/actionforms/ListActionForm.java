package valdator.webcomponents.filelist.actionforms;

import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListNavigationBean;

import java.util.ArrayList;

import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;

/**
 * The form of a shown list, kept in the session: its entries, header, paging and sorting, and
 * the action that loads it again.
 */
public class ListActionForm extends ActionForm
{
    private ArrayList itemList = null;

    private ListHeaderBean listHeader = null;

    private ListNavigationBean navigationBean = null;

    private int navigatePosition = 0;

    private String sortAttribute = null;

    private String displayIdentifier = null;

    private String loadAction = null;

    private String windowId = null;

    private transient HttpSession httpSession = null;

    public ArrayList getItemList()
    {
        return itemList;
    }

    public void setItemList(ArrayList itemList)
    {
        this.itemList = itemList;
    }

    public ListHeaderBean getListHeader()
    {
        return listHeader;
    }

    public void setListHeader(ListHeaderBean listHeader)
    {
        this.listHeader = listHeader;
    }

    public ListNavigationBean getNavigationBean()
    {
        return navigationBean;
    }

    public void setNavigationBean(ListNavigationBean navigationBean)
    {
        this.navigationBean = navigationBean;
    }

    public int getNavigatePosition()
    {
        return navigatePosition;
    }

    public void setNavigatePosition(int navigatePosition)
    {
        this.navigatePosition = navigatePosition;
    }

    public String getSortAttribute()
    {
        return sortAttribute;
    }

    public void setSortAttribute(String sortAttribute)
    {
        this.sortAttribute = sortAttribute;
    }

    public String getDisplayIdentifier()
    {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier)
    {
        this.displayIdentifier = displayIdentifier;
    }

    public String getLoadAction()
    {
        return loadAction;
    }

    public void setLoadAction(String loadAction)
    {
        this.loadAction = loadAction;
    }

    public String getWindowId()
    {
        return windowId;
    }

    public void setWindowId(String windowId)
    {
        this.windowId = windowId;
    }

    public HttpSession getHttpSession()
    {
        return httpSession;
    }

    public void setHttpSession(HttpSession httpSession)
    {
        this.httpSession = httpSession;
    }
}
