/*
 * Changes the password of the user named roi, logging in as the system user taken from
 * RoiProperties. It opens a session and looks up the user. If the user exists and is not an
 * administrator, the new password is written through UserManager inside a RoiTransactionHandler
 * transaction. The finally block aborts that transaction if it was not ended and disconnects the
 * session.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;

public class TestJSP {
	
	
	public void testJSP() throws Exception
	{
		
		String userName="roi";
		String password="xx";
		
		RoiProperties rp=new RoiProperties();
		CredentialObject co=new CredentialObject();
		co.setUserName(rp.getRoiSystemUser());
		co.setPassWord(rp.getRoiSystemPassword());
		co.setModulInfo("ChangePWForUser.jsp");
		
		SessionController sessionController=null; 
		
		try 
		{
			// A failed login is swallowed and leaves sessionController null, so the method then
			// returns without printing anything.
			sessionController=SessionController.connect(co);
		}
		catch(Exception e)
		{
			sessionController=null;
		}
		if (sessionController!=null)
		{
			RoiTransactionHandler rth=null;
			try 
			{
				
				DirectoryUserObjectClientBean du=sessionController.getUserByName(userName);
				boolean enabled=false;
				// only users without admin rights get their password changed
				if ( (du!=null) && (!du.getAdminenabled()) )
				{
					enabled=true;
				}
				
				if (enabled) 
				{
					rth=new RoiTransactionHandler();
					rth.begin();

					UserManager um=new UserManager(sessionController);
					UserManagerBean umb=new UserManagerBean();
					umb.setPassWord(password);

					um.update(umb,du);
					
					rth.end();
					// Clearing rth after end keeps the finally block from aborting work that has
					// already been ended.
					rth=null;

					System.err.println("\n\nUser Passwort wurde geändert "+userName+"\n\n");
				}
				else
				{
					System.err.println("\n\nUser geht nicht "+userName+"\n\n");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
			finally
			{
				if (rth!=null)
				{
					try
					{
						// Errors from abort and disconnect are ignored, so one failing cleanup
						// step does not stop the next.
						rth.abort();
						rth=null;						
					}
					catch (Exception e)
					{
						
					}
				}
				if (sessionController!=null)
				{
					try
					{
						sessionController.disconnect();
					}
					catch (Exception e)
					{
						
					}
				}
			}
		}		
	}
	
	public static void main(String[] args) {
		
		try 
		{
			TestJSP testJSP=new TestJSP();
			testJSP.testJSP();
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
		
		System.err.println("Programm ende");
		
	}
	

}
