package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Names the caller (by its id) on whose behalf a credential is created or changed.
 */
public class CredentialCallerBean
                implements Serializable
{
    private String callerId = null;

    public CredentialCallerBean(String callerId)
    {
        this.callerId = callerId;
    }

    public String getCallerId()
    {
        return(callerId);
    }
}
