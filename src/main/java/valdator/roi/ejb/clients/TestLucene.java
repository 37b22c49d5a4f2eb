/*
 * Wraps index maintenance calls on the SessionController supplied to the constructor and prints
 * the logged-in user's index data. initIndex, bulidIndex and optimizeIndex each pass straight to
 * the session. Only optimizeIndex runs inside a RoiTransactionHandler transaction, and it reports
 * its duration in milliseconds. main connects with the system credentials and runs only
 * testLuceneSearch.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class TestLucene {

	private SessionController sessionController = null;
	
	public TestLucene(SessionController sessionController) 
	{
		this.sessionController = sessionController;
	}
	
	public void initIndex() throws Exception 
	{
		sessionController.initTextIndex();
	}

	public void bulidIndex(int maxDocuments) throws Exception
	{
		// maxDocuments is passed through unchanged, and buildIndex applies whatever limit it sets.
		sessionController.buildIndex(maxDocuments);
	}
		
	public void optimizeIndex() throws Exception{
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			long time = System.currentTimeMillis();
			sessionController.optimize();
			// The measured time covers only the optimize call, not the transaction's begin or end.
			System.err.println("OptimizeTime: " + (System.currentTimeMillis() - time));
			
			rth.end();
			rth = null;
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			try {
				if(rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception e1) {
			}

		}

	}

	
	public void testLuceneSearch() throws Exception{
		// No search runs here; the method prints the XML that the logged-in user returns from
		// getParseableForIndexXml.
		String xmlData = sessionController.getLoginUser().getParseableForIndexXml();
		System.err.println(xmlData);
	}
	
	public static void main(String[] args) {
		try {
			long time = (new Date()).getTime();
			
			RoiProperties rp = new RoiProperties();
			
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestLucene");
			
			SessionController sessionController = SessionController.connect(credential);

			
			TestLucene tl = new TestLucene(sessionController);
			
			tl.testLuceneSearch();
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.err.println("Finished");
		
		
	}

}
