package valdator.desk4web.address.common;

import valdator.desk4web.address.beans.AddressPhoneBean;

import java.util.Comparator;

/**
 * 
 * Comparator-class to sort a vector containing
 * <code>AddressPhoneBean</code>-objects.<br>
 *
 */
public class AddressPhoneBundleSortComparator implements Comparator
{
	/**
	 * compare-method for the Comparator-interface.<br>
	 * This method sorts <code>AddressPhoneBean</code>-objects
	 * in a vector. First <code>AddressPhoneBean</code>-object
	 * is the object marked as default-number.
	 * 
	 * @param o1
	 * @param o2
	 * @return lower than 0 if o1 is the default-number, higher than 0 if only o2 is, otherwise 0.
	 */
    public int compare(Object o1,Object o2)
    {
    	AddressPhoneBean phoneBean1 = (AddressPhoneBean)o1;
    	AddressPhoneBean phoneBean2 = (AddressPhoneBean)o2;
    	int iRet = 0;
    	try
    	{
    		// A default number sorts before the others. Two non-default numbers compare equal, so
    		// a stable sort keeps their existing order. On any exception the pair is treated as
    		// equal.
    		if(phoneBean1.getDefaultNumber())
    		{
    			iRet = -1;
    		}
    		else if(phoneBean2.getDefaultNumber())
    		{
    			iRet = 1;
    		}
    		else
    		{
    			iRet = 0;
    		}
    	}catch(Exception e)
    	{
    		e.printStackTrace(System.err);
    	}
    	return iRet;
    }
}
