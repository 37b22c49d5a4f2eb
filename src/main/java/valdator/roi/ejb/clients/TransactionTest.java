/*
 * Runs a client-side transaction test against a JNDI server. The constructor builds an
 * InitialContext from three settings in the jndi resource bundle. doJob begins a UserTransaction,
 * lists the root bindings and calls performTransactionTest on the ejb/TransactionTest bean twice.
 * It then commits, or rolls back on any failure.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.interfaces.home.TransactionTestHome;
import valdator.roi.ejb.interfaces.remote.TransactionTestRemote;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

public class TransactionTest {

	private InitialContext ic = null;

	public TransactionTest() throws Exception {
		// getBundle and getString throw MissingResourceException when the bundle or one of the
		// three keys is absent, so construction fails.
		ResourceBundle prb = PropertyResourceBundle.getBundle("jndi");
		Hashtable env = null;

		env = new Hashtable();
		env.put(Context.PROVIDER_URL, prb
				.getString(Context.PROVIDER_URL));
		env.put(Context.INITIAL_CONTEXT_FACTORY, prb
				.getString(Context.INITIAL_CONTEXT_FACTORY));
		env.put(Context.URL_PKG_PREFIXES, prb.getString(Context.URL_PKG_PREFIXES));
		ic = new InitialContext(env);
	}

	public void doJob() throws Exception{
		UserTransaction userTa = null;

		try {
			userTa = (UserTransaction)ic.lookup( "UserTransaction" ) ;

			System.err.println(userTa.getClass().getName());

			
			userTa.begin();
			
			Enumeration ne = ic.list("/") ;
			while( ne.hasMoreElements() ) {
				System.err.println( ne.nextElement() ) ;
			}
			
			System.err.println("State: " + userTa.getStatus());
			
			// Failures of this first bean call are swallowed, so the second lookup, the second
			// call and the commit still run.
			try {
			TransactionTestHome tth = (TransactionTestHome)ic.lookup("ejb/TransactionTest");
			TransactionTestRemote ttr = tth.create();
			ttr.performTransactionTest();
			} catch (Exception e) {
				
			}
			// A fresh lookup of the same name shows the transaction status that is visible after
			// the first bean call.
			UserTransaction userTa1 = (UserTransaction)ic.lookup( "UserTransaction" ) ;
			System.err.println("Status2 : " + userTa1.getStatus());
			TransactionTestHome tth1 = (TransactionTestHome)ic.lookup("ejb/TransactionTest");
			TransactionTestRemote ttr1 = tth1.create();
			ttr1.performTransactionTest();
			
			
			userTa.commit();

			
		} catch (Exception e) {
			e.printStackTrace();
			
			try {
				// If the first lookup failed, userTa is still null here; the resulting exception
				// falls into the inner catch and is ignored.
				userTa.rollback();
				System.err.println("State: " + userTa.getStatus());
				
			} catch (Exception e2) {
				
			}
		}
	}
	
	
	public static void main(String[] args) {
		System.err.println("Hallo");

		try {
			TransactionTest tt = new TransactionTest();
			tt.doJob();
			
			System.err.println("Thats it!");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		}
	}

}
