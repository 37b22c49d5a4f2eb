/*
 * Expands a semicolon-separated recipient string into single addresses and can join the result
 * back into one string. Each mailing-list entry is replaced by the addresses of that list.
 * generateToAddressesString calls generateToAddresses and joins its array, so both follow the same
 * splitting and expansion rules.
 */
package valdator.roiwebui.editmasks.mailobject.common;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.AddressMailingListHelperInterface;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailObjectHelper
{

    /**
     * Joins the expanded addresses with "; " and no trailing separator, e.g. {"a@x", "b@y"} gives
     * "a@x; b@y"; an empty array gives an empty string.
     */
    public String generateToAddressesString(String addressString, SessionController sessionController) throws Exception
    {
        String[] addressArr = generateToAddresses(addressString, sessionController);
        String seperator = "";
        StringBuffer addressStr = new StringBuffer();
        if (addressArr != null)
        {
            int len = addressArr.length;
            for (int i = 0; i < len; i++)
            {
                addressStr.append(seperator + addressArr[i]);
                if (seperator.length() == 0)
                    seperator = "; ";
            }
        }
        return addressStr.toString();
    }

    public String[] generateToAddresses(String addressString, SessionController sessionController) throws Exception
    {
        // addressString must not be null, since StringTokenizer throws NullPointerException on it;
        // consecutive semicolons yield no empty tokens, and tokens of blanks are trimmed to empty
        // and skipped below.
        StringTokenizer st = new StringTokenizer(addressString, ";");
        ArrayList addressList = new ArrayList();

        while (st.hasMoreTokens())
        {
            String singelAddress = st.nextToken().trim();
            if (singelAddress.length() > 0)
            {
                // mailing list addresses look like "name <...@id.list>"
                Pattern pattern = Pattern.compile(".*<.*@(\\d+)\\.list>");
                Matcher matcher = pattern.matcher(singelAddress);
                if (matcher.matches())
                {
                    // If the helper class is not on the classpath, the mailing-list entry is
                    // dropped and nothing is added in its place; any other reflection failure
                    // propagates to the caller.
                    try
                    {
                        Long id = new Long(matcher.group(1));
                        Class cls = Class.forName("valdator.desk4web.address.common.AddressMailingListHelper");
                        Constructor constructor = cls.getConstructor(sessionController.getClass());
                        AddressMailingListHelperInterface mlHelper = (AddressMailingListHelperInterface) constructor.newInstance(sessionController);
                        addressList.addAll(mlHelper.getAllMailAddressesWithNameFromMailingList(id));
                    }
                    catch (ClassNotFoundException e)
                    {
                        // do nothing
                    }
                }
                else
                {
                    addressList.add(singelAddress);
                }
            }
        }
        int len = addressList.size();
        String[] addresses = new String[len];
        for (int i = 0; i < len; i++)
        {
            // Every element is cast to String, so the mailing-list helper must return strings here
            // or a ClassCastException follows.
            addresses[i] = (String) addressList.get(i);
        }
        return addresses;
    }
}
