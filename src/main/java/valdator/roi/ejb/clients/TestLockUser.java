/*
 * Sets the lock state of a named user and commits it. lock looks the user up through the
 * SessionController and fills a UserManagerBean with the name and the state as a decimal string.
 * It passes both to UserManager.update inside a RoiTransactionHandler transaction that is ended on
 * success and aborted if any step throws. main logs in with the system credentials, applies
 * LOCKSTATE_NOLOCK to one fixed user and disconnects in its finally block.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;

public class TestLockUser {
	private SessionController sessionController = null;
	public TestLockUser(SessionController sessionController) {
		this.sessionController = sessionController;
	}
	
	public void lock(String username, int lockstate) throws Exception
	{
		System.err.println("Lock : " + username + ", state : " + lockstate);
		
		
		RoiTransactionHandler rth = null;
		try
		{
			rth = new RoiTransactionHandler();
			rth.begin();

			
			// This bean is passed to update alongside the UserManagerBean that carries the same
			// name.
			DirectoryUserObjectClientBean user = sessionController.getUserByName(username);
			
			UserManagerBean umb = new UserManagerBean();
			// The int becomes its decimal string, so a state of 2 is sent as "2".
			umb.setLockstate("" + lockstate);
			umb.setUserName(username);
			UserManager um = new UserManager(sessionController);
			um.update(umb, user);
			
			rth.end();
			// Nulling the handler after end keeps the finally block from aborting a committed
			// transaction.
			rth = null;
		}
		catch (Exception e) {
			throw e;
		}
		finally
		{			
			try {
				if (rth!=null)
				{
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {
				
			}
		}
	}
	

	
	public static void main(String[] args) {
		
		System.err.println("Hallo");
		
		SessionController sessionController = null;
		
		try {
			
			RoiProperties rp = new RoiProperties();
			
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestLockUser");

			
			sessionController = SessionController.connect(credential);

			TestLockUser testLockUser = new TestLockUser(sessionController);
			
			String username = "d4wdemo_vb";
			testLockUser.lock(username, GlobalObjectClientBean.LOCKSTATE_NOLOCK);
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			try{
				// connect may throw before assignment, so disconnect runs only when a session
				// exists; its own failures are ignored.
				if (sessionController!=null)
				{
					sessionController.disconnect();
				}
			}catch (Exception e) {
			}
		}
		
		System.err.println("Ende Programm");
	}
}
