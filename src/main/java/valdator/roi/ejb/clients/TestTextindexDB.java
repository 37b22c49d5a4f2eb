/*
 * Drives the full-text index of a SessionController. initIndex and bulidIndex forward to the
 * controller, and testDBSearch runs a query and loads each hit by id. main connects with the
 * system credentials from RoiProperties and only calls bulidIndex, with a limit of 1000000.
 * Exceptions are printed, and Finished is printed either way.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;
import java.util.Vector;

/**
 *
 * <p>Titel: TestTextindexDB.java</p>
 * <p>Descrition: Testen</p>
 */

public class TestTextindexDB
{
	private SessionController sessionController = null;

	public TestTextindexDB(SessionController sessionController)
	{
		super();
		this.sessionController = sessionController;
	}

	public void initIndex() throws Exception
	{
		sessionController.initTextIndex();
	}

	public void bulidIndex(int maxDocuments) throws Exception
	{
		sessionController.buildIndexDB(maxDocuments);
	}

	public void testDBSearch() throws Exception
	{
		long time = (new Date()).getTime();
		String query = "a* AND (tagname:NAME)";
		query = "lang valdator";
		// Only the last assignment takes effect; each earlier query string is overwritten before
		// use.
		query = "123* AND (tagname:NAME)";
		query = "* AND ancestors:name AND (ancestors:customaclobject OR ancestors:systemaclobject)";
		query = "a* AND (ancestors:NAME) AND (ancestors:CUSTOMACLOBJECT)";
		// Each element of the returned Vector is parsed as a Long through its toString, so a
		// non-numeric entry would throw NumberFormatException.
		Vector vResult = sessionController.indexSearch(query, 100);
		// The printed time covers only the search, not the object loads below.
		System.err.println("Time for search: " + ((new Date()).getTime() - time));
		int len = vResult.size();
		for (int i = 0; i < len; i++)
		{
			Long id = new Long(vResult.elementAt(i).toString());
			System.err.println("Found: " + id);
			GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(id);
			System.err.println("   " + gocb.getName());
		}
		System.err.println("Count: " + len);
	}

	public static void main(String[] args)
	{
		try
		{
			long time = (new Date()).getTime();
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestTextindexDB");
			SessionController sessionController = SessionController.connect(credential);
			TestTextindexDB tl = new TestTextindexDB(sessionController);
			tl.bulidIndex(1000000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.err.println("Finished");
	}
}
