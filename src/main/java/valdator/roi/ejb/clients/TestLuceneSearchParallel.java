/*
 * Runs one full-text index search for a fixed query and prints each hit. test passes the query
 * with a limit of 100 to indexSearch and reports the search time. It then converts each result
 * element to a Long through its string form and resolves it with getGlobalObjectById to print the
 * object's name. main connects with the system credentials and calls test once, so only one search
 * runs.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;
import java.util.Vector;

public class TestLuceneSearchParallel {
	private SessionController sessionController = null;
	public TestLuceneSearchParallel(SessionController sessionController) {
		this.sessionController = sessionController;
	}

	
	public void test() throws Exception
	{
		String query = "Entwicklung OR Vertrieb";
		
		long time = System.currentTimeMillis();
		Vector vResult = sessionController.indexSearch(query, 100);
		// The start comes from currentTimeMillis and the end from a new Date, both in milliseconds
		// since the epoch, so the difference is the search time in milliseconds.
		System.err.println("Time for search: " + (new Date().getTime() - time));
		int len = vResult.size();
		for(int i=0;i<len;i++){
			// Parsing through toString requires each element's text to be a decimal id, otherwise
			// the Long constructor throws.
			Long id = new Long(vResult.elementAt(i).toString());
			System.err.println("Found: " + id);
			GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(id);
			System.err.println("   " + gocb.getName());
		}

	}
	
	

	
	public static void main(String[] args) {
		
		System.err.println("Hallo");
		try {
			RoiProperties rp = new RoiProperties();
			
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestLuceneSearchParallel");
			
			SessionController sessionController = SessionController.connect(credential);

			TestLuceneSearchParallel ts = new TestLuceneSearchParallel(sessionController);
			ts.test();
			
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
		System.err.println("Ende Programm");
	}

}
