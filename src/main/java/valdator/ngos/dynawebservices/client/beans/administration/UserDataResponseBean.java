package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of getActualUserData of NgOSAdministrationService: the real name of the logged-in user
 * (also when an alias logged in).
 */
public class UserDataResponseBean extends DynaGenericResponseBean
{
    private String userName = null;

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
