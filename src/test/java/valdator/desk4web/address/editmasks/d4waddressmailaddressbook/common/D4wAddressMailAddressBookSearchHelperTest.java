package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonRelationClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem;
import valdator.webcomponents.common.DummyHttpSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class D4wAddressMailAddressBookSearchHelperTest {

	private static Hashtable values(Object[] namesAndValues) throws Exception {
		Hashtable values = new Hashtable();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.put(namesAndValues[i], AttributeValue.newAttributeValueObject(namesAndValues[i + 1]));
		}
		return values;
	}

	private static D4wAddressEmailClientBean email(String address, boolean defaultMailAddress, final D4wAddressContainerClientBean[] container)
			throws Exception {
		final Hashtable values = values(new Object[] {"TYPE", "mail", "DEFAULTMAILADDRESS", Boolean.valueOf(defaultMailAddress), "MAILADDRESS", address});
		return new D4wAddressEmailClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) values.get(attribute);
			}
			public GlobalObjectClientBean[] getLeftwardRelationObjects(String relationName) {
				return container;
			}
		};
	}

	private static D4wAddressContainerClientBean container(final Hashtable relations, final D4wAddressClientBean owner) {
		return new D4wAddressContainerClientBean() {
			public GlobalObjectClientBean[] getRightwardRelationObjects(String relationName) {
				return (GlobalObjectClientBean[]) relations.get(relationName);
			}
			public D4wAddressClientBean getD4wAddress() {
				return owner;
			}
			public FolderObjectClientBean[] getParents() {
				return null;
			}
		};
	}

	@Test
	void eachFoundAddressGivesItsMailAddressesOnceWithItsName() throws Exception {
		final D4wAddressContainerClientBean[] organisationContainer = new D4wAddressContainerClientBean[1];
		final Hashtable organisationValues = values(new Object[] {GlobalObjectClientBean.NAME_ATTRIBUTE, "Examplesoft GmbH"});
		D4wAddressOrganisationClientBean organisation = new D4wAddressOrganisationClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) organisationValues.get(attribute);
			}
			public D4wAddressContainerClientBean getD4wAddressContainer() {
				return organisationContainer[0];
			}
		};
		Hashtable relations = new Hashtable();
		relations.put(D4wAddressEmailRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {
				email("info@examplesoft.example", true, null), email("sales@examplesoft.example", false, null)});
		organisationContainer[0] = container(relations, organisation);

		final Hashtable personValues = values(new Object[] {"FAMILYNAME", "Muster", "GIVENNAME", "Erika"});
		final D4wAddressContainerClientBean[] personContainer = new D4wAddressContainerClientBean[1];
		D4wAddressPersonClientBean person = new D4wAddressPersonClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) personValues.get(attribute);
			}
			public D4wAddressContainerClientBean[] getMyContainers() {
				return personContainer;
			}
		};
		D4wAddressEmailClientBean personMail = email("erika.muster@examplesoft.example", true, personContainer);
		relations = new Hashtable();
		relations.put(D4wAddressPersonRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {person});
		relations.put(D4wAddressEmailRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {personMail});
		personContainer[0] = container(relations, null);

		// the index finds the organisation and the person by their names
		final Hashtable objects = new Hashtable();
		objects.put(Long.valueOf(1), organisation);
		objects.put(Long.valueOf(2), person);
		final String[] queries = new String[1];
		SessionController sessionController = new SessionController(null) {
			public Vector indexSearch(String queryString, int maxSearchResult) {
				queries[0] = queryString;
				Vector ids = new Vector();
				ids.addElement("1");
				ids.addElement("2");
				return ids;
			}
			public GlobalObjectClientBean getGlobalObjectById(Long id) {
				return (GlobalObjectClientBean) objects.get(id);
			}
		};
		final HttpSession session = new DummyHttpSession();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getSession") ? session : null);

		ArrayList found = new D4wAddressMailAddressBookSearchHelper(new ArrayList(), sessionController, request).performSearch("muster");

		assertTrue(queries[0].endsWith(" AND muster)"));
		assertEquals(3, found.size());
		assertEquals("Examplesoft GmbH <info@examplesoft.example>", ((MailAddressBookSearchItem) found.get(0)).getEmailAddressStr());
		assertEquals("Examplesoft GmbH <sales@examplesoft.example>", ((MailAddressBookSearchItem) found.get(1)).getEmailAddressStr());
		assertEquals("Muster, Erika (erika.muster@examplesoft.example)", ((MailAddressBookSearchItem) found.get(2)).getListAddressStr());
	}
}
