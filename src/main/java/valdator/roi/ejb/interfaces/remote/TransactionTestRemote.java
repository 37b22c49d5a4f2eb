/*
 * Remote EJB interface with two transaction test entry points; the nested one takes a JDBC
 * Connection from the caller.
 */
package valdator.roi.ejb.interfaces.remote;

import java.rmi.RemoteException;
import java.sql.Connection;

import javax.ejb.EJBObject;

public interface TransactionTestRemote extends EJBObject
{
    public void performTransactionTest() throws RemoteException, Exception;
    public void performNestedTransactionTest(Connection con) throws RemoteException, Exception;
}
