/*
 * Runs a one-time set-up once the server is ready. An init task polls every second until the
 * autoupdate has finished and a system-user session connects, then cancels itself. It creates the
 * "metadb" crypt key pair, warms up the MetaDb structures when the PerformMetaDbWarmup property is
 * "true", and writes a server.started marker file. It then disconnects the session. During key
 * creation the privilegedForCrypting flag is raised, and CryptKeyController can read it through
 * CryptKeyAuthInterface.
 */
package valdator.roi.ejb.mbeans;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.CryptKeyAuthInterface;
import valdator.roi.ejb.common.CryptKeyController;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbUtils;

import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MetaDbWarmupService implements MetaDbWarmupServiceMBean, CryptKeyAuthInterface
{
	protected boolean listenActive 		= true;
	private Timer initTimer 			= null;
	private SessionController sessionController = null;
    private long itemCount = 0;
    /**
     * True only while createCryptKeyPair is running.
     */
    private transient boolean privilegedForCrypting = false;
	
	public void start() 
	{
		System.err.println("---------- Starting MetaDb Warmup Service -----------");
		try 
		{			
			InitializeTask initTask  = new InitializeTask(this);			
			initTimer                = new Timer(true);
			// Retried every second until both readiness checks in the init task pass.
			initTimer.schedule(initTask, 1000, 1000);
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.err);
		}
	}

	public void stop() 
	{
		System.err.println("---------- Stopping MetaDb Warmup Service -----------");
	}
	
	private void connect() throws Exception 
	{
		// A failed connect is swallowed and leaves the controller null; the init task uses that to
		// decide whether to retry.
		if(sessionController == null)
		{
			System.err.println("Not connected, so reconnect...");
			
			try 
			{				
			    RoiProperties rp = new RoiProperties();			
			    CredentialObject credential = new CredentialObject();
			    
			    credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("MetaDbWarmupService");
								
				sessionController = SessionController.connect(credential);
			}
			catch(Exception e) 
			{
				sessionController = null;
			}
		}
		else 
		{
			sessionController.reconnectIfNeeded();
		}	
	}
	
	private void warmup() throws Throwable
	{
        MetaDb mdb = sessionController.getMetaDbInstance();
        
        // create Crypting Keys
        try
        {
           CryptKeyController cryptKeyController = new CryptKeyController();
		   // The flag is raised just before the call and cleared in finally, even when key
		   // creation throws.
		   privilegedForCrypting = true;
		   cryptKeyController.createCryptKeyPair("metadb", this, sessionController);
        }
        catch(Exception e)
        {
        	e.printStackTrace(System.err);
        }
        finally
        {
           privilegedForCrypting = false;	
        }

                
        // Defaults to off: a missing property, an empty array or any other error leaves "false".
        // Only "true", in any letter case, turns the warmup on.
        String doWarmup = "false";        
        try
        {
           doWarmup = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/metadb/control/PerformMetaDbWarmup")[0];
        }        
        catch (Throwable ignored) {
        }
        
        if(doWarmup.equalsIgnoreCase("true"))
        {		
		   MetaDbUtils mdbu = new MetaDbUtils(sessionController);
		   long time = System.currentTimeMillis();
		   // This local count comes from the warmup and is used only in the log line.
		   int itemCount = mdbu.warmupMetaDbStructur(mdbu);
		   System.err.println("Warmup finished (" + itemCount +" Objects) in: " + (System.currentTimeMillis()-time) +" ms");
        }		
        else {
        	 System.err.println("MetaDb Warmup is disabled");
        }     
        
       // The marker is written only when the jboss.server.home.dir system property is non-empty,
       // and write errors are ignored.
       String serverHome = System.getProperty("jboss.server.home.dir");
       if( (serverHome != null) && (serverHome.length() > 0))
       {
          try
          {
        	  FileOutputStream fos = new FileOutputStream(serverHome + "/deploy/roi.ear/server.started");
        	  fos.write("started".getBytes());
        	  fos.close();
          }
          catch(Exception ignore) {
          }
       }
	}	
	
	public boolean isPrivilegedForCrypting() 
	{
		return this.privilegedForCrypting;
	}	
	
	private static class InitializeTask extends TimerTask 
	{
		private final MetaDbWarmupService metaDbWarmupService;
		
		private InitializeTask(MetaDbWarmupService metaDbWarmupService) 
		{
			this.metaDbWarmupService = metaDbWarmupService;
		}
		
		public void run()
		{
			if(ServiceUtils.autoupdateFinished())
			{
			   System.err.println("MetaDbWarmupService: Server is started");
			   try {
			      metaDbWarmupService.connect();
			   }
			   catch (Exception ignored){
			   }
			   
			   // If connect failed, the timer keeps running and the next tick retries. Cancelling
			   // before warmup means the warmup runs only once, even if it throws.
			   if(metaDbWarmupService.sessionController != null){
				  metaDbWarmupService.initTimer.cancel();
				  try {				     
				     metaDbWarmupService.warmup();
				     // The disconnect is skipped when warmup throws.
				     metaDbWarmupService.sessionController.disconnect();
				  }
				  catch (Throwable e) {
					  e.printStackTrace(System.err);
				  }			     
			   }
			}
		}				
	}	
}
