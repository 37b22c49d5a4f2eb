/*
 * Orders AddressEmailBeans so that default addresses come before non-default ones.
 */
package valdator.desk4web.address.viewmasks.common;

import valdator.desk4web.address.viewmasks.beans.AddressEmailBean;

import java.util.Comparator;

/**
 * Comparator for sorting a list of AddressEmailBeans. The default email is always on first position.
 */
public class AddressEmailSortComparator implements Comparator
{

    public int compare(Object o1, Object o2)
    {
        AddressEmailBean emailBean1 = (AddressEmailBean) o1;
        AddressEmailBean emailBean2 = (AddressEmailBean) o2;

        int iRet = 0;

        try
        {
            // If the first bean is the default, the result is -1 whatever the second bean is; a
            // default second bean gives 1 only when the first is not the default, and two
            // non-default beans compare equal.
            if (emailBean1.getDefaultEmail())
            {
                iRet = -1;
            } else if (emailBean2.getDefaultEmail())
            {
                iRet = 1;
            } else
            {
                iRet = 0;
            }
        } catch (Exception e)
        {
            // A null bean throws inside the try, and compare then returns 0; a bean of the wrong
            // type fails at the casts above, outside the try.
            e.printStackTrace(System.err);
        }

        return iRet;
    }
}
