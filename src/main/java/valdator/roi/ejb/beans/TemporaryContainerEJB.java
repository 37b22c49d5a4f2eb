/*
 * Stateful session bean that holds a single string identifier. setIdentifier stores it, and
 * getIdentifier returns it after a pause of about 10 ms.
 */
package valdator.roi.ejb.beans;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class TemporaryContainerEJB implements SessionBean
{
    private javax.ejb.SessionContext context;
    private String identifier;

    public TemporaryContainerEJB()
    {
        super();
    }

    public void ejbCreate()
    {
    }

    public void ejbPassivate()
    {
        context = null;
    }

    public void ejbActivate()
    {
    }

    public void ejbRemove()
    {
        context = null;
    }

    public void setSessionContext(SessionContext sessionContext)
    {
        context = sessionContext;
    }

    public String getIdentifier() throws RemoteException, Exception
    {
        try
        {
            System.err.println("TemporaryContainerEJB.getIdentifier seeep 10 ms");
            // sleep is static and always pauses the calling thread. Any exception, including an
            // interrupt, is ignored, so the identifier is still returned.
            Thread.currentThread().sleep(10);
        }
        catch (Exception e)
        {
        }

        return identifier;
    }

    public void setIdentifier(String newIdentifier) throws RemoteException, Exception
    {
        identifier = newIdentifier;
    }
}
