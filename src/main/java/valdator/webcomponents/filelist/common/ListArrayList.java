package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

/**
 * The entries of a list, with the page that is shown. The entries of the shown page get their
 * display values filled when the page is asked for.
 */
public class ListArrayList extends ArrayList
{
    protected transient WebContext webContext = null;

    protected int displayCount = 20;

    private int position = 0;

    private ListNavigationBean listNavigation = null;

    public ListArrayList(WebContext webContext, int displayCount)
    {
        this.webContext = webContext;
        this.displayCount = displayCount < 1 ? 1 : displayCount;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Shows the page that holds the entry at the position.
     */
    public void setPosition(int position)
    {
        this.position = position < 0 ? 0 : position;
    }

    public int getDisplayCount()
    {
        return displayCount;
    }

    public ListNavigationBean getListNavigation()
    {
        return listNavigation;
    }

    public void setListNavigation(ListNavigationBean listNavigation)
    {
        this.listNavigation = listNavigation;
    }

    /**
     * First entry of the shown page.
     */
    public int getPageStart()
    {
        return (position / displayCount) * displayCount;
    }

    /**
     * The entries of the shown page, each filled by its display controller.
     */
    public ArrayList getDisplayList() throws Exception
    {
        ArrayList page = new ArrayList();
        int end = Math.min(getPageStart() + displayCount, size());
        for (int i = getPageStart(); i < end; i++)
        {
            ListEntryBean entryBean = (ListEntryBean) get(i);
            if (entryBean != null)
            {
                if (entryBean.getDisplayController() != null)
                {
                    entryBean.getDisplayController().fillEntryBean(webContext, entryBean);
                }
                page.add(entryBean);
            }
        }
        return page;
    }
}
