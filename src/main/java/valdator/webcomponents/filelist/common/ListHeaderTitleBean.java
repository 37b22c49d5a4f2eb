package valdator.webcomponents.filelist.common;

import java.io.Serializable;

/**
 * One column of a list header: the entry attribute it shows, its title key, whether the list can
 * be sorted by it, its width and alignment, and the direction it sorts in.
 */
public class ListHeaderTitleBean implements Serializable
{
    public static final int SORT_DIRECTION_ASC = 1;

    public static final int SORT_DIRECTION_DESC = 2;

    private ListHeaderBean headerBean = null;

    private String attribute = null;

    private String textKey = null;

    private boolean isSortable = false;

    private String width = null;

    private String align = null;

    private boolean noWrap = false;

    private int sortDirection = SORT_DIRECTION_ASC;

    public ListHeaderTitleBean(ListHeaderBean headerBean, String attribute, String textKey, boolean isSortable,
            String width, String align, boolean noWrap)
    {
        this.headerBean = headerBean;
        this.attribute = attribute;
        this.textKey = textKey;
        this.isSortable = isSortable;
        this.width = width;
        this.align = align;
        this.noWrap = noWrap;
    }

    public String getAttribute()
    {
        return attribute;
    }

    public String getTextKey()
    {
        return textKey;
    }

    public boolean getIsSortable()
    {
        return isSortable;
    }

    public String getWidth()
    {
        return width;
    }

    public String getAlign()
    {
        return align;
    }

    public boolean getNoWrap()
    {
        return noWrap;
    }

    /**
     * True when the list is sorted by this column.
     */
    public boolean getIsSorted()
    {
        return attribute != null && attribute.equals(headerBean.getSortAttribute());
    }

    public int getSortDirection()
    {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection)
    {
        this.sortDirection = sortDirection;
    }
}
