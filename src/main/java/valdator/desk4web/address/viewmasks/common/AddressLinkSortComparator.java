/*
 * Orders AddressLinkBeans so that default links come before non-default ones.
 */
package valdator.desk4web.address.viewmasks.common;

import valdator.desk4web.address.viewmasks.beans.AddressLinkBean;

import java.util.Comparator;

/**
 * Comparator for sorting a list of AddressLinkBeans. The default link is always on first position.
 */
public class AddressLinkSortComparator implements Comparator
{

    public int compare(Object o1, Object o2)
    {
        AddressLinkBean linkBean1 = (AddressLinkBean) o1;
        AddressLinkBean linkBean2 = (AddressLinkBean) o2;

        int iRet = 0;

        try
        {
            // A default first bean yields -1 even when the second is also the default; otherwise a
            // default second bean yields 1, and two non-default links compare equal.
            if (linkBean1.getDefaultLink())
            {
                iRet = -1;
            } else if (linkBean2.getDefaultLink())
            {
                iRet = 1;
            } else
            {
                iRet = 0;
            }
        } catch (Exception e)
        {
            // A null bean lands here and compare returns 0; a wrong bean type already fails at the
            // casts, outside the try.
            e.printStackTrace(System.err);
        }

        return iRet;
    }
}
