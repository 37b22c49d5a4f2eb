package valdator.desk4web.address.editmasks.d4waddressimport.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.GetPropertyBean;
import valdator.agceptit.metadb.client.beans.ListPropertyBean;
import valdator.agceptit.metadb.client.beans.PropertyEntryBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.interfaces.MetaDbAccessorInterface;
import valdator.desk4web.address.editmasks.d4waddressimport.beans.AddressPhoneBean;
import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class AddressImportUtilsTest {

	/** The settings the import reads: the default country and the country code for phones. */
	public static class SettingsAccessor implements MetaDbAccessorInterface {
		public void setParameters(Hashtable parameters) {
		}
		public String connect(MetaDbEnvironment mdbEnv) {
			return "key";
		}
		public boolean isConnected(MetaDbEnvironment mdbEnv) {
			return true;
		}
		public GetPropertyBean getProperty(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) {
			String key = identifier.getPropertyKey();
			GetPropertyBean gpb = new GetPropertyBean();
			PropertyEntryBean entry = new PropertyEntryBean();
			entry.setValue(new String[] {key.endsWith("/CountryPrefixForPhone") ? "+49" : "DE"});
			gpb.setEntry(entry);
			return gpb;
		}
		public ListPropertyBean listPropertyBundle(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) {
			return null;
		}
		public String[] getPropertyChanges(MetaDbEnvironment mdbEnv) {
			return null;
		}
		public DeploymentDescriptorBean getDeploymentDescriptor(String serviceName, MetaDbEnvironment mdbEnv) {
			return null;
		}
	}

	@Test
	void aLineIsSplitAtSemicolonsOutsideQuotesAndPhoneNumbersIntoTheirParts() throws Exception {
		AddressImportUtils utils = new AddressImportUtils(new SessionController(null) {
			public MetaDb getMetaDbInstance() {
				try {
					MetaDbEnvironment env = new MetaDbEnvironment();
					env.setParameter(MetaDb.ACCESSOR_PARAMETER, SettingsAccessor.class.getName());
					return MetaDb.getInstance(env);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, null, null);

		ArrayList columns = utils.parseCSV("Muster;\"Weg 5; Hinterhaus\";");
		assertEquals(3, columns.size());
		assertEquals("Muster", columns.get(0));
		assertEquals("Weg 5; Hinterhaus", columns.get(1));
		assertEquals("", columns.get(2));

		Hashtable hasPhoneNumbers = new Hashtable();
		hasPhoneNumbers.put("telephone", Boolean.FALSE);
		hasPhoneNumbers.put("mobile", Boolean.FALSE);
		hasPhoneNumbers.put("fax", Boolean.FALSE);
		ArrayList phones = new ArrayList();
		utils.parsePhoneNumbers(phones, "PHONE", "0711 - 123456", 2, hasPhoneNumbers);
		utils.parsePhoneNumbers(phones, "PHONE", "0041 - 044 - 555 - 12", 2, hasPhoneNumbers);

		// the first number of a type is its default; a number without country code gets the set one
		AddressPhoneBean first = (AddressPhoneBean) phones.get(0);
		assertEquals("telephone", first.getPhoneType());
		assertTrue(first.getDefaultNumber());
		assertEquals("+49", first.getCountryCode());
		assertEquals("711", first.getPrefix());
		assertEquals("123456", first.getNumber());
		assertNull(first.getDirectAccess());
		AddressPhoneBean second = (AddressPhoneBean) phones.get(1);
		assertFalse(second.getDefaultNumber());
		assertEquals("0041", second.getCountryCode());
		assertEquals("44", second.getPrefix());
		assertEquals("555", second.getNumber());
		assertEquals("12", second.getDirectAccess());
		assertNull(utils.getActionForward());
	}
}
