package valdator.webcomponents.filelist.common;

import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Sorts the entries of a list by one of their values.
 */
public class ListSortHelper
{
    /**
     * Sorts the list by the attribute. The value is the entry's bean property of that name, else
     * its named attribute. Texts compare without case, numbers and dates by value; entries
     * without a value come last in either direction. Equal entries keep their order.
     */
    public void performSort(ArrayList list, final String attribute, final int sortDirection)
    {
        if (list == null || attribute == null)
        {
            return;
        }
        Collections.sort(list, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                Comparable v1 = getSortValue(o1, attribute);
                Comparable v2 = getSortValue(o2, attribute);
                if (v1 == null || v2 == null)
                {
                    return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
                }
                int cmp;
                if (v1 instanceof String && v2 instanceof String)
                {
                    cmp = ((String) v1).compareToIgnoreCase((String) v2);
                }
                else if (v1.getClass() == v2.getClass())
                {
                    cmp = v1.compareTo(v2);
                }
                else
                {
                    cmp = v1.toString().compareToIgnoreCase(v2.toString());
                }
                return sortDirection == ListHeaderTitleBean.SORT_DIRECTION_DESC ? -cmp : cmp;
            }
        });
    }

    /**
     * Moves the folders to the top of the list; folders and other entries each keep their order.
     */
    public void performFolderSort(ArrayList list)
    {
        if (list == null)
        {
            return;
        }
        ArrayList folders = new ArrayList();
        ArrayList others = new ArrayList();
        int len = list.size();
        for (int i = 0; i < len; i++)
        {
            Object o = list.get(i);
            if (o instanceof ListEntryBean && ((ListEntryBean) o).getIsFolder())
            {
                folders.add(o);
            }
            else
            {
                others.add(o);
            }
        }
        for (int i = 0; i < folders.size(); i++)
        {
            list.set(i, folders.get(i));
        }
        for (int i = 0; i < others.size(); i++)
        {
            list.set(folders.size() + i, others.get(i));
        }
    }

    private Comparable getSortValue(Object entry, String attribute)
    {
        if (entry == null)
        {
            return null;
        }
        Object value = null;
        try
        {
            value = PropertyUtils.getProperty(entry, attribute);
        }
        catch (Exception e)
        {
            if (entry instanceof ListEntryBean)
            {
                value = ((ListEntryBean) entry).getAttribute(attribute);
            }
        }
        if (value instanceof Date || value instanceof Number || value instanceof String || value instanceof Boolean)
        {
            return (Comparable) value;
        }
        return value == null ? null : value.toString();
    }
}
