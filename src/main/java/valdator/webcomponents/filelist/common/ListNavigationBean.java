package valdator.webcomponents.filelist.common;

import java.io.Serializable;

/**
 * The paging of a list: which entry the shown page starts with, how many entries a page has and
 * how many entries there are.
 */
public class ListNavigationBean implements Serializable
{
    public static final String FIRST = "first";

    public static final String PREVIOUS = "previous";

    public static final String NEXT = "next";

    public static final String LAST = "last";

    private int startPosition = 0;

    private int displayCount = 1;

    private int itemCount = 0;

    /**
     * @param startPosition first entry of the shown page; moved to the start of its page
     * @param displayCount entries per page, at least 1
     * @param itemCount number of entries
     */
    public ListNavigationBean(int startPosition, int displayCount, int itemCount)
    {
        this.displayCount = displayCount < 1 ? 1 : displayCount;
        this.itemCount = itemCount < 0 ? 0 : itemCount;
        setStartPosition(startPosition);
    }

    public int getStartPosition()
    {
        return startPosition;
    }

    /**
     * Shows the page that holds the entry at the position; positions past the end show the last
     * page.
     */
    public void setStartPosition(int position)
    {
        if (position > getLastPosition())
        {
            position = getLastPosition();
        }
        if (position < 0)
        {
            position = 0;
        }
        startPosition = (position / displayCount) * displayCount;
    }

    /**
     * Number of the first entry of the shown page, counted from 1.
     */
    public int getDisplayStartPosition()
    {
        return startPosition + 1;
    }

    /**
     * Number of the last entry of the shown page, counted from 1 (0 for an empty list).
     */
    public int getEndPosition()
    {
        return Math.min(startPosition + displayCount, itemCount);
    }

    public int getDisplayCount()
    {
        return displayCount;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    /**
     * Start of the last page.
     */
    public int getLastPosition()
    {
        return itemCount == 0 ? 0 : ((itemCount - 1) / displayCount) * displayCount;
    }

    public int getPageCount()
    {
        return itemCount == 0 ? 1 : (itemCount + displayCount - 1) / displayCount;
    }

    /**
     * Number of the shown page, counted from 1.
     */
    public int getActualPage()
    {
        return startPosition / displayCount + 1;
    }

    public boolean getHasPrevious()
    {
        return startPosition > 0;
    }

    public boolean getHasNext()
    {
        return startPosition < getLastPosition();
    }

    /**
     * The start of the page that a navigation request asks for: "first", "previous", "next",
     * "last" or the number of an entry. Anything else keeps the shown page.
     */
    public int getNavigatePosition(String navigate)
    {
        int position = startPosition;
        if (navigate == null)
        {
            return position;
        }
        if (navigate.equals(FIRST))
        {
            position = 0;
        }
        else if (navigate.equals(PREVIOUS))
        {
            position = startPosition - displayCount;
        }
        else if (navigate.equals(NEXT))
        {
            position = startPosition + displayCount;
        }
        else if (navigate.equals(LAST))
        {
            position = getLastPosition();
        }
        else
        {
            try
            {
                position = Integer.parseInt(navigate.trim());
            }
            catch (NumberFormatException e)
            {
            }
        }
        if (position > getLastPosition())
        {
            position = getLastPosition();
        }
        if (position < 0)
        {
            position = 0;
        }
        return (position / displayCount) * displayCount;
    }
}
