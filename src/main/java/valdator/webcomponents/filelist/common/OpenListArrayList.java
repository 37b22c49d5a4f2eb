package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A list whose entries are made from its source objects only when they are first needed, so a
 * long result costs only the pages that are looked at. It has one place per source object; an
 * object that gives no entry leaves its place empty (null).
 */
public class OpenListArrayList extends ListArrayList
{
    private ArrayList sourceList = null;

    private boolean[] isMade = null;

    private OpenListInfoBean openListInfoBean = null;

    public OpenListArrayList(WebContext webContext, ArrayList sourceList, int displayCount,
            OpenListInfoBean openListInfoBean)
    {
        super(webContext, displayCount);
        this.sourceList = sourceList == null ? new ArrayList() : sourceList;
        this.openListInfoBean = openListInfoBean;
        int len = this.sourceList.size();
        isMade = new boolean[len];
        for (int i = 0; i < len; i++)
        {
            super.add(null);
        }
    }

    /**
     * Makes the entry of one source object; returns null when the object is not listed.
     * Subclasses do the work.
     */
    public ListEntryBean getListEntry(Object sourceObject, OpenListInfoBean openListInfoBean)
    {
        return null;
    }

    /**
     * Makes the entries of the shown page, count entries from its start (the page of the list
     * navigation, where one is set).
     */
    public void preFill(int count)
    {
        int start = getListNavigation() != null ? getListNavigation().getStartPosition() : getPageStart();
        int end = Math.min(start + count, size());
        for (int i = start; i < end; i++)
        {
            get(i);
        }
    }

    public Object get(int index)
    {
        if (index >= 0 && index < isMade.length && !isMade[index])
        {
            isMade[index] = true;
            ListEntryBean entryBean = getListEntry(sourceList.get(index), openListInfoBean);
            if (entryBean != null && entryBean.getWebContext() == null)
            {
                entryBean.setWebContext(webContext);
            }
            super.set(index, entryBean);
        }
        return super.get(index);
    }

    public ArrayList getDisplayList() throws Exception
    {
        preFill(displayCount);
        return super.getDisplayList();
    }

    public Iterator iterator()
    {
        return new Iterator()
        {
            private int next = 0;

            public boolean hasNext()
            {
                return next < size();
            }

            public Object next()
            {
                if (next >= size())
                {
                    throw new NoSuchElementException();
                }
                return get(next++);
            }

            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        };
    }
}
