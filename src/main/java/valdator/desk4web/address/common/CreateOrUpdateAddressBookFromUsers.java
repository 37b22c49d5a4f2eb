/*
 * Builds or refreshes an address book holding one person entry per system user, either the members
 * of a given directory group or every directory user. The public create overloads first find or
 * make the book in the target folder, then walk the users. For each user, the person objects
 * already related to it are updated through updatePerson and updateContainer. createPerson adds a
 * new container, person and mail entry only when no related container lies under this book. Person
 * containers are placed in subfolders of the book that mirror the user's folder path below the
 * administration user folder.
 */
package valdator.desk4web.address.common;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressUserRelationClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressBookSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressContainerSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPersonSessionFacade;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * 
 * A facade to create address books for the system users of a group or for all system users
 * 
 */
public class CreateOrUpdateAddressBookFromUsers {

	// --------------------------------------------------------------
	// ---------------------- BEGIN: Properties ---------------------
	// --------------------------------------------------------------
	private SessionController sessionController = null;
	// --------------------------------------------------------------
	// ----------------------- END: Properties ----------------------
	// --------------------------------------------------------------
	public D4wAddressBookClientBean create(SessionController sessionController, String name, String path, DirectoryGroupObjectClientBean directoryGroup) throws Exception {
		// Resolves the path to a folder and delegates; the cast throws a ClassCastException if the
		// path names something that is not a folder.
		FolderObjectClientBean destinationFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(path);
		return this.create(sessionController, name, destinationFolder, directoryGroup);
	}

	public D4wAddressBookClientBean create(SessionController sessionController, String name, FolderObjectClientBean destinationFolder, DirectoryGroupObjectClientBean directoryGroup) throws Exception {
		D4wAddressBookClientBean book = null;
		// Looks up items with this name in the folder. When getItems returns non-null, only the
		// first item is considered, and it is taken as the book if it is an address book, so no
		// second book of the same name is created.
		GlobalObjectClientBean [] objects = destinationFolder.getItems(name);
		if (objects != null) {
			if (objects[0] instanceof D4wAddressBookClientBean)
				book = (D4wAddressBookClientBean)objects[0];
		} else {
			// ---------------------------------------
			// BEGIN: D4wAddressBookClientBean anlegen
			D4wAddressBookSessionFacade bookFacade = new D4wAddressBookSessionFacade(sessionController);
			// Only reached when getItems returned null: the book keeps the literal name given (no
			// id in the name), is created in its own transaction and gets the fixed description
			// Systemusers.
			bookFacade.setNameWithId(false);
			bookFacade.setWithTransaction(true);
			bookFacade.setDestinationFolder(destinationFolder);
			bookFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,name);
			bookFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE,"Systemusers");
			book = (D4wAddressBookClientBean)bookFacade.create();
			// END: D4wAddressBookClientBean anlegen
		}

		// A given group restricts the run to its user members; a null group processes every
		// directory user known to the session controller. A null result skips the user loop and
		// just returns the book.
		DirectoryObjectClientBean [] directoryUsers = null;
		if (directoryGroup != null)
			directoryUsers = directoryGroup.getAllUserMembers();
		else
			directoryUsers = sessionController.getAllDirectoryUsers();
		if (directoryUsers != null) {
			int directoryUsersCount = directoryUsers.length;
			boolean createPerson;
			FolderObjectClientBean destinationPersonFolder;
			// The user folder's id is the root from which each user's folder path is taken below,
			// so the book's subfolders mirror the structure under this folder.
			FolderObjectClientBean userFolder =	(FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User");
			Long userFolderId = userFolder.getId();
			RoiFileSystem rfs = new RoiFileSystem(sessionController);
			for (int i = 0; i < directoryUsersCount; i++) {
				DirectoryUserObjectClientBean directoryUserObject = (DirectoryUserObjectClientBean)directoryUsers[i];
				String directoryStructure = directoryUserObject.getAnyFolderPath(userFolderId);
				// Strips the leading slash and the user's own name, keeping only the folders in
				// between. Example: "/Sales/Team/jdoe" has its last slash at 11, giving
				// substring(1, 11) = "Sales/Team". For "/jdoe" the last slash is at 0, Math.max
				// lifts the end to 1 and the result is empty, so the person goes straight into the
				// book.
				directoryStructure = directoryStructure.substring(1, Math.max(1, directoryStructure.lastIndexOf("/")));
				destinationPersonFolder = book;

				if (directoryStructure != null && directoryStructure.length() > 0) {
					// Creates, or follows, the folder chain for that structure beneath the book
					// and uses the resulting folder as the target for a new person container.
					destinationPersonFolder = rfs.createFullpath(directoryStructure, book,	null);
				}
				System.err.println("Name : " + directoryStructure + "/" + directoryUserObject.getName());
				createPerson = false;
				// Persons are the objects on the left side of this user's user relation. When
				// there are none, a new person is always created. When there are some, creation
				// starts as true and is cleared only if one of their containers already lies under
				// this book.
				GlobalObjectClientBean [] persons = directoryUserObject.getLeftwardRelationObjects(D4wAddressUserRelationClientBean.CLASS_NAME);
				if (persons != null) {
					int personsCount = persons.length;
					createPerson = true;
					for (int j = 0; j < personsCount; j++) {
						if (persons[j] instanceof D4wAddressPersonClientBean) {
							// --------------------------------------------------------------------------
							// Wenn Personenobjekt schon vorhanden ist, dieses updaten. Dann alle Container ermitteln, in denen das Personenobjekt liegt.
							// Wenn das Buch kein direktes Elternobjekt ist, bzw. nicht unter den Elternobjekten vorhanden ist, wird das Personenobjekt neu angelegt.
							D4wAddressPersonClientBean person = (D4wAddressPersonClientBean)persons[j];
							// Every related person is refreshed with the user's current given and
							// family name, and each of its containers gets its mail updated, even
							// when those containers sit in other address books.
							updatePerson(sessionController, person, directoryUserObject);

							D4wAddressContainerClientBean [] containers = person.getMyContainers();
							if (containers != null) {
								int containersCount = containers.length;
								for (int k = 0; k < containersCount; k++) {
									D4wAddressContainerClientBean container = containers[k];
									updateContainer(sessionController, container, directoryUserObject);

									// Each value in the table is a Vector of folder objects on one
									// path to the container. The book counts as a parent when any
									// element is this address book, matched by id rather than by
									// reference. Walking each Vector from the end does not change
									// the result, since a match only ever clears the flag.
									Hashtable foldersAll = container.getAllFolderPathObjects();
									Enumeration  foldersAllE = foldersAll.elements();
									while (foldersAllE.hasMoreElements()) {
										Vector folders = (Vector)foldersAllE.nextElement();
										if (folders != null) {
											int foldersCount = folders.size();
											for (int l = foldersCount-1; l >= 0; l--) {
												GlobalObjectClientBean rootFolderCurrent = (GlobalObjectClientBean)folders.elementAt(l);
												if (rootFolderCurrent instanceof D4wAddressBookClientBean && rootFolderCurrent.getId().longValue() == book.getId().longValue())
													createPerson = false;
											}
										}

									}
								}
							}
							// END: Personenobjekt schon vorhanden ist
						}
					}
				} else {
					createPerson = true;
				}

				// Wenn noch kein Personenobjekt vorhanden ist, dann dieses anlegen
				if (createPerson) {
					// Reached for users with no related objects, with related objects none of
					// which is a person, or whose persons' containers all lie outside this book.
					createPerson(sessionController, directoryUserObject, destinationPersonFolder);
				}
			}
		}
		return book;
	}

	private void updateContainer(SessionController sessionController, D4wAddressContainerClientBean container, DirectoryUserObjectClientBean directoryUserObject) throws Exception {
		EmailUserProfileObjectClientBean email = directoryUserObject.getDefaultEmailUserProfile(sessionController);
		// Only the first mail entry returned for type mail with the true flag is overwritten with
		// the user's default profile address; any further entries stay as they are.
		D4wAddressEmailClientBean	[] emails = container.getMyD4wAddressEmail("mail", true);
		if (emails != null && emails[0] != null)
			emails[0].setMailAddress(email.getEmailAddress());
	}

	private void updatePerson(SessionController sessionController, D4wAddressPersonClientBean person, DirectoryUserObjectClientBean directoryUserObject) throws Exception {
		String vorname;
		String nachname;

		// A null user leaves the person untouched.
		if (directoryUserObject == null) return;

		InfoUserProfileObjectClientBean infoUserProfile = directoryUserObject.getInfoUserProfile();
		vorname = infoUserProfile.getGivenName();
		nachname = infoUserProfile.getFamilyName();
		directoryUserObject.getDefaultEmailUserProfile(sessionController);
		person.setGivenName(vorname);
		person.setFamilyName(nachname);
	}

	private void createPerson(SessionController sessionController, DirectoryUserObjectClientBean directoryUserObject, FolderObjectClientBean destinationPersonFolder) throws Exception {
		String vorname;
		String nachname;

		// --------------------------------------------------
		// BEGIN: Daten des Users ermitteln
		InfoUserProfileObjectClientBean infoUserProfile = directoryUserObject.getInfoUserProfile();
		vorname = infoUserProfile.getGivenName();
		nachname = infoUserProfile.getFamilyName();
		// END: Daten des Users ermitteln
		// --------------------------------------------------

		// --------------------------------------------------
		// BEGIN: Alle Daten zum Anlegen eines Personenobjekts ermitteln
		EmailUserProfileObjectClientBean email = directoryUserObject.getDefaultEmailUserProfile(sessionController);
		// Users without a default email profile get no person object at all. For the others, the
		// mail, person and container are assembled as facades and written together by the single
		// create call at the end.
		if (email != null) {
			// BEGIN: Emailfacade anlegen
			D4wAddressEmailSessionFacade emailFacade = new D4wAddressEmailSessionFacade(sessionController);
			emailFacade.setNameWithId(true);
			emailFacade.setWithTransaction(true);
			// Mail, person and container are named from their class name plus the _$$ID$$ token
			// with setNameWithId(true), unlike the book, which keeps its literal name.
			emailFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,D4wAddressEmailClientBean.CLASS_NAME + "_$$ID$$");
			emailFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE,"Beschreibung der Email");
			emailFacade.setAttribute("TYPE","mail");
			// Stores the profile address with type mail and the default flag set, the same type
			// and flag that updateContainer passes when it looks entries up.
			emailFacade.setAttribute("DEFAULTMAILADDRESS",new Boolean(true));
			emailFacade.setAttribute("MAILADDRESS",email.getEmailAddress());
			// END: Emailfacade anlegen

			// BEGIN: Personenobjektfacade anlegen
			D4wAddressPersonSessionFacade personFacade = new D4wAddressPersonSessionFacade(sessionController);
			personFacade.setNameWithId(true);
			personFacade.setWithTransaction(true);
			personFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,D4wAddressPersonClientBean.CLASS_NAME + "_$$ID$$");
			personFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE,"");
			personFacade.setAttribute("GIVENNAME",vorname);
			personFacade.setAttribute("FAMILYNAME",nachname);
			personFacade.setAttribute("MAIDENNAME","");
			personFacade.setAttribute("TITLE","");
			// END: Personenobjektfacade anlegen


			// BEGIN: Containerfacade anlegen, der das Personenobjekt enthaelt
			D4wAddressContainerSessionFacade containerFacade = new D4wAddressContainerSessionFacade(sessionController);
			containerFacade.setNameWithId(true);
			containerFacade.setWithTransaction(true);
			// Only the container is given a destination folder; the mail and person facades are
			// attached to it, and the created container then yields the person through
			// getD4wAddressPerson.
			containerFacade.setDestinationFolder(destinationPersonFolder);
			containerFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,D4wAddressContainerClientBean.CLASS_NAME + "_$$ID$$");
			containerFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE,"Container des Systemusers " + directoryUserObject.getName());
			containerFacade.addD4wAddressEmailSessionFacade(emailFacade);
			containerFacade.setD4wAddressPersonSessionFacade(personFacade);
			D4wAddressContainerClientBean _container = (D4wAddressContainerClientBean)containerFacade.create();
			D4wAddressPersonClientBean _person = _container.getD4wAddressPerson();
			// Links the new person to the directory user after creation, since the person object
			// exists only once the container has been created.
			_person.setDirectoryUser(directoryUserObject);
			// END: Containerfacade anlegen, der das Personenobjekt enthaelt
		}
		// END: Alle Daten zum Anlegen eines Personenobjekts ermitteln
		// --------------------------------------------------

	}

}
