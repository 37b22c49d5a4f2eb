/*
 * Deletes every global object whose expiration date is set to something other than the epoch value
 * Date(0) and lies before the current time. The run method forwards to one shared instance, the
 * first one whose start or run is called. That instance waits until ServiceUtils reports the
 * autoupdate as finished, opens or refreshes a system-user session, and searches for the matching
 * objects. It then deletes each object in its own transaction, together with its references. The
 * start method only records the shared instance; nothing here schedules run.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.Date;

public class ExpirationDateService implements ExpirationDateServiceMBean
{
	private SessionController sessionController 		= null;	
	private static ExpirationDateService instance 		= null;
	
	public void start()
	{
		System.err.println("---------- Starting Expiration Date Service -----------");
		
		getInstance();
	}
	
	public void stop()
	{
		System.err.println("---------- Stopping Expiration Date Service -----------");
	}
	
	private void connect() throws Exception 
	{
		// On the first call, credentials come from RoiProperties; any failure is swallowed and
		// leaves the controller null, so the next call tries again. An existing controller is only
		// refreshed through reconnectIfNeeded.
		if(sessionController == null) {
			System.err.println("Not connected, so reconnect...");
			try {				
			    RoiProperties rp = new RoiProperties();			
			    CredentialObject credential = new CredentialObject();
			    
			    credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("ExpirationDateService");
								
				sessionController = SessionController.connect(credential);
			}
			catch(Exception e) {
				sessionController = null;
			}
		}
		else {
			sessionController.reconnectIfNeeded();
		}	
	}
		
	public void run()
	{
		// Running on the shared instance means every call reuses the same session controller.
		getInstance();
		instance.runInternal();		
	}
	
	private void runInternal()
	{		
		// Until the autoupdate has finished, the call does nothing, and the next call checks
		// again.
		if(ServiceUtils.autoupdateFinished())
		{
			System.err.println("**************************************************");
			System.err.println("ExpirationAgent: Timer has been called");
			System.err.println("**************************************************");
			
			RoiTransactionHandler rth = null;
			try {
				connect();
				SuperObjectClientBean[] soArr = null;
				SearchClass sc = new SearchClass(sessionController);
	               
				sc.setBindOn();
				sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME});
				// This condition and the next one are joined by the AND clause below. Objects
				// whose date equals Date(0) are skipped, and so are objects whose date is now or
				// later.
				sc.setAttributeNOT_EQUAL(GlobalObjectClientBean.CLASS_NAME,GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date(0), false);
				sc.setAttributeLESS_THAN(GlobalObjectClientBean.CLASS_NAME,GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date(), false);
				sc.setSearchClauseAND();
				sc.openSearch(GlobalObjectClientBean.CLASS_NAME,"ExpirationDateTimerTask.run");
				System.err.println("ExpirationDate SQL: "+sc.getSQL());
				soArr =  sc.getItems();
				if(soArr !=null) {
					int len = soArr.length;
					for(int i = 0;i<len;i++) {
						try {
							// Each object gets its own transaction, so one failed delete is
							// printed and the loop goes on. The finally block ends a transaction
							// that the exception left open.
							rth = new RoiTransactionHandler();
							rth.begin();
							
							GlobalObjectClientBean go = (GlobalObjectClientBean) soArr[i];
							System.err.println(go.getName()+", "+go.getId()+": "+"has expired, delete it");
							SuperObjectClientBeanDefinition def = go.getNewDefinition(sessionController);
							// The system option is passed with an empty value; it is set on the
							// definition handed to delete.
							def.setSystemOption("deleteAllReferencesFromThisObject", "");
							go.delete(def);
							rth.end();
							rth = null;
						}
						catch(Exception e) {
							e.printStackTrace(System.err);
						}
						finally {
							if(rth != null) {
								rth.end();
								rth = null;
							}
						}
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}
	
	private ExpirationDateService getInstance()
	{
		// The first caller becomes the shared instance, and later instances are ignored.
		if(instance == null) {
			instance = this;
		}
		return instance;
	}
}
