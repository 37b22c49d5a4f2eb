/*
 * Drives the address-book object model end to end through the shared inherited sessionController,
 * printing results to standard error. The active scenario uses nested session facades to build a
 * book, an organisation with a filled container, and a person container beneath it. It re-reads
 * the parts, updates them through facades wrapped around the stored objects, then deletes the book
 * and compares table-count snapshots. Two further routines import an XML tree instead. Each
 * scenario runs in one RoiTransactionHandler that is aborted in finally unless end() was reached,
 * and the print helpers walk the stored tree recursively, indenting each level.
 */
package valdator.desk4web.address.test;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressBookSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressContainerSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDataSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressInfoSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressLinkSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressOrganisationSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPersonSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPhoneSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RecyclingObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.test.TestLowLevel;

import java.util.Date;
import java.util.Hashtable;

/**
 * Relies on TestLowLevel for the sessionController field and for login, importXMLToRoi and
 * getCounterDiff, none of which are declared in this class.
 */
public class D4wAddressTest extends TestLowLevel
{



	/**
	 * Hands the logged-in controller to the superclass, whose sessionController field every test
	 * and print method below reads; the caller must have logged in first, as main does.
	 */
	public D4wAddressTest(final SessionController sessionController)
	{
		super(sessionController);
	}





	/**
	 * Called from main after login; it runs only the session-facade scenario, so the two XML-based
	 * routines run only when a call to them is placed here.
	 */
	public void test(final String[] ar) throws Exception
	{


		// The scenario begins and ends its own transaction, so any exception it throws has already
		// passed through its abort handling before it reaches this method.
		testCreateAndDeleteWithSessionFacade();
	}




	/**
	 * Imports the XML named by offset and path into a private test folder, prints the index XML of
	 * one organisation and one department found by name, then deletes the book and the folder. The
	 * two strings are joined with no separator inserted: offset "a/b" with path "/c.xml" gives
	 * "a/b/c.xml", but with path "c.xml" it gives "a/bc.xml".
	 */
	private void testXMLForIndex(final String offset, final String path) throws Exception
	{
		RoiTransactionHandler rth = null;
		try
		{
			// *******************************************
			// *** Aufräumen
			// *******************************************
			rth = new RoiTransactionHandler();
			// From here on every repository call belongs to this transaction; on success it is
			// ended near the bottom, and on any exception the finally block calls abort() on it.
			rth.begin();

			final RoiFileSystem rfs = new RoiFileSystem(sessionController);
			final String parentFolderPath = "/valdator/roi/Address/d4w-TestAddressFolder/";
			// Gets the folder for the whole path and gives it the ACL named Private before
			// anything is placed in it.
			final FolderObjectClientBean parentFolder = rfs.createFullpath(parentFolderPath);
			parentFolder.setAcl(sessionController.getAclByName("Private"));

			// Looks for a book left over from an earlier run at the same path, so the import
			// starts from a folder without that book; a null result means there is nothing to
			// clear.
			D4wAddressBookClientBean book = (D4wAddressBookClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append(
					parentFolderPath).append("Mein erstes Adressbuch").toString());



			if (book != null)
			{

				// Deleting a book takes a definition whose system option
				// parentFolderOfDeleteObject names the folder holding it; the same three steps
				// recur wherever a book is removed in this class.
				final FolderObjectClientBeanDefinition def = (D4wAddressBookClientBeanDefinition) book.getNewDefinition(sessionController);
				def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
				book.delete(def);

			}


			// Nur für Zwischendurchzählung!!!!
			final Hashtable startHash = sessionController.getAllTableCount();

			// The startHash count taken just above is the baseline; after the import and the final
			// delete it is compared with a fresh count, which shows whether the delete removed
			// what the import added.
			importXMLToRoi(new StringBuffer().append(offset).append(path).toString());

			sessionController.getAllTableCount();

			// Searches by the name attribute, restricted to the organisation class object; only
			// the first match is printed, and a null result skips the print entirely.
			SuperObjectClientBean[] allOrganisation = sessionController.getSuperObjectByAttribute(sessionController,
					GlobalObjectClientBean.NAME_ATTRIBUTE, "valdator Software GmbH", true, sessionController
							.getClassObject(D4wAddressOrganisationClientBean.CLASS_NAME));
			if (allOrganisation != null)
			{
				final D4wAddressOrganisationClientBean organisation = (D4wAddressOrganisationClientBean) allOrganisation[0];
				System.err.println(new StringBuffer().append("Organisation XML : \n").append(
						organisation.getParseableForIndexXml()).toString());
			}

			// The same name lookup for a department; again only element 0 is read and printed.
			final SuperObjectClientBean[] allDepatments = sessionController.getSuperObjectByAttribute(sessionController,
					GlobalObjectClientBean.NAME_ATTRIBUTE, "Gesch\u00e4ftsleitung", true, sessionController
							.getClassObject(D4wAddressDepartmentClientBean.CLASS_NAME));
			if (allDepatments != null)
			{
				final D4wAddressDepartmentClientBean depatment = (D4wAddressDepartmentClientBean) allDepatments[0];
				System.err.println(new StringBuffer().append("Abteilung XML : \n")
						.append(depatment.getParseableForIndexXml()).toString());
			}


			// The book is fetched again by path because the earlier variable is either null or
			// refers to the object deleted before the import.
			book = (D4wAddressBookClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append(parentFolderPath)
					.append("Mein erstes Adressbuch").toString());

			// Deletes the imported book with the test folder as parent, and only then takes the
			// closing count, so the comparison spans the whole import-and-delete cycle.
			final D4wAddressBookClientBeanDefinition def = (D4wAddressBookClientBeanDefinition) book.getNewDefinition(sessionController);
			def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
			book.delete(def);


			final Hashtable hash = sessionController.getAllTableCount();
			getCounterDiff(startHash, hash, "delete AddressBook O.K.", "delete AddressBook  ");


			// The folder is removed last because the book inside it has just been deleted.
			parentFolder.delete();



			// end() finishes the transaction; clearing rth right after is what tells the finally
			// block not to abort it.
			rth.end();
			rth = null;
		}
		catch (final Exception e)
		{
			// Rethrown unchanged; the finally block still runs before it propagates and aborts the
			// open transaction.
			throw e;
		}
		finally
		{

			// An exception from abort() is swallowed so it cannot replace the exception already
			// propagating from the try block.
			try
			{
				if (rth != null)
				{
					rth.abort();
					rth = null;
				}
			}
			catch (final Exception e)
			{

			}
		}

	}




	/**
	 * Builds everything through session facades instead of an XML import: a book in the root
	 * folder, an organisation in it whose container has address data, two phones, two mails and a
	 * link, and a person container below the organisation. It reads the person container's parts
	 * back, wraps them in new facades to change the person's names, prints the tree and the
	 * container XML, and deletes the book, comparing table counts with the starting baseline.
	 */
	private void testCreateAndDeleteWithSessionFacade() throws Exception
	{

		RoiTransactionHandler rth = null;
		try
		{


			// *******************************************
			// *** Aufräumen
			// *******************************************
			final String name = "Mein erstes Adressbuch mit SessionFacade";
			// The book sits directly in the root folder, so its lookup path is just "/" followed
			// by the book name.
			final String path = "/";
			rth = new RoiTransactionHandler();
			rth.begin();


			D4wAddressBookClientBean book = (D4wAddressBookClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append(
					path).append(name).toString());



			if (book != null)
			{

				final FolderObjectClientBeanDefinition def = (D4wAddressBookClientBeanDefinition) book.getNewDefinition(sessionController);
				// Here the root folder is the parent recorded in the delete definition, matching
				// where the book is created below.
				def.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());
				book.delete(def);

			}


			// ***************************************************************************
			// ************************    create new Address-Book    ********************
			// ***************************************************************************

			// Nur für Zwischendurchzählung!
			final Hashtable startHash = sessionController.getAllTableCount();

			// The book facade keeps the literal name (setNameWithId(false)), which lets the path
			// lookup at the start of the next run find it; its destination is the root folder.
			final D4wAddressBookSessionFacade bookFacade = new D4wAddressBookSessionFacade(sessionController);
			bookFacade.setNameWithId(false);
			bookFacade.setWithTransaction(true);
			bookFacade.setDestinationFolder(sessionController.getRootFolder());
			bookFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
			bookFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung des Addressbuches");

			// create() stores the book and returns its client bean, which the organisation facade
			// later receives as its destination folder.
			book = (D4wAddressBookClientBean) bookFacade.create();



			// The data facade, like the phone, mail and link facades after it, has no create()
			// call of its own; it is only configured here and handed to the container facade
			// below.
			final D4wAddressDataSessionFacade dataFacade = new D4wAddressDataSessionFacade(sessionController);
			dataFacade.setNameWithId(true);
			dataFacade.setWithTransaction(true);
			// Child names are the class name followed by the _$$ID$$ token, paired with
			// setNameWithId(true), unlike the book and organisation, which keep fixed names.
			dataFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressDataClientBean.CLASS_NAME).append("_$$ID$$").toString());
			dataFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Addresse");
			dataFacade.setAttribute("TYPE", "adr");
			dataFacade.setAttribute("STREET1", "Musterstrasse");
			// Empty strings are set explicitly for the second and third street lines and for the
			// country rather than leaving those attributes out.
			dataFacade.setAttribute("STREET2", "");
			dataFacade.setAttribute("STREET3", "");
			dataFacade.setAttribute("ZIP", "12345");
			dataFacade.setAttribute("CITY", "Musterstadt");
			dataFacade.setAttribute("STATE", "0012");
			dataFacade.setAttribute("COUNTRY", "");
			dataFacade.setAttribute("POSTBOX", "POSTBOX");
			dataFacade.setAttribute("HOUSENUMBER1", "10");
			dataFacade.setAttribute("HOUSENUMBER2", "11");
			dataFacade.setAttribute("HOUSENUMBER3", "12");


			// The two phone facades differ only in TYPE ("telephon" and "fax") and NUMBER; both
			// carry DEFAULTNUMBER true.
			final D4wAddressPhoneSessionFacade phoneFacadeTel_1 = new D4wAddressPhoneSessionFacade(sessionController);
			phoneFacadeTel_1.setNameWithId(true);
			phoneFacadeTel_1.setWithTransaction(true);
			phoneFacadeTel_1.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressPhoneClientBean.CLASS_NAME).append("_$$ID$$").toString());
			phoneFacadeTel_1.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Telefonnummer");
			phoneFacadeTel_1.setAttribute("TYPE", "telephon");
			// Flag attributes are passed as boxed values, so the booleans are wrapped in Boolean
			// objects.
			phoneFacadeTel_1.setAttribute("DEFAULTNUMBER", new Boolean(true));
			phoneFacadeTel_1.setAttribute("COUNTRYCODE", "0049");
			phoneFacadeTel_1.setAttribute("PREFIX", "711");
			phoneFacadeTel_1.setAttribute("NUMBER", "1234560");
			phoneFacadeTel_1.setAttribute("DIRECTACCESS", "");


			final D4wAddressPhoneSessionFacade phoneFacadeTel_2 = new D4wAddressPhoneSessionFacade(sessionController);
			phoneFacadeTel_2.setNameWithId(true);
			phoneFacadeTel_2.setWithTransaction(true);
			phoneFacadeTel_2.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressPhoneClientBean.CLASS_NAME).append("_$$ID$$").toString());
			phoneFacadeTel_2.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Telefonnummer");
			phoneFacadeTel_2.setAttribute("TYPE", "fax");
			phoneFacadeTel_2.setAttribute("DEFAULTNUMBER", new Boolean(true));
			phoneFacadeTel_2.setAttribute("COUNTRYCODE", "0049");
			phoneFacadeTel_2.setAttribute("PREFIX", "711");
			phoneFacadeTel_2.setAttribute("NUMBER", "1234563");
			phoneFacadeTel_2.setAttribute("DIRECTACCESS", "");


			// Of the two mail facades for the organisation, only the first has DEFAULTMAILADDRESS
			// set to true.
			final D4wAddressEmailSessionFacade emailFacade_1 = new D4wAddressEmailSessionFacade(sessionController);
			emailFacade_1.setNameWithId(true);
			emailFacade_1.setWithTransaction(true);
			emailFacade_1.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressEmailClientBean.CLASS_NAME).append("_$$ID$$").toString());
			emailFacade_1.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Email");
			emailFacade_1.setAttribute("TYPE", "mail");
			emailFacade_1.setAttribute("DEFAULTMAILADDRESS", new Boolean(true));
			emailFacade_1.setAttribute("MAILADDRESS", "info@examplesoft.example");


			final D4wAddressEmailSessionFacade emailFacade_2 = new D4wAddressEmailSessionFacade(sessionController);
			emailFacade_2.setNameWithId(true);
			emailFacade_2.setWithTransaction(true);
			emailFacade_2.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressEmailClientBean.CLASS_NAME).append("_$$ID$$").toString());
			emailFacade_2.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Email");
			emailFacade_2.setAttribute("TYPE", "mail");
			emailFacade_2.setAttribute("DEFAULTMAILADDRESS", new Boolean(false));
			emailFacade_2.setAttribute("MAILADDRESS", "postmaster@examplesoft.example");



			// The link facade sets SUBJECT, LINK and DEFAULTLINK but, unlike the other child
			// facades, no description attribute.
			final D4wAddressLinkSessionFacade linkFacade = new D4wAddressLinkSessionFacade(sessionController);
			linkFacade.setNameWithId(true);
			linkFacade.setWithTransaction(true);
			linkFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressLinkClientBean.CLASS_NAME).append("_$$ID$$").toString());
			linkFacade.setAttribute("SUBJECT", "Homeaddress Examplesoft");
			linkFacade.setAttribute("LINK", "http://www.examplesoft.example");
			linkFacade.setAttribute("DEFAULTLINK", new Boolean(true));

			// The container takes exactly one data facade through a setter and any number of
			// phone, mail and link facades through the add methods; it is then attached to the
			// organisation facade.
			final D4wAddressContainerSessionFacade containerFacade = new D4wAddressContainerSessionFacade(sessionController);
			containerFacade.setNameWithId(true);
			containerFacade.setWithTransaction(true);
			containerFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressContainerClientBean.CLASS_NAME).append("_$$ID$$").toString());
			containerFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung des Containers");
			containerFacade.setD4wAddressDataSessionFacade(dataFacade);
			containerFacade.addD4wAddressPhoneSessionFacade(phoneFacadeTel_1);
			containerFacade.addD4wAddressPhoneSessionFacade(phoneFacadeTel_2);
			containerFacade.addD4wAddressEmailSessionFacade(emailFacade_1);
			containerFacade.addD4wAddressEmailSessionFacade(emailFacade_2);
			containerFacade.addD4wAddressLinkSessionFacade(linkFacade);


			// The organisation goes into the new book; setClassnameFromDestinationFolder(true) is
			// set on this facade only, and its name is kept literal.
			final D4wAddressOrganisationSessionFacade organisationFacade = new D4wAddressOrganisationSessionFacade(sessionController);
			organisationFacade.setNameWithId(false);
			organisationFacade.setWithTransaction(true);
			organisationFacade.setClassnameFromDestinationFolder(true);
			organisationFacade.setDestinationFolder(book);

			organisationFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Examplesoft GmbH");
			organisationFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Firma");
			organisationFacade.setAttribute("CUSTOMERNUMBER", "1234567890");
			organisationFacade.setAttribute("SALESTAXIDENTIFICATIONNUMBER", "DE12345654321");
			organisationFacade.setAttribute("TAXNUMBER", "1098754311");
			organisationFacade.setD4wAddressContainerSessionFacade(containerFacade);


			// The only create() call for the organisation branch; the container and its children
			// go in through the facade chain built above, and the returned bean becomes the
			// destination of the person container.
			final D4wAddressOrganisationClientBean organisation = (D4wAddressOrganisationClientBean) organisationFacade.create();
			organisation.getAllD4wAddressLink(false);

			System.err.println(new StringBuffer().append("Organisation : \n").append(organisation.getParseableForIndexXml()).toString());






			// ***************************************************************************
			// ************************    create new Person      ********************
			// ***************************************************************************

			final D4wAddressPersonSessionFacade personFacade = new D4wAddressPersonSessionFacade(sessionController);
			// The person facade, like the info and two mail facades that follow, is attached to
			// the person container rather than created alone.
			personFacade.setNameWithId(true);
			personFacade.setWithTransaction(true);
			personFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressPersonClientBean.CLASS_NAME).append("_$$ID$$").toString());
			personFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Person");
			personFacade.setAttribute("GIVENNAME", "Erika");
			personFacade.setAttribute("FAMILYNAME", "Muster");
			personFacade.setAttribute("MAIDENNAME", "");
			personFacade.setAttribute("PLACEOFBIRTH", "Geburtsort");
			personFacade.setAttribute("FAMILYSTATUS", "unmarried");
			personFacade.setAttribute("TITLE", "");
			personFacade.setAttribute("SEX", "male");
			// The birth date is the current time when the test runs, so this value in the printed
			// output differs from run to run.
			personFacade.setAttribute("DATEOFBIRTH", new Date());
			personFacade.setAttribute("WELCOMEMESSAGE", "Sehr geehrte Frau Muster");
			personFacade.setAttribute("SALUTATION", "mister");


			final D4wAddressEmailSessionFacade emailFacade_p1 = new D4wAddressEmailSessionFacade(sessionController);
			emailFacade_p1.setNameWithId(true);
			emailFacade_p1.setWithTransaction(true);
			emailFacade_p1.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressEmailClientBean.CLASS_NAME).append("_$$ID$$").toString());
			emailFacade_p1.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Email");
			emailFacade_p1.setAttribute("TYPE", "mail");
			emailFacade_p1.setAttribute("DEFAULTMAILADDRESS", new Boolean(true));
			emailFacade_p1.setAttribute("MAILADDRESS", "erika.muster@examplesoft.example");



			final D4wAddressEmailSessionFacade emailFacade_p2 = new D4wAddressEmailSessionFacade(sessionController);
			emailFacade_p2.setNameWithId(true);
			emailFacade_p2.setWithTransaction(true);
			emailFacade_p2.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressEmailClientBean.CLASS_NAME).append("_$$ID$$").toString());
			emailFacade_p2.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Email");
			emailFacade_p2.setAttribute("TYPE", "mail");
			emailFacade_p2.setAttribute("DEFAULTMAILADDRESS", new Boolean(true));
			emailFacade_p2.setAttribute("MAILADDRESS", "emuster@examplesoft.example");


			final D4wAddressInfoSessionFacade infoFacade_p = new D4wAddressInfoSessionFacade(sessionController);
			infoFacade_p.setNameWithId(true);
			infoFacade_p.setWithTransaction(true);
			infoFacade_p.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressInfoClientBean.CLASS_NAME).append("_$$ID$$").toString());
			infoFacade_p.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung der Info");
			infoFacade_p.setAttribute("JOBTITLE", "Jobtitle");
			// ACTIVITYRATE takes a boxed Integer, here 100.
			infoFacade_p.setAttribute("ACTIVITYRATE", new Integer(100));



			// This container's destination is the organisation created above; it is given an info
			// facade, two mails and a person, but no data, phone or link facade.
			final D4wAddressContainerSessionFacade containerFacade_p = new D4wAddressContainerSessionFacade(sessionController);
			containerFacade_p.setNameWithId(true);
			containerFacade_p.setWithTransaction(true);
			containerFacade_p.setDestinationFolder(organisation);
			containerFacade_p.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(
					D4wAddressContainerClientBean.CLASS_NAME).append("_$$ID$$").toString());
			containerFacade_p.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Beschreibung des Containers");
			containerFacade_p.setD4wAddressInfoSessionFacade(infoFacade_p);
			containerFacade_p.addD4wAddressEmailSessionFacade(emailFacade_p1);
			containerFacade_p.addD4wAddressEmailSessionFacade(emailFacade_p2);
			containerFacade_p.setD4wAddressPersonSessionFacade(personFacade);
			// create() stores the person container with its attached parts; container_P is the
			// bean that every read and update below starts from.
			final D4wAddressContainerClientBean container_P = (D4wAddressContainerClientBean) containerFacade_p.create();


			// ***************************************************************************
			// ************************            Tests            **********************
			// ***************************************************************************
			printAllAddressData(book, "");


			System.err.println("-----------------------------------------");
			System.err.println("----------- update Person ---------------");
			System.err.println("-----------------------------------------");
			// Reads back the container's own mails and binds a new facade to each stored bean with
			// setGlobalObject, so the same objects can be handed to the update facade later. A
			// null or empty result leaves myEmailsFacade null, and then no mail facades are
			// attached to the update.
			final D4wAddressEmailClientBean[] myEmails = container_P.getMyD4wAddressEmail(null, false);
			D4wAddressEmailSessionFacade[] myEmailsFacade = null;
			if (myEmails != null)
			{
				final int lenEmails = myEmails.length;
				if (lenEmails > 0)
				{
					myEmailsFacade = new D4wAddressEmailSessionFacade[lenEmails];
					for (int k = 0; k < lenEmails; k++)
					{
						myEmailsFacade[k] = new D4wAddressEmailSessionFacade(sessionController);
						myEmailsFacade[k].setWithTransaction(true);
						myEmailsFacade[k].setGlobalObject(myEmails[k]);
						System.err.println(myEmails[k].getParseableForIndexXml());

						D4wAddressContainerClientBean myContainer = null;
						myContainer = myEmails[k].getMyContainer();
						if (myContainer != null)
						{
							// Printed only when the mail reports its container; a null container
							// just skips this line.
							System.err.println(new StringBuffer().append("Mail : ").append(myEmails[k].getMailAddress()).append(
									" --> Container = ").append(myContainer.getName()).toString());
						}
					}
				}
			}



			// Same re-wrapping for phones: if the list is null or empty, myPhonesFacade stays null
			// and the update receives no phone facades.
			final D4wAddressPhoneClientBean[] myPhones = container_P.getMyD4wAddressPhone(null, false);
			D4wAddressPhoneSessionFacade[] myPhonesFacade = null;
			if (myPhones != null)
			{
				final int lenPhones = myPhones.length;
				if (lenPhones > 0)
				{
					myPhonesFacade = new D4wAddressPhoneSessionFacade[lenPhones];
					for (int k = 0; k < lenPhones; k++)
					{
						myPhonesFacade[k] = new D4wAddressPhoneSessionFacade(sessionController);
						myPhonesFacade[k].setWithTransaction(true);
						myPhonesFacade[k].setGlobalObject(myPhones[k]);
						System.err.println(myPhones[k].getParseableForIndexXml());

						D4wAddressContainerClientBean myContainer = null;
						myContainer = myPhones[k].getMyContainer();
						if (myContainer != null)
						{
							System.err.println(new StringBuffer().append("Phone (Number) : ").append(
									myPhones[k].getDefaultNumber()).append(" --> Container = ").append(myContainer.getName())
									.toString());
						}
					}
				}
			}


			// container_P was built without a data facade; if this returns null, myDataFacade
			// stays null and null is what the update facade receives as its data facade.
			final D4wAddressDataClientBean myData = container_P.getMyD4wAddressData();
			D4wAddressDataSessionFacade myDataFacade = null;
			if (myData != null)
			{
				myDataFacade = new D4wAddressDataSessionFacade(sessionController);
				myDataFacade.setWithTransaction(true);
				myDataFacade.setGlobalObject(myData);
				System.err.println(myData.getParseableForIndexXml());

				D4wAddressContainerClientBean myContainer = null;
				myContainer = myData.getMyContainer();
				if (myContainer != null)
				{
					System.err.println(new StringBuffer().append("Data (City): ").append(myData.getCity()).append(
							" --> Container = ").append(myContainer.getName()).toString());
				}
			}



			// Wraps the stored info in a facade and prints its index XML and job title in the same
			// way as the other parts.
			final D4wAddressInfoClientBean myInfo = container_P.getD4wAddressInfo();
			D4wAddressInfoSessionFacade myInfoFacade = null;
			if (myInfo != null)
			{
				myInfoFacade = new D4wAddressInfoSessionFacade(sessionController);
				myInfoFacade.setWithTransaction(true);
				myInfoFacade.setGlobalObject(myInfo);
				System.err.println(myInfo.getParseableForIndexXml());

				D4wAddressContainerClientBean myContainer = null;
				myContainer = myInfo.getMyContainer();
				if (myContainer != null)
				{
					System.err.println(new StringBuffer().append("Info (JobTitle): ").append(myInfo.getJobTitle()).append(
							" --> Container = ").append(myContainer.getName()).toString());
				}
			}


			// The person is printed once for each container that reports holding it, together with
			// that container's name.
			final D4wAddressPersonClientBean person = container_P.getD4wAddressPerson();
			D4wAddressContainerClientBean[] myContainers = null;
			myContainers = person.getMyContainers();
			if (myContainers != null)
			{
				final int lenMyC = myContainers.length;
				for (int x = 0; x < lenMyC; x++)
				{
					System.err.println(person.getParseableForIndexXml());
					System.err.println(new StringBuffer().append("Person (Vorname): ").append(person.getGivenName()).append(
							" --> Container = ").append(myContainers[x].getName()).toString());
				}
			}




			// Updates an existing object: the facade is bound to the stored person with
			// setGlobalObject and given only the attributes to change, here the family name and
			// the maiden name.
			final D4wAddressPersonSessionFacade personFacade_Update = new D4wAddressPersonSessionFacade(sessionController);
			personFacade_Update.setWithTransaction(true);
			personFacade_Update.setGlobalObject(person);
			personFacade_Update.setAttribute("FAMILYNAME", "Kurz");
			personFacade_Update.setAttribute("MAIDENNAME", "Muster");


			// The container update facade is bound to container_P and collects the person update
			// plus the re-wrapped mail, phone and data facades, so a single update() call carries
			// all of them.
			final D4wAddressContainerSessionFacade containerFacade_pUpdate = new D4wAddressContainerSessionFacade(sessionController);
			containerFacade_pUpdate.setWithTransaction(true);
			containerFacade_pUpdate.setGlobalObject(container_P);

			containerFacade_pUpdate.setD4wAddressPersonSessionFacade(personFacade_Update);
			if (myEmailsFacade != null)
			{
				final int lenEmails = myEmailsFacade.length;
				for (int k = 0; k < lenEmails; k++)
				{
					containerFacade_pUpdate.addD4wAddressEmailSessionFacade(myEmailsFacade[k]);
				}
			}


			if (myPhonesFacade != null)
			{
				final int lenPhones = myPhonesFacade.length;
				for (int k = 0; k < lenPhones; k++)
				{
					containerFacade_pUpdate.addD4wAddressPhoneSessionFacade(myPhonesFacade[k]);
				}
			}

			containerFacade_pUpdate.setD4wAddressDataSessionFacade(myDataFacade);

			// Runs the update with everything attached above; the print right after shows the book
			// tree in its changed state.
			containerFacade_pUpdate.update();

			printAllAddressData(book, "");

			System.err.println("-----------------------------------------");
			System.err.println("----------- update Person ENDE ----------");
			System.err.println("-----------------------------------------");




			System.err.println("-----------------------------------------");
			System.err.println("----------- xml des Containers ----------");
			System.err.println("-----------------------------------------");
			// Dumps the person container as XML once the update has gone through.
			System.err.println(container_P.getParseableXml(true));



			// Deleting the book with the root folder as parent is the last repository change; the
			// count taken right after is compared with the baseline from before the book was
			// created.
			if (book != null)
			{

				final FolderObjectClientBeanDefinition def = (D4wAddressBookClientBeanDefinition) book.getNewDefinition(sessionController);
				def.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());
				book.delete(def);

			}

			final Hashtable hash = sessionController.getAllTableCount();
			getCounterDiff(startHash, hash, "delete AddressBook O.K.", "delete AddressBook  ");

			// Same success path as in the other scenarios: end(), then clear rth so the finally
			// block does not abort.
			rth.end();
			rth = null;
		}
		catch (final Exception e)
		{
			throw e;
		}
		finally
		{

			try
			{
				if (rth != null)
				{
					rth.abort();
					rth = null;
				}
			}
			catch (final Exception e)
			{

			}
		}
	}



	/**
	 * Imports the XML test data like the index routine, then exercises ACL and recycling on the
	 * imported book. It applies the ACL named Published via leaveAcl, sends the book to recycling,
	 * takes its first parent as the recycling object and undeletes it, and prints the tree after
	 * each step. Finally it deletes the book and the folder.
	 */
	private void testCreateAndDelete(final String offset, final String path) throws Exception
	{
		RoiTransactionHandler rth = null;
		try
		{
			// *******************************************
			// *** Aufräumen
			// *******************************************
			rth = new RoiTransactionHandler();
			rth.begin();

			final RoiFileSystem rfs = new RoiFileSystem(sessionController);
			final String parentFolderPath = "/valdator/roi/Address/d4w-TestAddressFolder/";
			final FolderObjectClientBean parentFolder = rfs.createFullpath(parentFolderPath);
			parentFolder.setAcl(sessionController.getAclByName("Private"));

			D4wAddressBookClientBean book = (D4wAddressBookClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append(
					parentFolderPath).append("Mein erstes Adressbuch").toString());



			if (book != null)
			{

				final FolderObjectClientBeanDefinition def = (D4wAddressBookClientBeanDefinition) book.getNewDefinition(sessionController);
				def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
				book.delete(def);

			}


			// Nur für Zwischendurchzählung!!!!
			final Hashtable startHash = sessionController.getAllTableCount();

			// The baseline count was taken just before this import, so the closing comparison
			// covers import, recycling, undelete and delete together.
			importXMLToRoi(new StringBuffer().append(offset).append(path).toString());

			sessionController.getAllTableCount();

			book = (D4wAddressBookClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append(parentFolderPath)
					.append("Mein erstes Adressbuch").toString());

			// Everything below needs the import to have produced the book at the expected path;
			// otherwise only the count comparison and the folder delete run.
			if (book != null)
			{

				// leaveAcl receives the ACL named Published and null as its second argument; the
				// print that follows shows each object's resulting ACL through
				// printGlobalObjectData.
				book.leaveAcl(sessionController.getAclByName("Published"), null);
				System.err.println("-------------------------------------------------");
				System.err.println("ACL des Addressbuches wurde auf Published gesetzt");
				System.err.println("-------------------------------------------------");
				printAllAddressData(book, "");

				final D4wAddressBookClientBeanDefinition dtrDef = (D4wAddressBookClientBeanDefinition) book.getNewDefinition(sessionController);
				// This definition carries the folder's id as parentFolderOfDeleteObject, whereas
				// the plain deletes in this class pass the folder object itself.
				dtrDef.setSystemOption("parentFolderOfDeleteObject", parentFolder.getId());

				// The tree is printed again after deleteToRecycling, so the DELETOR lines show
				// whether a deletor is now recorded on each object.
				book.deleteToRecycling(dtrDef);
				System.err.println("-------------------------------------------------");
				System.err.println("DeleteToRecycling");
				System.err.println("-------------------------------------------------");
				printAllAddressData(book, "");

				RecyclingObjectClientBean rocb = null;

				try
				{
					// The recycling object is expected as the book's first parent. An empty parent
					// array throws ArrayIndexOutOfBoundsException and a first parent of another
					// type throws ClassCastException; both are caught and leave rocb null, so
					// undelete is skipped.
					rocb = (RecyclingObjectClientBean) book.getParents()[0];
				}
				catch (final Exception e)
				{
					;
				}
				if (rocb != null)
				{
					System.err.println("RecyclingObjectClientBean gefunden, jetzt undelete ausf\u00fchren");
					// undelete is called with null, and the tree is printed once more to compare
					// with the state before recycling.
					rocb.undelete(null);
					System.err.println("-------------------------------------------------");
					System.err.println("Undelete");
					System.err.println("-------------------------------------------------");
					printAllAddressData(book, "");
				}

				// Final delete with the test folder object as parent, done whether or not undelete
				// ran.
				final FolderObjectClientBeanDefinition def = (D4wAddressBookClientBeanDefinition) book.getNewDefinition(sessionController);
				def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
				book.delete(def);


			}

			final Hashtable hash = sessionController.getAllTableCount();
			getCounterDiff(startHash, hash, "delete AddressBook O.K.", "delete AddressBook  ");


			// Removes the test folder only after the book inside it is gone.
			parentFolder.delete();



			rth.end();
			rth = null;
		}
		catch (final Exception e)
		{
			throw e;
		}
		finally
		{

			try
			{
				if (rth != null)
				{
					rth.abort();
					rth = null;
				}
			}
			catch (final Exception e)
			{

			}
		}


	}



	/**
	 * Prints the fields every stored object shares, each line prefixed with offset; a null bean
	 * prints nothing, which lets callers pass optional parts such as a missing container straight
	 * in.
	 */
	private void printGlobalObjectData(final String offset, final GlobalObjectClientBean clientBean) throws Exception
	{

		if (clientBean != null)
		{
			System.err.println(new StringBuffer().append(offset).append("NAME        : ").append(clientBean.getName()).toString());
			System.err.println(new StringBuffer().append(offset).append("CLASSNAME   : ").append(clientBean.getClassName()).toString());
			System.err.println(new StringBuffer().append(offset).append("ID          : ").append(clientBean.getId()).toString());
			System.err.println(new StringBuffer().append(offset).append("ACL         : ").append(clientBean.getAcl().getName())
					.toString());

			// A missing deletor prints as "0"; otherwise the deletor id is appended to an empty
			// string to turn it into text.
			System.err.println(new StringBuffer().append(offset).append("DELETOR     : ").append(
					clientBean.getDeletor() == null ? "0" : new StringBuffer().append("").append(clientBean.getDeletor().getId())
							.toString()).toString());

			System.err.println(new StringBuffer().append(offset).append("MAINOBJECT  : ").append(clientBean.getMainObject().getId())
					.toString());


		}
	}


	/**
	 * Recursive printer that picks a branch by the bean's runtime type: book, organisation,
	 * department, container, anything else. Books, organisations and departments recurse into
	 * getItems() with three more spaces of indent, while detail blocks use six. Example: a book
	 * printed with "" shows its organisation at three spaces and that organisation's address data
	 * at nine.
	 */
	private void printAllAddressData(final GlobalObjectClientBean clientBean, final String offset) throws Exception
	{
		if (clientBean == null)
		{
			// A null bean prints an error line instead of throwing, so a failed lookup still
			// leaves readable output.
			System.err.println(new StringBuffer().append(offset).append("ERROR, clientBean == null").toString());
		}
		else
		{

			// The instanceof checks run in this order, so a bean matching more than one of these
			// types takes the first matching branch.
			if (clientBean instanceof D4wAddressBookClientBean)
			{
				final D4wAddressBookClientBean book = (D4wAddressBookClientBean) clientBean;
				System.err.println(new StringBuffer().append(offset).append("Book : ").append(book.getName()).toString());
				printGlobalObjectData(offset, book);

				final GlobalObjectClientBean[] items = book.getItems();
				if (items != null)
				{
					final int len = items.length;
					for (int i = 0; i < len; i++)
					{
						printAllAddressData(items[i], new StringBuffer().append(offset).append("   ").toString());
					}
				}
			}
			else if (clientBean instanceof D4wAddressOrganisationClientBean)
			{
				final D4wAddressOrganisationClientBean organisation = (D4wAddressOrganisationClientBean) clientBean;
				System.err.println(new StringBuffer().append(offset).append("Organisation (ID=").append(organisation.getId()).append(
						") : ").append(organisation.getName()).toString());
				printGlobalObjectData(offset, organisation);
				printGlobalObjectData(offset, organisation.getD4wAddressContainer());
				printAddressData(organisation.getD4wAddressData(), new StringBuffer().append(offset).append("      ").toString());
				printAddressEmail(organisation.getAllD4wAddressEmail(null, false), new StringBuffer().append(offset).append("      ")
						.toString());

				// Phones are printed six times per node: for each of the types mobile, fax and
				// telephon, first with false and then with true as the second query argument; the
				// same type and flag go to printAddressPhone only to label the block.
				printAddressPhone(organisation.getAllD4wAddressPhone("mobile", false), new StringBuffer().append(offset)
						.append("      ").toString(), "mobile", false);
				printAddressPhone(organisation.getAllD4wAddressPhone("fax", false), new StringBuffer().append(offset).append("      ")
						.toString(), "fax", false);
				printAddressPhone(organisation.getAllD4wAddressPhone("telephon", false), new StringBuffer().append(offset).append(
						"      ").toString(), "telephon", false);

				printAddressPhone(organisation.getAllD4wAddressPhone("mobile", true), new StringBuffer().append(offset)
						.append("      ").toString(), "mobile", true);
				printAddressPhone(organisation.getAllD4wAddressPhone("fax", true), new StringBuffer().append(offset).append("      ")
						.toString(), "fax", true);
				printAddressPhone(organisation.getAllD4wAddressPhone("telephon", true), new StringBuffer().append(offset).append(
						"      ").toString(), "telephon", true);

				// Links are fetched with true, whereas mails above are fetched with a null type
				// and false.
				printAddressLink(organisation.getAllD4wAddressLink(true), new StringBuffer().append(offset).append("      ").toString());

				// Each child item is printed by this same method, three spaces deeper than its
				// parent.
				final GlobalObjectClientBean[] items = organisation.getItems();
				if (items != null)
				{
					final int len = items.length;
					for (int i = 0; i < len; i++)
					{
						printAllAddressData(items[i], new StringBuffer().append(offset).append("   ").toString());
					}
				}
			}
			else if (clientBean instanceof D4wAddressDepartmentClientBean)
			{
				final D4wAddressDepartmentClientBean department = (D4wAddressDepartmentClientBean) clientBean;
				System.err.println(new StringBuffer().append(offset).append("Department (ID=").append(department.getId()).append(
						") : ").append(department.getName()).toString());
				printGlobalObjectData(offset, department);
				printGlobalObjectData(offset, department.getD4wAddressContainer());
				printAddressData(department.getD4wAddressData(), new StringBuffer().append(offset).append("      ").toString());
				printAddressEmail(department.getAllD4wAddressEmail(null, false), new StringBuffer().append(offset).append("      ")
						.toString());

				printAddressPhone(department.getAllD4wAddressPhone("mobile", false), new StringBuffer().append(offset).append("      ")
						.toString(), "mobile", false);
				printAddressPhone(department.getAllD4wAddressPhone("fax", false),
						new StringBuffer().append(offset).append("      ").toString(), "fax", false);
				printAddressPhone(department.getAllD4wAddressPhone("telephon", false), new StringBuffer().append(offset).append("      ")
						.toString(), "telephon", false);

				printAddressPhone(department.getAllD4wAddressPhone("mobile", true), new StringBuffer().append(offset).append("      ")
						.toString(), "mobile", true);
				printAddressPhone(department.getAllD4wAddressPhone("fax", true), new StringBuffer().append(offset).append("      ")
						.toString(), "fax", true);
				printAddressPhone(department.getAllD4wAddressPhone("telephon", true), new StringBuffer().append(offset).append("      ")
						.toString(), "telephon", true);

				printAddressLink(department.getAllD4wAddressLink(true), new StringBuffer().append(offset).append("      ").toString());

				final GlobalObjectClientBean[] items = department.getItems();
				if (items != null)
				{
					final int len = items.length;
					for (int i = 0; i < len; i++)
					{
						printAllAddressData(items[i], new StringBuffer().append(offset).append("   ").toString());
					}
				}
			}
			else if (clientBean instanceof D4wAddressContainerClientBean)
			{
				// Containers do not recurse into items; besides their own parts they print the
				// department and organisation they report, or a HAS NO line for each one that is
				// missing.
				final D4wAddressContainerClientBean container = (D4wAddressContainerClientBean) clientBean;
				System.err.println(new StringBuffer().append(offset).append("Container (ID=").append(container.getId()).append(") : ")
						.append(container.getName()).toString());

				printGlobalObjectData(offset, container);
				printAddressData(container.getD4wAddressData(), new StringBuffer().append(offset).append("      ").toString());
				// Only the container branch prints person and info parts.
				printAddressPerson(container.getD4wAddressPerson(), new StringBuffer().append(offset).append("      ").toString());
				printAddressInfo(container.getD4wAddressInfo(), new StringBuffer().append(offset).append("      ").toString());

				printAddressEmail(container.getAllD4wAddressEmail(null, false), new StringBuffer().append(offset).append("      ")
						.toString());

				printAddressPhone(container.getAllD4wAddressPhone("mobile", false), new StringBuffer().append(offset).append("      ")
						.toString(), "mobile", false);
				printAddressPhone(container.getAllD4wAddressPhone("fax", false), new StringBuffer().append(offset).append("      ")
						.toString(), "fax", false);
				printAddressPhone(container.getAllD4wAddressPhone("telephon", false), new StringBuffer().append(offset).append("      ")
						.toString(), "telephon", false);

				printAddressPhone(container.getAllD4wAddressPhone("mobile", true), new StringBuffer().append(offset).append("      ")
						.toString(), "mobile", true);
				printAddressPhone(container.getAllD4wAddressPhone("fax", true), new StringBuffer().append(offset).append("      ")
						.toString(), "fax", true);
				printAddressPhone(container.getAllD4wAddressPhone("telephon", true), new StringBuffer().append(offset).append("      ")
						.toString(), "telephon", true);

				printAddressLink(container.getAllD4wAddressLink(true), new StringBuffer().append(offset).append("      ").toString());

				final D4wAddressDepartmentClientBean myDepartment = container.getDepartment();
				final D4wAddressOrganisationClientBean myOrganisation = container.getOrganisation();

				if (myDepartment != null)
				{
					System.err.println(new StringBuffer().append(offset).append("      ").append("DEPARTMENT : ").append(
							myDepartment.getName()).toString());
				}
				else
				{
					System.err.println(new StringBuffer().append(offset).append("      ").append("HAS NO DEPARTMENT").toString());
				}

				if (myOrganisation != null)
				{
					System.err.println(new StringBuffer().append(offset).append("      ").append("ORGANISATION  : ").append(
							myOrganisation.getName()).toString());
				}
				else
				{
					System.err.println(new StringBuffer().append(offset).append("      ").append("HAS NO ORGANISATION").toString());
				}
			}
			else
			{
				// Any other type falls through to a single line with its name and class name.
				System.err.println(new StringBuffer().append(offset).append("unkown object : ").append(clientBean.getName()).append(
						", ").append(clientBean.getClassName()).toString());
			}
		}
	}




	/**
	 * Prints one address-data object as a block: a separator line, the shared fields, then its id,
	 * main object id, read-only flag and each address field; a null bean prints nothing.
	 */
	private void printAddressData(final D4wAddressDataClientBean data, final String offset) throws Exception
	{
		if (data != null)
		{
			System.err.println(new StringBuffer().append(offset).append("----------------").toString());
			printGlobalObjectData(offset, data);
			System.err.println(new StringBuffer().append(offset).append("Data (ID=").append(data.getId()).append(") :").toString());
			System.err.println(new StringBuffer().append(offset).append("MainObject =").append(data.getMainObject().getId())
					.toString());
			System.err.println(new StringBuffer().append(offset).append("isReadOnly         : ").append(data.isReadOnly()).toString());
			System.err.println(new StringBuffer().append(offset).append("Type               : ").append(data.getType()).toString());
			System.err.println(new StringBuffer().append(offset).append("Street1            : ").append(data.getStreet1()).toString());
			System.err.println(new StringBuffer().append(offset).append("Street2            : ").append(data.getStreet2()).toString());
			System.err.println(new StringBuffer().append(offset).append("Street3            : ").append(data.getStreet3()).toString());
			System.err.println(new StringBuffer().append(offset).append("Zip                : ").append(data.getZip()).toString());
			System.err.println(new StringBuffer().append(offset).append("City               : ").append(data.getCity()).toString());
			System.err.println(new StringBuffer().append(offset).append("State              : ").append(data.getState()).toString());
			System.err.println(new StringBuffer().append(offset).append("Country            : ").append(data.getCountry()).toString());
			System.err.println(new StringBuffer().append(offset).append("PostBox            : ").append(data.getPostBox()).toString());
			System.err.println(new StringBuffer().append(offset).append("HouseNumber1       : ").append(data.getHouseNumber1())
					.toString());
			System.err.println(new StringBuffer().append(offset).append("HouseNumber2       : ").append(data.getHouseNumber2())
					.toString());
			System.err.println(new StringBuffer().append(offset).append("HouseNumber3       : ").append(data.getHouseNumber3())
					.toString());
		}
	}

	/**
	 * A null array prints nothing; an empty array prints only the separator and the Email heading.
	 * Each entry ends with a line holding just the offset, which separates entries in the output.
	 */
	private void printAddressEmail(final D4wAddressEmailClientBean[] email, final String offset) throws Exception
	{
		if (email != null)
		{
			final int len = email.length;
			System.err.println(new StringBuffer().append(offset).append("----------------").toString());
			System.err.println(new StringBuffer().append(offset).append("Email:").toString());
			for (int i = 0; i < len; i++)
			{
				printGlobalObjectData(offset, email[i]);
				System.err.println(new StringBuffer().append(offset).append("isReadOnly         : ").append(email[i].isReadOnly())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("Type               : ").append(email[i].getType())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("DefaultMailAddress : ").append(
						email[i].getDefaultMailAddress()).toString());
				System.err.println(new StringBuffer().append(offset).append("MailAddress        : ").append(
						email[i].getMailAddress()).toString());
				System.err.println(offset);
			}
		}
	}

	/**
	 * Same layout as the mail printer: a header, then the shared fields and the link fields per
	 * entry, and nothing at all for a null array.
	 */
	private void printAddressLink(final D4wAddressLinkClientBean[] link, final String offset) throws Exception
	{
		if (link != null)
		{
			final int len = link.length;
			System.err.println(new StringBuffer().append(offset).append("----------------").toString());
			System.err.println(new StringBuffer().append(offset).append("Link:").toString());
			for (int i = 0; i < len; i++)
			{
				printGlobalObjectData(offset, link[i]);
				System.err.println(new StringBuffer().append(offset).append("isReadOnly         : ").append(link[i].isReadOnly())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("Subject            : ").append(link[i].getSubject())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("DefaultLink        : ").append(
						link[i].getDefaultLink()).toString());
				System.err.println(new StringBuffer().append(offset).append("Link               : ").append(link[i].getLink())
						.toString());
				System.err.println(offset);
			}
		}
	}

	/**
	 * phoneType and defaultOnly are only printed in the header, with a null type shown as "----";
	 * the array is whatever the caller already fetched with matching arguments.
	 */
	private void printAddressPhone(final D4wAddressPhoneClientBean[] phone, final String offset, final String phoneType,
			final boolean defaultOnly) throws Exception
	{
		if (phone != null)
		{
			final int len = phone.length;
			System.err.println(new StringBuffer().append(offset).append("----------------").toString());
			System.err.println(new StringBuffer().append(offset).append("Phonetype   : ").append(
					phoneType == null ? "----" : phoneType).toString());
			System.err.println(new StringBuffer().append(offset).append("DefaultOnly : ").append(defaultOnly).toString());

			for (int i = 0; i < len; i++)
			{
				printGlobalObjectData(offset, phone[i]);
				System.err.println(new StringBuffer().append(offset).append("isReadOnly         : ").append(phone[i].isReadOnly())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("Type               : ").append(phone[i].getType())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("DefaultNumber      : ").append(
						phone[i].getDefaultNumber()).toString());
				System.err.println(new StringBuffer().append(offset).append("CountryCode        : ").append(
						phone[i].getCountryCode()).toString());
				System.err.println(new StringBuffer().append(offset).append("Prefix             : ").append(phone[i].getPrefix())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("Number             : ").append(phone[i].getNumber())
						.toString());
				System.err.println(new StringBuffer().append(offset).append("DirectAccess       : ").append(
						phone[i].getDirectAccess()).toString());
				System.err.println(offset);
			}
		}
	}


	/**
	 * Prints the info block only when an info bean exists.
	 */
	private void printAddressInfo(final D4wAddressInfoClientBean info, final String offset) throws Exception
	{
		if (info != null)
		{
			System.err.println(new StringBuffer().append(offset).append("----------------").toString());
			printGlobalObjectData(offset, info);
			System.err.println(new StringBuffer().append(offset).append("Info:").toString());
			System.err.println(new StringBuffer().append(offset).append("JobTitle       : ").append(info.getJobTitle()).toString());
			System.err.println(new StringBuffer().append(offset).append("ActivityRate   : ").append(info.getActivityRate())
					.toString());
		}
	}


	/**
	 * Prints the person block only when a person bean exists; each value is appended through
	 * StringBuffer.append, so a null field prints as "null".
	 */
	private void printAddressPerson(final D4wAddressPersonClientBean person, final String offset) throws Exception
	{
		if (person != null)
		{
			System.err.println(new StringBuffer().append(offset).append("----------------").toString());
			printGlobalObjectData(offset, person);
			System.err.println(new StringBuffer().append(offset).append("GivenName      : ").append(person.getGivenName()).toString());
			System
					.err
					.println(new StringBuffer().append(offset).append("FamilyName     : ").append(person.getFamilyName())
							.toString());
			System
					.err
					.println(new StringBuffer().append(offset).append("MaidenName     : ").append(person.getMaidenName())
							.toString());
			System
					.err
					.println(new StringBuffer().append(offset).append("PlaceOfBirth   : ").append(person.getPlaceOfBirth())
							.toString());
			System.err.println(new StringBuffer().append(offset).append("FamilyStatus   : ").append(person.getFamilyStatus())
					.toString());
			System.err.println(new StringBuffer().append(offset).append("Title          : ").append(person.getTitle()).toString());
			System.err.println(new StringBuffer().append(offset).append("Sex            : ").append(person.getSex()).toString());
			System.err.println(new StringBuffer().append(offset).append("DateOfBirth    : ").append(person.getDateOfBirth())
					.toString());
			System.err.println(new StringBuffer().append(offset).append("WelcomeMessage : ").append(person.getWelcomeMessage())
					.toString());
			System
					.err
					.println(new StringBuffer().append(offset).append("Salutation     : ").append(person.getSalutation())
							.toString());
		}
	}



	/**
	 * Reads the system user and password from RoiProperties, logs in and runs the test with a
	 * one-element argument array; any exception is printed with its stack trace.
	 */
	public static void main(final String[] args)
	{
		try
		{
			new Date().getTime();

			final RoiProperties rp = new RoiProperties();
			// login is not declared in this class, so it comes from TestLowLevel; the controller
			// it returns becomes the shared sessionController.
			final SessionController sessionController = login(rp.getRoiSystemUser(), rp.getRoiSystemPassword());
			final D4wAddressTest ct = new D4wAddressTest(sessionController);

			final String[] ar =
			{ "c:\\projekte\\cvs\\agorum\\desk4web\\address" };
			ct.test(ar);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		// Printed after the try and catch, so it appears on success and on failure alike.
		System.err.println("Finished");
	}
}
