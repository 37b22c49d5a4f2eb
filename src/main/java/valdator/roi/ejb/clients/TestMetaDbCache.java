/*
 * Manual console checks of metadata reads through the session's MetaDb client and MetaDbUtils,
 * comparing repeated reads to show the effect of caching. main connects once with the system
 * credentials from RoiProperties and hands the one SessionController to each test, which gets its
 * own MetaDb or MetaDbUtils from it. The two cache tests switch the static GenericCache.doLog flag
 * on, time 100 reads per mode with Date differences, log through GenericCache.logGC and switch the
 * flag off again. runSCITest instead prints to standard error and waits for console input between
 * two reads.
 */
package valdator.roi.ejb.clients;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.common.MetaDbUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;

public class TestMetaDbCache 
{
	/**
	 * Shared by all test methods; set once by the constructor and never replaced.
	 */
	private SessionController sessionController = null;
	
	public TestMetaDbCache (SessionController sessionController)
	{
		super();
		this.sessionController = sessionController;
	}
	
	/**
	 * Reads the same property bundle twice with a pause in between, so a value changed from
	 * outside during the pause shows whether the second read sees it or an older copy. main does
	 * not call this method.
	 */
	public void runSCITest () throws Throwable
	{
		System.err.println("SCI Test:\n");
		
		System.err.println("Read Anzahl offene Akten (1):");
		
	    MetaDb metaDb = sessionController.getMetaDbInstance();
	    String[] list = metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/customers/SCI/cosirisimport/control/Anzahl offene Akten");

	    // A null result is skipped; an empty array prints nothing.
	    if(list != null)
	    {
	    	int len = list.length;
	    	for (int i = 0; i < len; i++)
	    		System.err.println("list[" + i + "]: " + list[i]);
	    }
	    
	    System.err.println("\nChange something and press return...");
	    BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
	    // Blocks until a line or end of input arrives on standard input; the reader is not closed.
	    din.readLine();
	    
	    System.err.println("\nRead Anzahl offene Akten (2):");
	    
	    list = metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/customers/SCI/cosirisimport/control/Anzahl offene Akten");

	    if(list != null)
	    {
	    	int len = list.length;
	    	for (int i = 0; i < len; i++)
	    		System.err.println("list[" + i + "]: " + list[i]);
	    }
	    
	    System.err.println("\nSCI Test finished\n");
	}
	
	public void runCacheTest1 () throws Throwable
	{
	    GenericCache.logGC("=== Cache Test:\n", null);
	    // Static flag, so logging is on for every GenericCache user in this JVM until the reset at
	    // the end; an exception from a read skips that reset and leaves it on.
	    GenericCache.doLog = true;
	    
	    MetaDb metaDb = sessionController.getMetaDbInstance();
	    Date startReadNotCached = null;
	    Date startReadCached = null;
	    
	    GenericCache.logGC("==== Read d4wdemo users (NotCached) at " + new Date() + ":", null);
	    
	    startReadNotCached = new Date();
	    // The measured time includes logging each entry, so it grows with the list length times
	    // the 100 iterations.
	    for (int i = 0; i < 100; i++)
	    {
			// The log labels this pass, with true as second argument, as not cached; the second
			// loop repeats the read with false.
			String[] list = metaDb.listSimplePropertyEntry("MAIN_TEST", true);
	
			if(list != null)
			{
			    final int entriesLen = list.length;
			    
		    	for (int j = 0; j < entriesLen; j++)
					GenericCache.logGC("===== list[" + j + "]: " + list[j], null);
			}
	    }
	    // Elapsed milliseconds are end minus start, e.g. a start of 1000 and an end of 1450 logs
	    // 450 ms.
	    GenericCache.logGC("==== Time NotCached: " + (new Date().getTime() - startReadNotCached.getTime()) + " ms\n\n\n", null);
	    
	    GenericCache.logGC("==== Read d4wdemo users (Cached) at " + new Date() + ":", null);
	    
	    startReadCached = new Date();
	    for (int i = 0; i < 100; i++)
	    {
			String[] list = metaDb.listSimplePropertyEntry("MAIN_TEST", false);
	
			if(list != null)
			{
			    final int entriesLen = list.length;
			    
		    	for (int j = 0; j < entriesLen; j++)
					GenericCache.logGC("===== list[" + j + "]: " + list[j], null);
			}
	    }
	    GenericCache.logGC("==== Time Cached: " + (new Date().getTime() - startReadCached.getTime()) + " ms", null);
		
	    GenericCache.doLog = false;
	    GenericCache.logGC("=== \nCache1 Test finished\n", null);
	}
	
	public void runCacheTest2 () throws Throwable
	{
	    GenericCache.logGC("=== Cache Test:\n", null);
	    GenericCache.doLog = true;
	    
	    MetaDbUtils metaDbUtils = new MetaDbUtils(sessionController);
	    // The cast throws ClassCastException if the object found at this path is not a
	    // FolderObjectClientBean.
	    FolderObjectClientBean fromFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_TEST");
	    
	    Date startReadNotCached = null;
	    Date startReadCached = null;
	    
	    GenericCache.logGC("==== Read d4wdemo users (NotCached) at " + new Date() + ":", null);
	    
	    startReadNotCached = new Date();
	    for (int i = 0; i < 100; i++)
	    {
	    	// Three-argument overload with true in the pass logged as not cached; the second loop
	    	// uses the two-argument overload.
	    	MetaDbPropertyBean[] mdpb = metaDbUtils.getItems(null, fromFolder, true);
	
			if(mdpb != null)
			{
			    final int mdpbLen = mdpb.length;
			    
		    	for (int j = 0; j < mdpbLen; j++)
					GenericCache.logGC("===== mdpb[" + j + "]: " + mdpb[j].getName(), null);
			}
	    }
	    GenericCache.logGC("==== Time NotCached: " + (new Date().getTime() - startReadNotCached.getTime()) + " ms\n\n\n", null);
	    
	    GenericCache.logGC("==== Read d4wdemo users (Cached) at " + new Date() + ":", null);
	    
	    startReadCached = new Date();
	    for (int i = 0; i < 100; i++)
	    {
	    	MetaDbPropertyBean[] mdpb = metaDbUtils.getItems(null, fromFolder);
	
			if(mdpb != null)
			{
			    final int mdpbLen = mdpb.length;
			    
		    	for (int j = 0; j < mdpbLen; j++)
					GenericCache.logGC("===== mdpb[" + j + "]: " + mdpb[j].getName(), null);
			}
	    }
	    GenericCache.logGC("==== Time Cached: " + (new Date().getTime() - startReadCached.getTime()) + " ms", null);
		
	    GenericCache.doLog = false;
	    GenericCache.logGC("=== \nCache2 Test finished\n", null);
	}
	
	/**
	 * Runs the two cache tests in order on one session; any Throwable, including a failed connect,
	 * is printed and ends the run. The session is not disconnected here.
	 */
	public static void main(String[] args)
	{
		try
		{
		    RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestMetaDbCache");
			SessionController sessionController = SessionController.connect(credential);

			TestMetaDbCache testMetaDbCache = new TestMetaDbCache (sessionController);
			
			System.err.println("===");
			testMetaDbCache.runCacheTest1();
			System.err.println("===");
			testMetaDbCache.runCacheTest2();
			System.err.println("===");
			
			System.err.println("finished");
		}
		catch (Throwable e)
		{
			e.printStackTrace(System.err);
		}
	}
}
