/*
 * Exercises the typed session facades against a live repository connection: main logs in with the
 * system credentials from RoiProperties, wraps the resulting SessionController in an instance and
 * runs one of the private test routines. Each routine uses its facade in the same order: build it
 * from the shared controller, switch on the transaction flag and options, set attributes, members
 * or content, then call create() or update() and cast the returned bean to the concrete type.
 * Update steps build a fresh facade and hand it the bean from the create step through
 * setGlobalObject. Several routines first delete objects or relations left by an earlier run so
 * they start from a known state, and results go to standard error.
 */
package valdator.roi.sessionfacade.test;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AnyObjectRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AnyObjectRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.NoteObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AccessControlListObjectSessionFacade;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.DirectoryGroupObjectSessionFacade;
import valdator.roi.sessionfacade.beans.DirectoryUserObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roi.sessionfacade.beans.NoteObjectSessionFacade;
import valdator.roi.sessionfacade.beans.RelationObjectSessionFacade;

public class TestSessionFacade {


	/**
	 * Connection shared by every facade and lookup in the test routines; set once in the
	 * constructor and never replaced.
	 */
	private SessionController sessionController = null;
	
	/**
	 * Used only to turn literal strings into the content streams that file and note facades
	 * expect.
	 */
	private StringUtils su = null;  

	public TestSessionFacade(SessionController sessionController) {
		this.sessionController = sessionController;
		su = new StringUtils();
	}

	private void testCreateAndUpdateFolderObject() throws Exception {

		FolderObjectSessionFacade fsf = null;
		FolderObjectClientBean f = null;

		// Create
		fsf = new FolderObjectSessionFacade(sessionController);
		// The name templates below contain the $$ID$$ marker; setNameWithId(true) is set on every
		// facade whose name carries that marker.
		fsf.setNameWithId(true);
		// In SessionFacade this flag decides whether getRoiTransactionHandler returns a new
		// RoiTransactionHandler or null, and beginTransaction sets it back to false once the
		// handler has begun.
		fsf.setWithTransaction(true);
		fsf.setClassnameFromDestinationFolder(true);

		// The cast throws ClassCastException if the object at /Home is not a folder; if the path
		// is not found, null is passed on as the destination.
		FolderObjectClientBean focb = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Home");
		fsf.setDestinationFolder(focb);
		fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "TestobjectMitAttribute_$$ID$$_name");
		fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Dies ist mein erstes Testobject mit FolderObjectSessionFacade");
		f = (FolderObjectClientBean) fsf.create();

		// Update
		fsf = new FolderObjectSessionFacade(sessionController);
		fsf.setWithTransaction(true);
		fsf.setGlobalObject(f);
		// Appending the current time in milliseconds makes the name differ on each run, so
		// repeated runs do not reuse the same name.
		fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Mein name ist Hugo_" + new java.util.Date().getTime());
		fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Hugos Beschreibung");
		f = (FolderObjectClientBean) fsf.update();

	}

	private void testCreateAndUpdateFileObject() throws Exception {

		FileObjectSessionFacade fsf = null;
		FileObjectClientBean f = null;

		// Create
		fsf = new FileObjectSessionFacade(sessionController);
		fsf.setNameWithId(true);
		fsf.setWithTransaction(true);
		fsf.setClassnameFromDestinationFolder(true);

		FolderObjectClientBean focb = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Home");
		fsf.setDestinationFolder(focb);
		fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "TestobjectMitAttribute_$$ID$$_name.txt");
		fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Dies ist mein erstes Testobject mit FolderObjectSessionFacade");

		// The file facade additionally needs the content as a stream; here it is built from a
		// literal string.
		fsf.setContentStream(su.stringToStream("Dies ist ein der Content "));
		f = (FileObjectClientBean) fsf.create();

		// Update
		fsf = new FileObjectSessionFacade(sessionController);
		fsf.setWithTransaction(true);
		fsf.setGlobalObject(f);
		fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Mein name ist Hugo_" + new java.util.Date().getTime());
		fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Hugos Beschreibung");
		// The update replaces both attributes and the stored content of the file created above.
		fsf.setContentStream(su.stringToStream("Dies ist ein der Content nach dem Update"));
		f = (FileObjectClientBean) fsf.update();

	}

	/**
	 * Runs the same steps as testCreateAndUpdateFileObject, with the same facade type, attributes
	 * and content.
	 */
	private void testCreateAndUpdateFolderDocumentObject() throws Exception {

		FileObjectSessionFacade fsf = null;
		FileObjectClientBean f = null;

		// Create
		fsf = new FileObjectSessionFacade(sessionController);
		fsf.setNameWithId(true);
		fsf.setWithTransaction(true);
		fsf.setClassnameFromDestinationFolder(true);

		FolderObjectClientBean focb = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Home");
		fsf.setDestinationFolder(focb);
		fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "TestobjectMitAttribute_$$ID$$_name.txt");
		fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Dies ist mein erstes Testobject mit FolderObjectSessionFacade");

		fsf.setContentStream(su.stringToStream("Dies ist ein der Content "));
		f = (FileObjectClientBean) fsf.create();

		// Update
		fsf = new FileObjectSessionFacade(sessionController);
		fsf.setWithTransaction(true);
		fsf.setGlobalObject(f);
		fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Mein name ist Hugo_" + new java.util.Date().getTime());
		fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Hugos Beschreibung");
		fsf.setContentStream(su.stringToStream("Dies ist ein der Content nach dem Update"));
		f = (FileObjectClientBean) fsf.update();

	}

	private void testCreateAccessControlListObject() throws Exception {

		AccessControlListObjectSessionFacade aclcbsf = new AccessControlListObjectSessionFacade(sessionController);
		aclcbsf.setWithTransaction(true);

		// Each call pairs a user looked up by name with an access group name; getUserByName is
		// called inline, so a missing user is passed on as null.
		aclcbsf.addGranteeOrRevokee(sessionController.getUserByName("roi"), "AG_PB_ALL", true);
		aclcbsf.addGranteeOrRevokee(sessionController.getUserByName("guest"), "AG_PB_READ", true);

		String name = "Erster ACL mit SessionFacade";
		aclcbsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		aclcbsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Description : " + name);

		AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) aclcbsf.create();

	}

	private void testCreateDirectoryGroupObject() throws Exception {

		DirectoryGroupObjectSessionFacade dgsf = new DirectoryGroupObjectSessionFacade(sessionController);
		dgsf.setNameWithId(true);
		dgsf.setWithTransaction(true);

		// With setNameWithId(true) set above, the group name is a template carrying the $$ID$$
		// marker.
		String name = "Gruppe $$ID$$";
		dgsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		dgsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Gruppe über SessionFacade angelegt");

		// Members are passed as the users' ids turned into strings, matching the String[] that
		// setAddMembers takes.
		String member1 = "" + sessionController.getUserByName("roi").getId();
		String member2 = "" + sessionController.getUserByName("guest").getId();
		dgsf.setAddMembers(new String[] { member1, member2 });

		DirectoryGroupObjectClientBean dg = (DirectoryGroupObjectClientBean) dgsf.create();
		System.err.println("Gruppe : " + dg.getId());

	}

	private void testCreateAndUpdateDirectoryGroupObject() throws Exception {

		DirectoryGroupObjectSessionFacade dgsf = new DirectoryGroupObjectSessionFacade(sessionController);
		dgsf.setNameWithId(true);
		dgsf.setWithTransaction(true);

		String name = "Gruppe $$ID$$ CreateAndUpdate";
		dgsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		dgsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Gruppe über SessionFacade angelegt");

		String member1 = "" + sessionController.getUserByName("roi").getId();
		String member2 = "" + sessionController.getUserByName("guest").getId();
		dgsf.setAddMembers(new String[] { member1, member2 });

		// Create!
		DirectoryGroupObjectClientBean dg1 = (DirectoryGroupObjectClientBean) dgsf.create();
		System.err.println("Gruppe : " + dg1.getId());

		// ===== Update
		dgsf = new DirectoryGroupObjectSessionFacade(sessionController);
		dgsf.setNameWithId(true);
		dgsf.setWithTransaction(true);

		name = "Gruppe $$ID$$ CreateAndUpdate";
		dgsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		dgsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Gruppe 2 über SessionFacade angelegt");

		dgsf.setDestinationGroup("" + dg1.getId());

		member1 = "" + sessionController.getUserByName("roi").getId();
		member2 = "" + sessionController.getUserByName("guest").getId();
		dgsf.setAddMembers(new String[] { member1, member2 });

		DirectoryGroupObjectClientBean dg2 = (DirectoryGroupObjectClientBean) dgsf.create();
		System.err.println("Gruppe : " + dg2.getId());

	}

	private void testUpdateDirectoryGroupObject() throws Exception {

		DirectoryGroupObjectSessionFacade dgsf = new DirectoryGroupObjectSessionFacade(sessionController);

		dgsf.setWithTransaction(true);

		// The group is fetched by a fixed id; the cast fails if that object is not a group, and a
		// missing id passes null to setGlobalObject.
		DirectoryGroupObjectClientBean dg = (DirectoryGroupObjectClientBean) sessionController.getGlobalObjectById(new Long(1240469));

		String name = "Meine Erste Gruppe";

		dgsf.setGlobalObject(dg);
		dgsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		dgsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Gruppe über SessionFacade angelegt");

		String member1 = "" + sessionController.getUserByName("roi").getId();
		// Only the removal list is set, so this update removes the named user and adds no members.
		dgsf.setRemoveMembers(new String[] { member1 });

		dg = (DirectoryGroupObjectClientBean) dgsf.update();
		System.err.println("Gruppe : " + dg.getId());

	}

	private void testCreateDirectoryUserObject() throws Exception {
		DirectoryUserObjectSessionFacade dusf = new DirectoryUserObjectSessionFacade(sessionController);
		dusf.setAdminEnabled(false);
		dusf.setDescription("testuser_sessionFacade");
		dusf.setUserName("testusersessionfacade");
		dusf.setEmailAddresses(new String[] { "testusersessionfacade" });
		dusf.setFamilyName("FamilyName");
		dusf.setGivenName("GivenName");
		dusf.setLanguage("de");
		dusf.setPassWord("hallo");
		dusf.setWithTransaction(true);

		DirectoryUserObjectClientBean du = (DirectoryUserObjectClientBean) dusf.create();
		System.err.println("user : " + du.getId());
	}

	private void testDeleteDirectoryUserObject() throws Exception {
		// Deletion runs only when a user with this name exists; otherwise the method does nothing.
		DirectoryUserObjectClientBean ducb = sessionController.getUserByName("xx1");
		if (ducb != null) {
			// The delete is driven by a definition object whose system options are filled in
			// before delete(def) is called.
			DirectoryUserObjectClientBeanDefinition def = (DirectoryUserObjectClientBeanDefinition)  ducb
				.getNewDefinition(sessionController);
			def.setSystemOption("deleteUserHome", "");
			def.setSystemOption("childUser", sessionController
				.getLoginUser());
			ducb.delete(def);
		}
	}

	private void testAppUserProfileObject() throws Exception {
		AppUserProfileObjectClientBean aupocb = null;
		// Profiles of this application left by a previous run are deleted first, so the three
		// creates below start from an empty set.
		AppUserProfileObjectClientBean[] aupocbArr = sessionController.getLoginUser().getApplicationUserProfiles("Application_1");
		if (aupocbArr != null) {
			int len = aupocbArr.length;
			for (int i = 0; i < len; i++) {
				aupocbArr[i].delete();
			}
		}

		// Each profile gets its own facade; application, keyword and value are set before every
		// create().
		AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
		auposf.setWithTransaction(true);
		auposf.setApplication("Application_1");
		auposf.setKeyword("Application_1.key_1");
		auposf.setValue("Value_1");
		aupocb = (AppUserProfileObjectClientBean) auposf.create();

		auposf = new AppUserProfileObjectSessionFacade(sessionController);
		auposf.setWithTransaction(true);
		auposf.setApplication("Application_1");
		auposf.setKeyword("Application_1.key_2");
		auposf.setValue("Value_2");
		aupocb = (AppUserProfileObjectClientBean) auposf.create();

		auposf = new AppUserProfileObjectSessionFacade(sessionController);
		auposf.setWithTransaction(true);
		auposf.setApplication("Application_1");
		auposf.setKeyword("Application_1.key_3");
		auposf.setValue("Value_3");
		aupocb = (AppUserProfileObjectClientBean) auposf.create();

		// The profile for key_1 is looked up again, and its id as a decimal string is passed to
		// setGlobalObject, which here takes a string rather than a bean.
		aupocb = sessionController.getLoginUser().getApplicationUserProfile("Application_1", "Application_1.key_1");
		auposf = new AppUserProfileObjectSessionFacade(sessionController);
		auposf.setWithTransaction(true);
		auposf.setGlobalObject("" + aupocb.getId().longValue());
		auposf.setValue("Value_3.1");
		aupocb = (AppUserProfileObjectClientBean) auposf.update();

		// The same cleanup as at the start removes every profile of the application again, so the
		// run leaves none of them behind.
		aupocbArr = sessionController.getLoginUser().getApplicationUserProfiles("Application_1");
		if (aupocbArr != null) {
			int len = aupocbArr.length;
			for (int i = 0; i < len; i++) {
				aupocbArr[i].delete();
			}
		}

	}

	private void testNoteObject() throws Exception {

		// Vorbereitungen und Tests
		FolderObjectClientBean oldTest = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/NoteTestFolderSessionFacade");
		if (oldTest != null) {
			SuperObjectClientBeanDefinition oldDef = oldTest.getNewDefinition(sessionController);
			oldDef.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());
			oldTest.delete(oldDef);
		}

		new NoteObjectSessionFacade(sessionController);

		// Ordner anlegen.
		FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
		fosf.setWithTransaction(true);
		// The folder is created directly under the root folder, at the same path that the cleanup
		// above looks up.
		fosf.setDestinationFolder(sessionController.getRootFolder());
		fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "NoteTestFolderSessionFacade");
		FolderObjectClientBean folder = (FolderObjectClientBean) fosf.create();

		// Note anlegen
		NoteObjectSessionFacade nosf = new NoteObjectSessionFacade(sessionController);
		nosf.setWithTransaction(true);

		nosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "MeineNotiz1");
		nosf.setContentStream(su.stringToStream("Hier ist der content"));
		// Each link entry is one string with four fields separated by ||; the second array passed
		// to setLinks is empty.
		nosf.setLinks(new String[] { "-1||create||http://www.vendor-one.example||Hersteller Homepage", "-1||create||http://www.vendor-two.example||Hersteller Homepage", }, new String[] { }
		);

		NoteObjectClientBean nocb = (NoteObjectClientBean) nosf.create();
		// The note is created on its own and only then attached to the folder; the printed XML
		// shows the folder with its note.
		folder.setNote(nocb);

		System.err.println(folder.getParseableXml(false));

	}

	private void testUpdateDirectoryUserObject() throws Exception {
		DirectoryUserObjectSessionFacade dusf = new DirectoryUserObjectSessionFacade(sessionController);
		dusf.setAdminEnabled(false);
		dusf.setDescription("xxxxx");
		dusf.setUserName("xx1");
		dusf.setEmailAddresses(new String[] { "xx1@mail.example" });
		dusf.setFamilyName("FamilyNameX");
		dusf.setGivenName("GivenNameX");
		dusf.setLanguage("en");
		dusf.setPassWord("hallo22");
		dusf.setWithTransaction(true);
		// The user being updated is the one testCreateDirectoryUserObject creates; the new user
		// name here is the one testDeleteDirectoryUserObject looks up.
		dusf.setGlobalObject(sessionController.getUserByName("testusersessionfacade"));

		DirectoryUserObjectClientBean du = (DirectoryUserObjectClientBean) dusf.update();
		System.err.println("user : " + du.getId());
	}

	private void testCreateAnyObjRelations() throws Exception {

		GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath("/Test/1/3");

		// All rightward relations of this class are removed before new ones are added, so the
		// printed XML shows the state from a clean start.
		gocb.removeRelationship(gocb.getRightwardRelations(AnyObjectRelationObjectClientBean.CLASS_NAME));
		System.err.println(gocb.getParseableXml(false));

		GlobalObjectClientBean gocb2 = sessionController.findGlobalObjectByPath("/Test/1/2");
		GlobalObjectClientBean gocb1 = sessionController.findGlobalObjectByPath("/Test/1");

		String[] relObjects = new String[2];
		// Entries use the id||text layout that SessionFacade.getHashtableFromObjectList splits:
		// for "17||kjh kj kj", indexOf finds || at position 2, the substring "17" is parsed as a
		// Long, and everything from || on is dropped.
		relObjects[0] = "" + gocb2.getId() + "||kjh kj kj";
		relObjects[1] = "" + gocb1.getId() + "||kjh kj kj";

		RelationObjectSessionFacade rsf = new RelationObjectSessionFacade(sessionController);
		rsf.setWithTransaction(true);
		rsf.setRelationObjectClientBeanDefinition(new AnyObjectRelationObjectClientBeanDefinition(sessionController));
		rsf.setGlobalObject(gocb);
		rsf.setRelationObjectList(relObjects);

		rsf.create();
		System.err.println(gocb.getParseableXml(false));

		GlobalObjectClientBean gocbT = sessionController.findGlobalObjectByPath("/Test");

		// The array is reused for a second create: /Test/1/2 appears again and /Test replaces
		// /Test/1.
		relObjects[0] = "" + gocb2.getId() + "||kjh kj kj";
		relObjects[1] = "" + gocbT.getId() + "||kjh kj kj";

		// A fresh relation facade is built for the second batch, with the same definition class
		// and the same source object.
		rsf = new RelationObjectSessionFacade(sessionController);
		rsf.setWithTransaction(true);
		rsf.setRelationObjectClientBeanDefinition(new AnyObjectRelationObjectClientBeanDefinition(sessionController));
		rsf.setGlobalObject(gocb);
		rsf.setRelationObjectList(relObjects);

		rsf.create();
		System.err.println(gocb.getParseableXml(false));

	}

	/**
	 * Connects with the system user and password from RoiProperties and runs
	 * testUpdateDirectoryGroupObject; any exception ends the run with a stack trace on standard
	 * error and the message on standard out.
	 */
	public static void main(String[] args) {

		System.err.println("Starte Programm");

		try {

			new java.util.Date().getTime();

			RoiProperties rp = new RoiProperties();

			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestSessionFacade");

			// Every facade and lookup in the tests works through this one connection.
			SessionController sessionController = SessionController.connect(credential);

			TestSessionFacade testSessionFacade = new TestSessionFacade(sessionController);

			testSessionFacade.testUpdateDirectoryGroupObject();

			System.err.println("Thats it!");

		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		}

	}

}
