package valdator.desk4web.address.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneRelationClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.DummyHttpSession;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.junit.jupiter.api.Test;

class AddressExportCsvTest {

	private static Hashtable values(Object[] namesAndValues) throws Exception {
		Hashtable values = new Hashtable();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.put(namesAndValues[i], AttributeValue.newAttributeValueObject(namesAndValues[i + 1]));
		}
		return values;
	}

	private static D4wAddressPhoneClientBean phone(String type, String number) throws Exception {
		final Hashtable values = values(new Object[] {"TYPE", type, "DEFAULTNUMBER", Boolean.TRUE, "COUNTRYCODE", "0049",
				"PREFIX", "711", "NUMBER", number, "DIRECTACCESS", ""});
		return new D4wAddressPhoneClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) values.get(attribute);
			}
		};
	}

	private static D4wAddressEmailClientBean email(String address) throws Exception {
		final Hashtable values = values(new Object[] {"TYPE", "mail", "DEFAULTMAILADDRESS", Boolean.TRUE, "MAILADDRESS", address});
		return new D4wAddressEmailClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) values.get(attribute);
			}
		};
	}

	/**
	 * A container with the given relations that lies in the folder parent (on the path book,
	 * parent) or belongs to the address owner.
	 */
	private static D4wAddressContainerClientBean container(final Hashtable relations, final D4wAddressInfoClientBean info,
			final D4wAddressClientBean owner, final FolderObjectClientBean book, final FolderObjectClientBean parent) {
		return new D4wAddressContainerClientBean() {
			public GlobalObjectClientBean[] getRightwardRelationObjects(String relationName) {
				return (GlobalObjectClientBean[]) relations.get(relationName);
			}
			public D4wAddressInfoClientBean getD4wAddressInfo() {
				return info;
			}
			public D4wAddressClientBean getD4wAddress() {
				return owner;
			}
			public FolderObjectClientBean[] getParents() {
				return (parent == null ? null : new FolderObjectClientBean[] {parent});
			}
			public Hashtable getAllFolderPathObjects() {
				Vector path = new Vector();
				path.addElement(book);
				path.addElement(parent);
				Hashtable all = new Hashtable();
				all.put("path", path);
				return all;
			}
		};
	}

	@Test
	void anOrganisationAndAPersonInItGiveOneLineEachUnderTheHeader() throws Exception {
		final FolderObjectClientBean book = new D4wAddressBookClientBean();
		final D4wAddressContainerClientBean[] organisationContainer = new D4wAddressContainerClientBean[1];
		final Hashtable organisationValues = values(new Object[] {GlobalObjectClientBean.NAME_ATTRIBUTE, "Examplesoft GmbH"});
		D4wAddressOrganisationClientBean organisation = new D4wAddressOrganisationClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) organisationValues.get(attribute);
			}
			public D4wAddressContainerClientBean getD4wAddressContainer() {
				return organisationContainer[0];
			}
			public FolderObjectClientBean[] getParents() {
				return new FolderObjectClientBean[] {book};
			}
		};
		final Hashtable dataValues = values(new Object[] {"STREET1", "Musterstrasse", "HOUSENUMBER1", "10", "POSTBOX", "",
				"ZIP", "12345", "CITY", "Musterstadt", "STATE", "", "COUNTRY", "DE"});
		D4wAddressDataClientBean data = new D4wAddressDataClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) dataValues.get(attribute);
			}
		};
		Hashtable relations = new Hashtable();
		relations.put(D4wAddressDataRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {data});
		relations.put(D4wAddressEmailRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {email("info@examplesoft.example")});
		relations.put(D4wAddressPhoneRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {phone("telephone", "100"), phone("fax", "199")});
		organisationContainer[0] = container(relations, null, organisation, book, null);

		final Hashtable personValues = values(new Object[] {"FAMILYNAME", "Muster", "GIVENNAME", "Erika", "MAIDENNAME", "",
				"TITLE", "Dr.", "WELCOMEMESSAGE", "Sehr geehrte Frau Muster", "SALUTATION", "misses",
				"DATEOFBIRTH", new SimpleDateFormat("dd.MM.yyyy").parse("31.01.1970")});
		D4wAddressPersonClientBean person = new D4wAddressPersonClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) personValues.get(attribute);
			}
		};
		final Hashtable infoValues = values(new Object[] {"JOBTITLE", "Einkauf", "ACTIVITYRATE", Integer.valueOf(80)});
		D4wAddressInfoClientBean info = new D4wAddressInfoClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return (AttributeValue) infoValues.get(attribute);
			}
		};
		relations = new Hashtable();
		relations.put(D4wAddressPersonRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {person});
		relations.put(D4wAddressEmailRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {email("erika.muster@examplesoft.example")});
		relations.put(D4wAddressPhoneRelationClientBean.CLASS_NAME, new GlobalObjectClientBean[] {phone("mobile", "300")});
		D4wAddressContainerClientBean personContainer = container(relations, info, null, book, organisation);

		ArrayList exportList = new ArrayList();
		exportList.add(organisation);
		exportList.add(personContainer);

		// no option lists here: salutation and country stay empty
		SessionController sessionController = new SessionController(null) {
			public MetaDb getMetaDbInstance() {
				return null;
			}
		};
		final HttpSession session = new DummyHttpSession();
		session.setAttribute(Globals.LOCALE_KEY, Locale.GERMANY);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getSession") ? session : null);
		WebResourcesProperties resources = WebResourcesProperties.wrp;
		WebResourcesProperties.wrp = new WebResourcesProperties(null, null, true) {
			public String getMessage(Locale locale, String key) {
				return (key.equals("VALDATOR.ROIWEBUI.DatePattern") ? "dd.MM.yyyy" : null);
			}
		};
		String csv;
		try {
			csv = new AddressExportCsv().exportAsString(exportList, request, sessionController).toString();
		} finally {
			WebResourcesProperties.wrp = resources;
		}

		String[] lines = csv.split("\n");
		assertEquals(3, lines.length);
		assertEquals("FAMILYNAME;DEPARTMENTNAME;ORGANISATIONNAME;GIVENNAME;MAIDENNAME;SALUTATION;TITLE;WELCOMEMESSAGE;DATEOFBIRTH;"
				+ "STREET;HOUSENUMBER;POSTBOX;ZIP;CITY;STATE;COUNTRY;JOBTITLE;ACTIVITYRATE;EMAIL;TELEPHONE;MOBILE;FAX", lines[0]);
		assertEquals(";;Examplesoft GmbH;;;;;;;Musterstrasse;10;;12345;Musterstadt;;;;;"
				+ "info@examplesoft.example;0049 - 711 - 100;;0049 - 711 - 199", lines[1]);
		// the person has no postal address, telephone or fax of its own: those of the organisation
		assertEquals("Muster;;Examplesoft GmbH;Erika;;;Dr.;Sehr geehrte Frau Muster;31.01.1970;Musterstrasse;10;;12345;Musterstadt;;;"
				+ "Einkauf;80;erika.muster@examplesoft.example;0049 - 711 - 100;0049 - 711 - 300;0049 - 711 - 199", lines[2]);
	}
}
