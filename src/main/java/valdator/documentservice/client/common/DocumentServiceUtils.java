package valdator.documentservice.client.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;

/**
 * Helpers of the document service client.
 */
public class DocumentServiceUtils {

	/**
	 * A MetaDb connection with the login of DocumentServiceProperties.
	 */
	public MetaDb getMetaDbInstance() throws Throwable {
		DocumentServiceProperties dsp = new DocumentServiceProperties();
		MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
		mdbEnv.setParameter("userName", dsp.getMetaDbUser());
		mdbEnv.setParameter("passWord", dsp.getMetaDbPassword());
		return MetaDb.getInstance(mdbEnv);
	}
}
