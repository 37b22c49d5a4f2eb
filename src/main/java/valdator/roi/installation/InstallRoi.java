/*
 * Runs a one-shot repository installation inside a single transaction that is committed only if
 * every step before the end call succeeds. It connects with system credentials, creates object
 * types from XML definitions under a base directory, and imports a file tree into /Administration.
 * It then applies a long series of XML documents to target paths and walks the folder tree from
 * the root to add first-associated ACL relations. After that it makes sure the roi and guest users
 * exist and sit in the SystemUser folder, registers a crypt key class and initializes the text
 * index. main builds the three arguments, and the constructor does all the work while toggling the
 * two flags that the auth interface getters report back to the callees that receive this instance.
 */
package valdator.roi.installation;

import valdator.roi.common.utils.ImportFileStructure;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.ClassBasedAuthInterface;
import valdator.roi.ejb.common.CryptKeyAuthInterface;
import valdator.roi.ejb.common.CryptKeyController;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;

/**
 * The instance is handed to newConnect and to registerClass as the auth callback, so the two
 * getters below expose the constructor's current phase to those callees.
 */
public class InstallRoi implements java.io.Serializable, ClassBasedAuthInterface, CryptKeyAuthInterface {

	/**
	 * True only from just before connecting until the constructor's finally block; being
	 * transient, a serialized copy carries no value and reads false.
	 */
	private transient boolean classBasedAuthActive = false;
	/**
	 * True only for the duration of the registerClass call; the surrounding try/finally resets it
	 * even if registration throws.
	 */
	private transient boolean privilegedForCrypting = false;

	/**
	 * Expects args[0] user name, args[1] password and args[2] the installation base directory;
	 * fewer than three entries throw inside the try, so the failure is logged and the transaction
	 * aborted.
	 */
	public InstallRoi(String[] args) {
		RoiTransactionHandler rth = null;
		try {
			// The handler stays non-null until end() succeeds, which is how the finally block
			// knows whether to abort.
			rth = new RoiTransactionHandler();
			rth.begin();

			new RoiProperties();

			// Set before connecting so that newConnect, which receives this, already sees
			// class-based auth active.
			classBasedAuthActive = true;

			InstallUtil iu = new InstallUtil();
			// Start time in milliseconds, subtracted at the end to print the elapsed install time.
			long time1 = new java.util.Date().getTime();
			SessionController sessionController = null;
			sessionController = iu.newConnect(args[0], args[1], this);
			new RoiFileSystem(sessionController);
			// Bound to the session now and used later for the file tree import.
			ImportFileStructure ifs = new ImportFileStructure(sessionController);
			// Each call passes a type name, the base directory and an OS-mapped relative XML path;
			// calls run strictly in this order, and the first-associated relation type is created
			// here before createAclFirstAssociatedRelationObjects adds relations of that kind.
			iu.createDBObject(sessionController, "FIRSTASSOCIATEDRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/FirstAssociatedRelationObject.xml"));
			iu.createDBObject(sessionController, "ACCESSCOUNTERUSEROBJECT", args[2], iu.mapPathToOS("/installation/xml/AccessCounterUserObject.xml"));
			iu.createDBObject(sessionController, "ACCESSCOUNTEROBJECT", args[2], iu.mapPathToOS("/installation/xml/AccessCounterObject.xml"));

			iu.createDBObject(sessionController, "ATTACHMENTSRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/AttachmentsRelationObject.xml"));

			iu.createDBObject(sessionController, "INFOUSERPROFILEOBJECT", args[2], iu.mapPathToOS("/installation/xml/InfoUserProfileObject.xml"));
			iu.createDBObject(sessionController, "APPUSERPROFILEOBJECT", args[2], iu.mapPathToOS("/installation/xml/AppUserProfileObject.xml"));

			// Looks up folder-path relations to the right of the root and rebuilds the cycle
			// checker only when exactly two exist, using the first; a null result or any other
			// count, say 0, 1 or 3, skips the rebuild.
			RelationObjectClientBean roArr[] = sessionController.getRootFolder().getRightwardRelations(FolderPathRelationObjectClientBean.CLASS_NAME);
			if (roArr != null) {
				int len = roArr.length;
				if (len == 2) {
					FolderPathRelationObjectClientBean fprocb = (FolderPathRelationObjectClientBean) roArr[0];
					FolderPathRelationObjectClientBeanDefinition def = (FolderPathRelationObjectClientBeanDefinition) fprocb.getNewDefinition(sessionController);
					// The fresh definition carries the RebuildCycleChecker system option into
					// rebuildCycleCeck.
					def.setSystemOption("RebuildCycleChecker", "");
					fprocb.rebuildCycleCeck(def);
				}
			}

			// Imports base directory plus the mapped installation/files path into /Administration,
			// after the types above and before the documents that target paths under
			// /Administration.
			ifs.importFileStructure(args[2] + iu.mapPathToOS("/installation/files"), "/Administration");
			iu.createDBObject(sessionController, "CUSTOMACLOBJECT", args[2], iu.mapPathToOS("/installation/xml/CustomAclObject.xml"));

			iu.createDBObject(sessionController, "ANYOBJECTRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/AnyObjectRelationObject.xml"));
			iu.createDBObject(sessionController, "ALLOCATIONRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/AllocationRelationObject.xml"));

			iu.createDBObject(sessionController, "MAILOBJECT", args[2], iu.mapPathToOS("/installation/xml/MailObject.xml"));
			iu.createDBObject(sessionController, "MAILDOCUMENTOBJECT", args[2], iu.mapPathToOS("/installation/xml/MailDocumentObject.xml"));
			iu.createDBObject(sessionController, "ATTRIBUTERELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/AttributeRelationObject.xml"));
			iu.createDBObject(sessionController, "MAILBODYRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/MailBodyRelationObject.xml"));
			iu.createDBObject(sessionController, "MAILATTACHMENTSRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/MailAttachmentsRelationObject.xml"));
			iu.createDBObject(sessionController, "MAILMSGRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/MailMsgRelationObject.xml"));

			iu.createDBObject(sessionController, "ATTRIBUTEXMLOBJECT", args[2], iu.mapPathToOS("/installation/xml/AttributeXMLObject.xml"));
			iu.createDBObject(sessionController, "ATTRIBUTEDTDOBJECT", args[2], iu.mapPathToOS("/installation/xml/AttributeDTDObject.xml"));
			iu.createDBObject(sessionController, "ATTRIBUTESEARCHOBJECT", args[2], iu.mapPathToOS("/installation/xml/AttributeSearchObject.xml"));

			// parseDocument takes a target path, the base directory and an OS-mapped XML path; the
			// three GlobalAttributeDTD documents go to successively deeper paths.
			iu.parseDocument(sessionController, "/Administration/GlobalAttributeDTD", args[2], iu.mapPathToOS("/installation/xml/AttributeAdministrationFolders.xml"));
			iu.parseDocument(sessionController, "/Administration/GlobalAttributeDTD/SuperDTD", args[2], iu.mapPathToOS("/installation/xml/AttributeSuperDTD.xml"));
			iu.parseDocument(sessionController, "/Administration/GlobalAttributeDTD/AttributeDTDDefaultSearchHierarchy", args[2], iu.mapPathToOS("/installation/xml/SearchObject.xml"));

			iu.createDBObject(sessionController, "LINKRELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/LinkRelationObject.xml"));
			iu.createDBObject(sessionController, "FILERELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/FileRelationObject.xml"));
			iu.createDBObject(sessionController, "MEDIARELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/MediaRelationObject.xml"));
			iu.createDBObject(sessionController, "NOTERELATIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/NoteRelationObject.xml"));

			iu.createDBObject(sessionController, "OBJECTFILEOBJECT", args[2], iu.mapPathToOS("/installation/xml/ObjectFileObject.xml"));
			iu.createDBObject(sessionController, "OBJECTMEDIAOBJECT", args[2], iu.mapPathToOS("/installation/xml/ObjectMediaObject.xml"));

			iu.createDBObject(sessionController, "NOTEFILEOBJECT", args[2], iu.mapPathToOS("/installation/xml/NoteFileObject.xml"));
			iu.createDBObject(sessionController, "NOTEMEDIAOBJECT", args[2], iu.mapPathToOS("/installation/xml/NoteMediaObject.xml"));
			iu.createDBObject(sessionController, "LINKOBJECT", args[2], iu.mapPathToOS("/installation/xml/LinkObject.xml"));
			iu.createDBObject(sessionController, "NOTELINKOBJECT", args[2], iu.mapPathToOS("/installation/xml/NoteLinkObject.xml"));
			iu.createDBObject(sessionController, "NOTEOBJECT", args[2], iu.mapPathToOS("/installation/xml/NoteObject.xml"));

			iu.createDBObject(sessionController, "VERSIONOBJECT", args[2], iu.mapPathToOS("/installation/xml/VersionObject.xml"));
			iu.parseDocument(sessionController, "/Administration/Version", args[2], iu.mapPathToOS("/installation/xml/CreateVersionObject.xml"));

			iu.createDBObject(sessionController, "PROPERTYBUNDLEOBJECT", args[2], iu.mapPathToOS("/installation/xml/PropertyBundleObject.xml"));
			iu.createDBObject(sessionController, "PROPERTYOBJECT", args[2], iu.mapPathToOS("/installation/xml/PropertyObject.xml"));

			iu.createDBObject(sessionController, "MAILFILTEROBJECT", args[2], iu.mapPathToOS("/installation/xml/MailFilterObject.xml"));

			iu.createDBObject(sessionController, "RECYCLINGOBJECT", args[2], iu.mapPathToOS("/installation/xml/RecyclingObject.xml"));

			iu.createDBObject(sessionController, "METADBPROPERTYBUNDLEOBJECT", args[2], iu.mapPathToOS("/installation/xml/MetaDbPropertyBundleObject.xml"));
			iu.createDBObject(sessionController, "METADBPROPERTYGROUPOBJECT", args[2], iu.mapPathToOS("/installation/xml/MetaDbPropertyGroupObject.xml"));
			iu.createDBObject(sessionController, "METADBPROPERTYENTRYOBJECT", args[2], iu.mapPathToOS("/installation/xml/MetaDbPropertyEntryObject.xml"));
			// Creates the property bundle admin folder documents before the next call targets a
			// path below it.
			iu.parseDocument(sessionController, "/valdator", args[2], iu.mapPathToOS("/installation/xml/CreatePropertyBundleAdminFolder.xml"));

			iu.parseDocument(sessionController, "/valdator/roi/Administration/Properties", args[2], iu.mapPathToOS("/installation/xml/CreateExplicitPropertyBundleAdminFolder.xml"));

			//beginn MetaDbSetting

			iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/CreateMetaDbBasePath.xml"));

			iu.parseDocument(sessionController, "/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/dynawebservices", args[2], iu.mapPathToOS("/installation/xml/CreateDynaWebservicesBaseMetaDbProperties.xml"));
			iu.parseDocument(sessionController, "/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/metadb", args[2], iu.mapPathToOS("/installation/xml/CreateMetaDbModuleMetaDbControl.xml"));

			iu.parseDocument(sessionController, "/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/textindexservice", args[2], iu.mapPathToOS("/installation/xml/RegisterTextIndexService.xml"));
			iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterReports.xml"));

			iu.parseDocument(sessionController, "/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/timephasedaction/control", args[2], iu.mapPathToOS("/installation/xml/RegisterTimePhasedAction.xml"));

			iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterTimePhasedActionMoveTo.xml"));
			iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterTimePhasedActionSetTimePhasedAction.xml"));
			iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterCronJobService.xml"));

			iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterIsFile.xml"));

			// Runs after all type creation and document parsing, so the walk covers every object
			// created so far.
			createAclFirstAssociatedRelationObjects(sessionController);

			// The guest user is created only when absent, so repeated installs leave an existing
			// guest untouched.
			if (sessionController.getUserByName("guest") == null) {
				System.err.println("create user guest");
				UserManagerBean userManagerBean = new UserManagerBean();
				userManagerBean.setCredentialManager("roi");
				userManagerBean.setUserName("guest");
				userManagerBean.setAdminEnabled(new Boolean(false));
				userManagerBean.setDescription("Guest User");
				userManagerBean.setPassWord("welcome");
				userManagerBean.setGivenName("Guest");
				userManagerBean.setFamilyName("User");
				// Same SystemUser name as the folder looked up below that the system users are
				// moved into.
				userManagerBean.setMetaDbGroupPath("SystemUser");
				sessionController.createUser(userManagerBean);
			} else {
				System.err.println("--> user guest available");
			}

			System.err.println("update all User");
			// Runs after the guest check so the update covers the guest user whether it was just
			// created or already present.
			UserManager userManager = new UserManager(sessionController);
			userManager.updateAllUser();

			iu.parseDocument(sessionController, "/valdator/roi/Administration/User", args[2], iu.mapPathToOS("/installation/xml/CreateSystemUserAdminFolder.xml"));
			// Both lookups are cast to folders; an object of another type throws
			// ClassCastException, which the outer catch logs before the transaction is aborted.
			FolderObjectClientBean userFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User");
			FolderObjectClientBean systemUserFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User/SystemUser");
			GlobalObjectClientBean userRoi = sessionController.getUserByName("roi");
			// A system flags value of zero triggers the roi user update document; any non-zero
			// value skips it.
			if (userRoi.getSystemFlags() == 0) {
				iu.parseDocument(sessionController, "/roiguestdummyfolder", args[2], iu.mapPathToOS("/installation/xml/UpdateRoiUser.xml"));
			}
			// Moves roi from the User folder into SystemUser, each step guarded so a rerun does
			// nothing; failures here only print a trace and the install continues.
			try {
				if (userFolder.getItem("roi") != null) {
					userFolder.removeItem(userRoi);
				}
				if (systemUserFolder.getItem("roi") == null) {
					systemUserFolder.addItem(userRoi);
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

			// Same flag check and folder move as for roi, applied to the guest user.
			GlobalObjectClientBean userGuest = sessionController.getUserByName("guest");
			if (userGuest.getSystemFlags() == 0) {
				iu.parseDocument(sessionController, "/roiguestdummyfolder", args[2], iu.mapPathToOS("/installation/xml/UpdateGuestUser.xml"));
			}
			try {
				if (userFolder.getItem("guest") != null) {
					userFolder.removeItem(userGuest);
				}
				if (systemUserFolder.getItem("guest") == null) {
					systemUserFolder.addItem(userGuest);
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/CreateFormatObjectDWG.xml"));
			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/CreateFormatObjectVSD.xml"));

			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/RegisterDbSettings.xml"));
			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/RegisterTextIndexNotIndexedObjectNames.xml"));
			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/RegisterTextIndexSyncData.xml"));
			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/RegisterMailSearchClasses.xml"));
			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/RegisterMailAsteriskSearchClasses.xml"));

			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/CreateFormatObjectsForOO2.0.xml"));

			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/RegisterChangeHistory.xml"));

			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/RegisterNetworkAccessSettingsSample.xml"));
			iu.parseDocument(sessionController, "/Dummy", args[2], iu.mapPathToOS("/installation/xml/CreateDeleteObjectsExpirationTime.xml"));

			// The key id and provider passed with the warmup service class name to registerClass.
			String keyId = "metadb";
			String keyProvider = "master";
			CryptKeyController cryptKeyController = new CryptKeyController();
			try {
				// registration is only allowed while this instance reports crypting privileges
				privilegedForCrypting = true;
				cryptKeyController.registerClass(keyId, "valdator.roi.ejb.mbeans.MetaDbWarmupService", keyProvider, this, sessionController);
			} finally {
				privilegedForCrypting = false;
			}

			System.err.println("Init the Textindex");
			// Text index initialization errors are swallowed silently so they cannot abort the
			// otherwise completed transaction.
			try {
				sessionController.initTextIndex();
			} catch (Exception e) {
			}

			// Prints the elapsed milliseconds since the start time taken after the properties were
			// loaded.
			System.err.println("Benötigte Zeit : " + (new java.util.Date().getTime() - time1));
			// Nulling the handler after a successful end prevents the finally block from aborting
			// a committed transaction.
			rth.end();
			rth = null;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		} finally {
			// Reset whatever the outcome; errors from abort are ignored so they cannot mask the
			// original failure.
			classBasedAuthActive = false;
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * The root always gets a relation to its own ACL; descendants then get one only where their
	 * ACL differs from their parent folder's.
	 */
	public void createAclFirstAssociatedRelationObjects(SessionController sessionController) throws Exception {
		FolderObjectClientBean startFolder = sessionController.getRootFolder();
		AccessControlListObjectClientBean startAcl = startFolder.getAcl();
		System.err.println("FirstAssociatedAcl ACL : " + startAcl.getName() + " - " + startFolder.getAnyFolderPath() + "     (" + startFolder.getId() + ")");
		setRelationToAcl(sessionController, startFolder, startAcl);
		findFirstAssociatedAcl(sessionController, startFolder, startAcl);
	}

	/**
	 * Adds the relation only when the ACL has none for this object, so reruns do not create
	 * duplicates and just log that it exists.
	 */
	private void setRelationToAcl(SessionController sessionController, valdator.roi.ejb.client.beans.GlobalObjectClientBean obj, AccessControlListObjectClientBean acl) throws Exception {
		FirstAssociatedRelationObjectClientBean rel = acl.getFirstAssociatedRelationObject(obj);
		if (rel == null) {
			acl.addFirstAssociatedRelationObject(obj);
		} else {
			System.err.println("     ---> Relation schon vorhanden");
		}

	}

	/**
	 * Depth-first walk: each child is compared against the parent folder's ACL, and folders
	 * recurse with their own ACL as the new reference. For example, root with ACL A, folder F with
	 * ACL B and a document in F with ACL B gives F a relation to B and the document none.
	 */
	private void findFirstAssociatedAcl(SessionController sessionController, FolderObjectClientBean startFolder, AccessControlListObjectClientBean lastAcl) throws Exception {

		GlobalObjectClientBean[] items = startFolder.getItems();
		if (items != null) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				checkFirstAssociatedAcl(sessionController, items[i], lastAcl);
				if (items[i] instanceof FolderObjectClientBean) {
					findFirstAssociatedAcl(sessionController, (FolderObjectClientBean) items[i], items[i].getAcl());
				}
			}
		}
	}

	/**
	 * ACLs are compared by numeric id value rather than by reference, so two beans for the same
	 * ACL count as equal.
	 */
	private void checkFirstAssociatedAcl(SessionController sessionController, GlobalObjectClientBean obj, AccessControlListObjectClientBean lastAcl) throws Exception {
		AccessControlListObjectClientBean acl = obj.getAcl();
		if (lastAcl.getId().longValue() != acl.getId().longValue()) {
			System.err.println("FirstAssociatedAcl ACL : " + acl.getName() + " - " + obj.getAnyFolderPath() + "     (" + obj.getId() + ")");
			setRelationToAcl(sessionController, obj, acl);
		}
	}

	private void installDBObjects(SessionController sessionController, String[] args) throws Exception {

	}

	/**
	 * Reads the flag the constructor sets around the install steps.
	 */
	public boolean isClassBasedAuthActive() {
		return classBasedAuthActive;
	}


	/**
	 * Reads the flag the constructor sets only around registerClass.
	 */
	public boolean isPrivilegedForCrypting() {
		return privilegedForCrypting;
	}

	/**
	 * Credentials come from RoiProperties; the first argument is the base directory of the
	 * installation files (installation/xml, installation/files).
	 */
	public static void main(String[] args) {

		// Builds the three-element array the constructor expects: system user and password from
		// RoiProperties, then the base directory from the command line.
		String[] myArgs = new String[3];
		RoiProperties rp = new RoiProperties();
		myArgs[0] = rp.getRoiSystemUser();
		myArgs[1] = rp.getRoiSystemPassword();
		// Running without a command-line argument throws here, before any connection or
		// transaction is started.
		myArgs[2] = args[0];

		new InstallRoi(myArgs);
		// Printed whether or not the install succeeded, because the constructor catches its own
		// exceptions.
		System.err.println("install end");

	}

}
