/*
 * Holds one email address together with flags marking it as the default address and as the last
 * entry, set and read through plain accessors.
 */
package valdator.desk4web.address.viewmasks.beans;

/**
 * Bean for storing email information.
 */
public class AddressEmailBean
{

    private String email = null;
    /**
     * Read by AddressEmailSortComparator to move the default address to the front.
     */
    private boolean defaultEmail = false;
    private boolean isLast = false;

    public AddressEmailBean()
    {

    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public boolean getDefaultEmail()
    {
        return defaultEmail;
    }

    public void setDefaultEmail(boolean defaultEmail)
    {
        this.defaultEmail = defaultEmail;
    }

    public boolean getIsLast()
    {
        return isLast;
    }

    public void setIsLast(boolean isLast)
    {
        this.isLast = isLast;
    }

}
