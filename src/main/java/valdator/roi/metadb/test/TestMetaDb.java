/*
 * Connects to MetaDb with the system user and password from RoiProperties, reads one property
 * value by its slash-separated path and prints it to standard error with the elapsed milliseconds.
 * A private recursive walker prints the entries and values under a key and descends into bundles.
 * main runs test and prints the stack trace of any Throwable.
 */
package valdator.roi.metadb.test;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.roi.ejb.common.RoiProperties;

public class TestMetaDb
{

	public TestMetaDb() {}

	public void test() throws Throwable
	{
		RoiProperties rp = new RoiProperties();

		// Credentials travel as the named parameters "userName" and "passWord"; MetaDb.getInstance
		// builds the client from this environment.
		MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
		mdbEnv.setParameter("userName", rp.getRoiSystemUser());
		mdbEnv.setParameter("passWord", rp.getRoiSystemPassword());

		MetaDb mdb = MetaDb.getInstance(mdbEnv);

		String startKey = "";

		long time = System.currentTimeMillis();
		// Only the first element of the returned array is used; a null or empty result throws, and
		// main catches it.
		String cont = (mdb.getSimplePropertyValue("MAIN_GROUP_MANAGEMENT/GRP_S0_S1_HOMEDIR/test7"))[0];
		System.err.println("content: "+cont);
		// The elapsed time covers the lookup and the first print.
		System.err.println("Time: "+(System.currentTimeMillis() - time));

	}

	/**
	 * Prints each entry under key with its first value, then tries each bundle as a value; bundles
	 * without one are walked recursively with the depth prefix grown by two spaces. For example,
	 * bundle "B" under "A" with no value recurses on "A/B" with depth "  ".
	 */
	private void walkThrough(MetaDb mdb, String key, String depth) throws Throwable
	{
		System.err.println(depth+"Listing: "+key);

		String []entries = mdb.listSimplePropertyEntry(key);
		if ((entries != null)&&(entries.length > 0))
		{
			int len = entries.length;
			for (int i=0; i<len;i++)
			{
				System.err.println(depth+"  Entry: "+key+"/"+entries[i]);
				String []value = mdb.getSimplePropertyValue(key+"/"+entries[i]);
				if (value != null) System.err.println("value: "+value[0]);
			}
		}

		String []list = mdb.listSimplePropertyBundle(key);
		if ((list != null)&&(list.length > 0))
		{
			int len = list.length;
			for (int i=0; i<len;i++)
			{
				String []val = null;
				try {
					val = mdb.getSimplePropertyValue(key+"/"+list[i]);
				} catch (Throwable t) {}
				if (val != null)
				{
					System.err.println(depth+"  Entry: "+key+"/"+list[i]);
				}
				else
				{
					walkThrough(mdb, key+"/"+list[i], depth+"  ");
				}
			}
		}
	}

	public static void main(String[] args)
	{
		try
		{
			valdator.roi.metadb.test.TestMetaDb tc = new valdator.roi.metadb.test.TestMetaDb();
			tc.test();
		}
		catch(Throwable e)
		{
			e.printStackTrace(System.err);
		}

		System.err.println("Ende Programm");
	}
}
