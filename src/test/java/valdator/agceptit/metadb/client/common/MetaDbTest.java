package valdator.agceptit.metadb.client.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.GetPropertyBean;
import valdator.agceptit.metadb.client.beans.ListPropertyBean;
import valdator.agceptit.metadb.client.beans.PropertyBundleBean;
import valdator.agceptit.metadb.client.beans.PropertyElementBean;
import valdator.agceptit.metadb.client.beans.PropertyEntryBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;
import valdator.agceptit.metadb.client.interfaces.MetaDbAccessorInterface;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class MetaDbTest {

	/** A small store: bundle A/B holds entry c and bundle d; bundle A/P holds a parameter table. */
	public static class TreeAccessor implements MetaDbAccessorInterface {
		private static final Hashtable values = new Hashtable();
		static {
			values.put("A/B/c", new String[] {"v1", "v2"});
			values.put("A/P/ParameterNames", new String[] {"SaveFolder", "OutputFormats", "FileNameMask"});
			values.put("A/P/ParameterValues", new String[] {"/reports", "pdf"});
		}

		public void setParameters(Hashtable parameters) {
		}

		public String connect(MetaDbEnvironment mdbEnv) {
			return "key-" + mdbEnv.getParameter("userName");
		}

		public boolean isConnected(MetaDbEnvironment mdbEnv) {
			return true;
		}

		public GetPropertyBean getProperty(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) {
			GetPropertyBean gpb = new GetPropertyBean();
			String key = identifier.getPropertyKey();
			if (values.containsKey(key)) {
				PropertyEntryBean entry = new PropertyEntryBean();
				entry.setValue((String[]) values.get(key));
				gpb.setEntry(entry);
			} else if (key.equals("A/B/d")) {
				gpb.setEntry(new PropertyEntryBean());
			}
			return gpb;
		}

		public ListPropertyBean listPropertyBundle(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) {
			ListPropertyBean lpb = new ListPropertyBean();
			if (identifier.getPropertyKey().equals("A/B")) {
				PropertyEntryBean c = new PropertyEntryBean();
				c.setName("c");
				PropertyBundleBean d = new PropertyBundleBean();
				d.setName("d");
				lpb.setElements(new PropertyElementBean[] {d, c});
			}
			return lpb;
		}

		public String[] getPropertyChanges(MetaDbEnvironment mdbEnv) {
			return null;
		}

		public DeploymentDescriptorBean getDeploymentDescriptor(String serviceName, MetaDbEnvironment mdbEnv) {
			return null;
		}
	}

	private static MetaDb connect() throws Exception {
		MetaDbEnvironment env = new MetaDbEnvironment();
		env.setParameter(MetaDb.ACCESSOR_PARAMETER, TreeAccessor.class.getName());
		env.setParameter("userName", "admin");
		MetaDb mdb = MetaDb.getInstance(env);
		assertEquals("key-admin", env.getSessionKey());
		return mdb;
	}

	@Test
	void listingsSeparateBundlesFromEntriesAndOnlyEntriesHaveValues() throws Exception {
		MetaDb mdb = connect();
		assertArrayEquals(new String[] {"d"}, mdb.listSimplePropertyBundle("A/B"));
		assertArrayEquals(new String[] {"c"}, mdb.listSimplePropertyEntry("A/B"));
		assertNull(mdb.listSimplePropertyBundle("A/X"));
		assertArrayEquals(new String[] {"v1", "v2"}, mdb.getSimplePropertyValue("A/B/c"));
		assertNull(mdb.getSimplePropertyValue("A/B/d"));
		assertNull(mdb.getSimplePropertyValue("A/B/x"));
	}

	@Test
	void parameterHashPairsTheParameterNamesWithTheParameterValues() throws Exception {
		Hashtable h = connect().getParameterHash("A/P");
		assertEquals(2, h.size());
		assertEquals("/reports", h.get("SaveFolder"));
		assertEquals("pdf", h.get("OutputFormats"));
		assertEquals(0, connect().getParameterHash("A/B").size());
	}
}
