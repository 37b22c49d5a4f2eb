/*
 * Test session bean that writes two rows into TRANSACTIONTEST_T over one JDBC connection.
 * performTransactionTest gets the connection from the RoiMySql data source, creates a second
 * TransactionTest bean through its home, and passes it the connection. That bean inserts a row
 * through performNestedTransactionTest, and then the outer method inserts its own row on the same
 * connection. Errors in either step go to ExceptionUtils.handleException.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.interfaces.home.TransactionTestHome;
import valdator.roi.ejb.interfaces.remote.TransactionTestRemote;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

/**
 * Bean implementation class for Enterprise Bean: Transaction
 */
public class TransactionTestEJB implements SessionBean
{
    protected SessionContext context = null;

    public TransactionTestEJB()
    {
        super();
    }

    public void ejbCreate() throws RemoteException, CreateException
    {
    }

    public void ejbPassivate()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbRemove()
    {
    }

    public void setSessionContext(SessionContext sCtx)
    {
        context = sCtx;
    }

    public void performNestedTransactionTest(Connection conn)
        throws RemoteException, Exception
    {
        try
        {
            PreparedStatement ps = conn.prepareStatement("insert into TRANSACTIONTEST_T (ID, NAME) values (?, ?)");
            // The ID is the current time in milliseconds plus one, which keeps it apart from the
            // outer row's millisecond ID.
            ps.setLong(1, new Date().getTime() + 1);
            ps.setString(2, "Test-Name nested");
            ps.execute();
            ps.close();
        }
        catch (Exception e)
        {
            // Any failure while preparing or running the insert is passed to ExceptionUtils
            // instead of being handled here.
            ExceptionUtils.handleException(e);
        }
    }

    public void performTransactionTest() throws RemoteException, Exception
    {
        UserTransaction userTa = null;
        try
        {
            // Test eines default-Datenbank-Connects
            DataSource ds = (DataSource) EJBHomeHolder.getHome("java:comp/env/jdbc/RoiMySql");
            Connection conn = ds.getConnection();
            // Prints the isolation level as the int constant defined by java.sql.Connection.
            System.err.println("TransactionIsolation = " + conn.getTransactionIsolation());

            TransactionTestHome tth = (TransactionTestHome) EJBHomeHolder.getHome("ejb/TransactionTest");
            TransactionTestRemote ttr = tth.create();
            // The nested insert runs through a separately created bean instance but on this same
            // connection, and it finishes before the outer insert.
            ttr.performNestedTransactionTest(conn);

            PreparedStatement ps = conn.prepareStatement("insert into TRANSACTIONTEST_T (ID, NAME) values (?, ?)");
            ps.setLong(1, new Date().getTime());
            ps.setString(2, "Test-Name");
            ps.execute();
            ps.close();
            conn.close();
        }
        catch (Exception e)
        {
            try
            {
                // Rollback errors are ignored, so the original exception is the one that reaches
                // handleException.
                userTa.rollback();
            }
            catch (Exception e1)
            {
            }
            ExceptionUtils.handleException(e);
        }
    }
}
