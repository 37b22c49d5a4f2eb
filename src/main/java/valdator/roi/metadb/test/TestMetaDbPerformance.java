/*
 * Times walks and lookups against MetaDb through a SessionController given to the constructor and
 * shared by every method. test walks the property tree via MetaDbUtils and prints each bundle and
 * each entry with its converted and raw values, indented two spaces per level. warmup makes the
 * same walk with no output, and test2 times one bundle listing and one property lookup on the
 * session's MetaDb instance. main connects a session with system credentials and runs test2 only.
 * A timed method prints its milliseconds only when nothing is thrown, since each catch rethrows
 * before the print.
 */
package valdator.roi.metadb.test;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.beans.MetaDbPropertyBundleBean;
import valdator.roi.metadb.beans.MetaDbPropertyEntryBean;
import valdator.roi.metadb.common.MetaDbEntryUtils;
import valdator.roi.metadb.common.MetaDbUtils;

public class TestMetaDbPerformance
{
	/**
	 * Used to build MetaDbUtils and to resolve bundle ids into folder objects during the
	 * recursion, so it must be non-null before any test method runs.
	 */
	private valdator.roi.ejb.common.SessionController sessionController = null;

	public TestMetaDbPerformance(valdator.roi.ejb.common.SessionController sessionController) {
		this.sessionController = sessionController;
	}

	public void test() throws Exception
	{
		long t1 = System.currentTimeMillis();

		try {

		MetaDbUtils mdbu = new MetaDbUtils(sessionController);
		printMetaDbStructur(mdbu);


	} catch (Exception e) {
		// Rethrowing skips the timing print below, so a failed run reports no time.
		throw e;
	}
	System.err.println("Time : "+(System.currentTimeMillis() - t1));
	}

	public void test2() throws Throwable
	{
		long t1 = System.currentTimeMillis();

		try {
			MetaDb mdb = sessionController.getMetaDbInstance();
			mdb.listSimplePropertyBundle("MAIN_ACL_MANAGEMENT");
			mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/dynawebservices/providers/HtmlB2BServices/beans/HtmlB2BAvailabilityEntryRequestBean/class");
		} catch (Throwable e) {
			throw e;
		}
		System.err.println("Time : "+(System.currentTimeMillis() - t1));
	}

	public void warmup() throws Exception
	{
		long t1 = System.currentTimeMillis();

		try {

		MetaDbUtils mdbu = new MetaDbUtils(sessionController);

		warmupMetaDbStructur(mdbu);

	} catch (Exception e) {
		throw e;
	}
	System.err.println("Time : "+(System.currentTimeMillis() - t1));
	}

	/**
	 * Starts at the MetaDb base folder and walks only top-level items that are bundle client
	 * beans, skipping nulls and other types. Each bundle's name is the root path for its subtree.
	 */
	private void warmupMetaDbStructur(MetaDbUtils mdbu) throws Exception
	{
		FolderObjectClientBean startFolder = mdbu.getMetaDbBasePath();
 		String startPath = "/valdator/ngos/MetaDb";
		GlobalObjectClientBean []items = startFolder.getItems();
		if (items != null)
		{
			int len = items.length;
			for (int i=0; i<len; i++)
			{
				if ((items[i] != null)&&(items[i] instanceof MetaDbPropertyBundleObjectClientBean))
				{
					String name = items[i].getName();
					String path = name;
					// The cast succeeds only when the bundle object is also a
					// FolderObjectClientBean, and mdbu.getItems then returns its child beans for
					// that path.
					warmupMetaDbStructurIntern(mdbu, path, mdbu.getItems(path, (FolderObjectClientBean)items[i]));
				}
			}
		}
	}

	/**
	 * Descends only into bundle beans. Each step adds "/name" to the path and resolves the
	 * bundle's id to a folder through the session controller, so every level costs a lookup.
	 */
	private void warmupMetaDbStructurIntern(MetaDbUtils mdbu,
	                                        String path,
	                                        MetaDbPropertyBean []items)
	                                        throws Exception
	{
		if (items != null)
		{
			int len = items.length;
			for (int i=0; i<len; i++)
			{
				if (items[i] instanceof MetaDbPropertyBundleBean)
				{
					String myPath = path + "/" + items[i].getName();
					FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(items[i].getId());
					warmupMetaDbStructurIntern(mdbu, myPath, mdbu.getItems(myPath, folder));

				}
				else if (items[i] instanceof MetaDbPropertyEntryBean)
				{
				}
			}
		}
	}

	/**
	 * The same walk as warmupMetaDbStructur, except that each top-level bundle name is printed
	 * without indentation and its children start at an offset of two spaces.
	 */
	private void printMetaDbStructur(MetaDbUtils mdbu) throws Exception
	{
		FolderObjectClientBean startFolder = mdbu.getMetaDbBasePath();
 		String startPath = "/valdator/ngos/MetaDb";
		GlobalObjectClientBean []items = startFolder.getItems();
		if (items != null)
		{
			int len = items.length;
			for (int i=0; i<len; i++)
			{
				if ((items[i] != null)&&(items[i] instanceof MetaDbPropertyBundleObjectClientBean))
				{
					String name = items[i].getName();
					String path = name;
					System.err.println(name);
					printMetaDbStructurIntern(mdbu, "  ", path, mdbu.getItems(path, (FolderObjectClientBean)items[i]));
				}
			}
		}
	}

	/**
	 * Prints bundles at the current offset and recurses with two more spaces. Entries are printed
	 * as offset, name, "=", the converted value, then the raw values in parentheses.
	 */
	private void printMetaDbStructurIntern(MetaDbUtils mdbu,
	                                       String offset,
	                                       String path,
	                                       MetaDbPropertyBean []items)
	                                       throws Exception
	{
		if (items != null)
		{
			int len = items.length;
			for (int i=0; i<len; i++)
			{
				if (items[i] instanceof MetaDbPropertyBundleBean)
				{
					System.err.println(offset + items[i].getName());
					String myPath = path + "/" + items[i].getName();
					FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(items[i].getId());
					printMetaDbStructurIntern(mdbu, offset+"  ", myPath, mdbu.getItems(myPath, folder));

				}
				else if (items[i] instanceof MetaDbPropertyEntryBean)
				{
				    MetaDbPropertyEntryBean bean = (MetaDbPropertyEntryBean)items[i];
				    long dataType = bean.getEntryDataType();
				    // replaceStringValue yields the raw string values for the entry's data type.
				    String []sa = mdbu.replaceStringValue(bean, dataType);
				    String s = "";
				    if (sa != null)
				    {
				        int lenA = sa.length;
				        String token = "";
				        for (int k=0; k<lenA; k++)
				        {
				            // The separator starts empty, so ["a","b","c"] joins to "a||b||c" with
				            // no leading "||". A null array leaves the joined text empty.
				            s = s + token + sa[k];
				            token = "||";
				        }
				    }

				    // A new MetaDbEntryUtils is built for each entry.
				    MetaDbEntryUtils metaDbEntryUtils = new MetaDbEntryUtils(sessionController);

			        // Converts the typed value object for the entry's data type into display text.
			        String sv = metaDbEntryUtils
			                    .getValueToString(bean.getEntryDataType(),
		                                                bean.getValueObject(bean.getEntryDataType()));

					System.err.println(offset + items[i].getName()+"="+sv+" ("+s+")");

				}
			}
		}
	}


	public static void main(String[] args)
	{
		System.err.println("Hallo");
		try
		{
			RoiProperties rp = new RoiProperties();
			// The module info "TestMetaDbUtils" is sent with the system credentials when the
			// session connects.
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestMetaDbUtils");

			SessionController sessionController = SessionController.connect(credential);
			TestMetaDbPerformance testMetaDbPerformance = new TestMetaDbPerformance(sessionController);
			// Only test2 runs here; test and warmup are called by other code.
			testMetaDbPerformance.test2();

		}
		catch(Throwable e)
		{
			e.printStackTrace(System.err);
		}

		System.err.println("Ende Programm");
	}
}
