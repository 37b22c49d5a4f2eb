package valdator.desk4web.address.ejb.client.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class D4wAddressContainerClientBeanTest {

	private static Hashtable attributes(String[] names, Object[] values) throws Exception {
		Hashtable attributes = new Hashtable();
		for (int i = 0; i < names.length; i++) {
			attributes.put(names[i], AttributeValue.newAttributeValueObject(values[i]));
		}
		return attributes;
	}

	private static D4wAddressPhoneClientBean phone(String type, boolean defaultNumber, String prefix, String number, String directAccess) throws Exception {
		final Hashtable values = attributes(new String[] {"TYPE", "DEFAULTNUMBER", "COUNTRYCODE", "PREFIX", "NUMBER", "DIRECTACCESS"},
				new Object[] {type, new Boolean(defaultNumber), "+49", prefix, number, directAccess});
		return new D4wAddressPhoneClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) values.get(attribute);
			}
		};
	}

	private static D4wAddressEmailClientBean email(String address, boolean defaultMailAddress) throws Exception {
		final Hashtable values = attributes(new String[] {"TYPE", "DEFAULTMAILADDRESS", "MAILADDRESS"},
				new Object[] {"mail", new Boolean(defaultMailAddress), address});
		return new D4wAddressEmailClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) values.get(attribute);
			}
		};
	}

	/**
	 * A container whose relations hold the given objects; it belongs to the address owner, or,
	 * when that is null, lies in the folder parent.
	 */
	private static D4wAddressContainerClientBean container(final Hashtable relations, final D4wAddressClientBean owner,
			final FolderObjectClientBean parent) {
		return new D4wAddressContainerClientBean() {
			public GlobalObjectClientBean[] getRightwardRelationObjects(String relationName) {
				return (GlobalObjectClientBean[]) relations.get(relationName);
			}
			public D4wAddressClientBean getD4wAddress() {
				return owner;
			}
			public FolderObjectClientBean[] getParents() {
				return (parent == null ? null : new FolderObjectClientBean[] {parent});
			}
		};
	}

	@Test
	void aPersonTakesEachMissingKindOfEntryFromTheNextAddressAboveItReadOnly() throws Exception {
		final D4wAddressContainerClientBean[] organisationContainer = new D4wAddressContainerClientBean[1];
		final D4wAddressContainerClientBean[] departmentContainer = new D4wAddressContainerClientBean[1];
		final FolderObjectClientBean book = new D4wAddressBookClientBean();
		final D4wAddressOrganisationClientBean organisation = new D4wAddressOrganisationClientBean() {
			public D4wAddressContainerClientBean getD4wAddressContainer() {
				return organisationContainer[0];
			}
			public FolderObjectClientBean[] getParents() {
				return new FolderObjectClientBean[] {book};
			}
		};
		final D4wAddressDepartmentClientBean department = new D4wAddressDepartmentClientBean() {
			public D4wAddressContainerClientBean getD4wAddressContainer() {
				return departmentContainer[0];
			}
			public FolderObjectClientBean[] getParents() {
				return new FolderObjectClientBean[] {organisation};
			}
		};

		D4wAddressDataClientBean organisationData = new D4wAddressDataClientBean();
		D4wAddressPhoneClientBean organisationPhone = phone("telephone", true, "711", "100", "");
		D4wAddressPhoneClientBean organisationFax = phone("fax", true, "711", "199", "");
		D4wAddressEmailClientBean organisationMail = email("info@organisation.example", true);
		Hashtable relations = new Hashtable();
		relations.put(D4wAddressPhoneRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {organisationPhone, organisationFax});
		relations.put(D4wAddressEmailRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {organisationMail});
		relations.put(D4wAddressDataRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {organisationData});
		organisationContainer[0] = container(relations, organisation, null);

		D4wAddressPhoneClientBean departmentPhone = phone("telephone", true, "711", "200", "7");
		relations = new Hashtable();
		relations.put(D4wAddressPhoneRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {departmentPhone});
		departmentContainer[0] = container(relations, department, null);

		D4wAddressPhoneClientBean personMobile = phone("mobile", true, "170", "300", "");
		D4wAddressPhoneClientBean personPhone = phone("telephone", false, "711", "301", "");
		relations = new Hashtable();
		relations.put(D4wAddressPhoneRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {personMobile, personPhone});
		D4wAddressContainerClientBean person = container(relations, null, department);

		// own entries only, filtered by type and default flag
		assertEquals(2, person.getMyD4wAddressPhone(null, false).length);
		assertSame(personPhone, person.getMyD4wAddressPhone("telephone", false)[0]);
		assertNull(person.getMyD4wAddressPhone("telephone", true));
		assertNull(person.getMyD4wAddressEmail("mail", false));

		// the own mobile stays; telephone comes from the department, fax from the organisation
		D4wAddressPhoneClientBean[] all = person.getAllD4wAddressPhone(null, true);
		assertEquals(3, all.length);
		assertSame(personMobile, all[0]);
		assertFalse(all[0].isReadOnly());
		assertSame(departmentPhone, all[1]);
		assertTrue(all[1].isReadOnly());
		assertSame(organisationFax, all[2]);
		assertTrue(all[2].isReadOnly());
		// an own entry of a type hides those of the addresses above
		assertSame(personPhone, person.getAllD4wAddressPhone("telephone", false)[0]);
		assertEquals(1, person.getAllD4wAddressPhone("telephone", false).length);

		assertSame(organisationMail, person.getAllD4wAddressEmail("mail", true)[0]);
		assertSame(organisationData, person.getD4wAddressData());
		assertTrue(organisationData.isReadOnly());

		assertEquals("+49 - 711 - 200 - 7", departmentPhone.getCompleteNumber());
		assertEquals("+49 - 170 - 300", personMobile.getCompleteNumber());
	}
}
