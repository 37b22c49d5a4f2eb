/*
 * Simple holder for a sender address and a flag telling whether it is the default sender; the
 * address starts as null and the flag as false.
 */
package valdator.roiwebui.editmasks.mailobject.beans;

public class FromAddressBean
{

    private String fromAddress = null;

    private boolean defaultFromAddress = false;

    public String getFromAddress()
    {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress)
    {
        this.fromAddress = fromAddress;
    }

    public boolean getDefaultFromAddress()
    {
        return defaultFromAddress;
    }

    public void setDefaultFromAddress(boolean defaultFromAddress)
    {
        this.defaultFromAddress = defaultFromAddress;
    }
}
