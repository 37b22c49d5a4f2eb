/*
 * Runs a one-shot installation that loads the web UI's base class objects, parameter access
 * identifiers, portal and pulldown menus, help files and demo environments into the repository.
 * The constructor does all of it inside one RoiTransactionHandler begin/end pair. It logs in with
 * args[0] and args[1], then feeds XML files found under the base directory args[2] to
 * InstallUtil.createDBObject and parseDocument in a fixed order, and imports the help directory
 * through ImportFileStructure. main builds those three arguments from RoiProperties and the
 * command line. Any exception is printed, and the finally block aborts the transaction because rth
 * is set to null only after a successful end.
 */
package valdator.roiwebui.installation;

import valdator.roi.common.utils.ImportFileStructure;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class InstallRoiWebUi {

	private RoiFileSystem rfs = null;

	/**
	 * args needs at least three entries: user, password, and the base directory that is put in
	 * front of every installation file path. A shorter array throws inside the try after begin(),
	 * so the transaction is aborted in finally.
	 */
	public InstallRoiWebUi(String[] args) {
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			// Every step below shares this one transaction, so a failure at any point rolls back
			// the whole install rather than leaving it half done.
			rth.begin();

			// Start time in milliseconds, used for the elapsed-time line printed just before the
			// transaction ends.
			long time1 = new Date().getTime();

			InstallUtil iu = new InstallUtil();

			//Verbindung zum System aufbauen
			SessionController sessionController = null;

			// Logs in as the user in args[0] with the password in args[1]; every repository call
			// below goes through this session or one of the later reconnects.
			sessionController = iu.newConnect(args[0], args[1]);

			//Fileimport-Toll holen
			ImportFileStructure ifs = new ImportFileStructure(sessionController);

			// Filesystem holen
			rfs = new RoiFileSystem(sessionController);

			// Datenbanken der Grundklassen werden mit dem folgenden Objekten bestückt

			//Standard Menüs erzeugen
			iu.createDBObject(sessionController, "MENUENTRY", args[2], iu.mapPathToOS("/installation/xml/MenuEntry.xml"));
			iu.createDBObject(sessionController, "MENUENTRYMAIN", args[2], iu.mapPathToOS("/installation/xml/MenuEntryMain.xml"));
			// Logs in again before the portal menu classes, and a fresh session replaces the one
			// used for the first two classes. The same reconnect happens once more before the
			// pulldown classes.
			sessionController = iu.newConnect(args[0], args[1]);
			iu.createDBObject(sessionController, "PORTALMENUENTRY", args[2], iu.mapPathToOS("/installation/xml/PortalMenuEntry.xml"));
			iu.createDBObject(sessionController, "PORTALMENUENTRYMAIN", args[2], iu.mapPathToOS("/installation/xml/PortalMenuEntryMain.xml"));
			iu.createDBObject(sessionController, "PARAMETERACCESSIDENTIFIER", args[2], iu.mapPathToOS("/installation/xml/ParameterAccessIdentifier.xml"));
			// Pulldown- und Kontextmenü erzeugen
			sessionController = iu.newConnect(args[0], args[1]);
			// Each createDBObject call names a class, the base directory and that class's XML
			// definition, mapped to the platform's path form by mapPathToOS.
			iu.createDBObject(sessionController, "PULLDOWNMENUENTRYMAIN", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuEntryMain.xml"));
			iu.createDBObject(sessionController, "PULLDOWNMENUENTRY", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuEntry.xml"));
			iu.createDBObject(sessionController, "PULLDOWNMENUSEPERATOR", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuSeperator.xml"));
			iu.createDBObject(sessionController, "PULLDOWNMENUAREA", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuArea.xml"));
			iu.createDBObject(sessionController, "PULLDOWNCONTEXTMENU", args[2], iu.mapPathToOS("/installation/xml/PullDownContextMenu.xml"));

			//Dynamisches Menue erzeugen (Menügruppen) 
			iu.createDBObject(sessionController, "MENUGROUP", args[2], iu.mapPathToOS("/installation/xml/MenuGroup.xml"));

			// Grundlegene Dverzeichnisse erzeugen
			iu.parseDocument(sessionController, "/valdator/roi/webui/Portal", args[2], iu.mapPathToOS("/installation/xml/RoiWebuiFileStructure.xml"));

			// Create ParameterAccessIdentifier
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier.xml"));
			// These calls run after the one that targets the ParameterAccessIdentifier path
			// itself, using XML files 2 to 7 in order. Files 5 and 6 both target the
			// UserOptionsPassword path.
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/MyFilesArea", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier2.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/SystemFlagsMask", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier3.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/CheckAclStructure", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier4.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/UserOptionsPassword", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier5.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/UserOptionsPassword", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier6.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/DeleteWithoutTrash", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier7.xml"));
			
			// Make the PAIs for MyFiles and FilesArea public
			iu.makePAIPublic(sessionController, "MyFilesArea");
			// Identifiers are passed by name, so both must already exist from the documents parsed
			// above.
			iu.makePAIPublic(sessionController, "FilesArea");

			// Create portal menus
			iu.parseDocument(sessionController, "/valdator/roi/webui/Portal/PortalMenu/DefaultMandator/PortalMenu 0100 Administration", args[2], iu.mapPathToOS("/installation/xml/PortalMenuAdministration.xml"));
			// The four portal menus sit under DefaultMandator, and their names carry the prefixes
			// 0100 to 0400.
			iu.parseDocument(sessionController, "/valdator/roi/webui/Portal/PortalMenu/DefaultMandator/PortalMenu 0200 Private", args[2], iu.mapPathToOS("/installation/xml/PortalMenuPrivate.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/webui/Portal/PortalMenu/DefaultMandator/PortalMenu 0300 Public", args[2], iu.mapPathToOS("/installation/xml/PortalMenuPublic.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/webui/Portal/PortalMenu/DefaultMandator/PortalMenu 0400 ControlPanel", args[2], iu.mapPathToOS("/installation/xml/PortalMenuControlPanel.xml"));

			// Create Pulldown Menus
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuFiles.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuMyFiles.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuMail.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuMailDrafts.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuDefault.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuUser.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuGroupRoot.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuGroup.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuRoleRoot.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuRole.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuSearch.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuEventAssistance.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuParameterAccessIdentifier.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuRootFolder.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownContextMenuFiles.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownContextMenuMyFiles.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuPortalMenuRoot.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuPortalMenu.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownContextMenuMail.xml"));
			// This call in the middle of the pulldown run targets the module's version path
			// instead of the dummy folder.
			iu.parseDocument(sessionController, "/Administration/Version/Modul RoyiWebUI", args[2], iu.mapPathToOS("/installation/xml/CreateVersionObject.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuMailFilter.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuMetaDbPropety.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuSessionInfo.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuTrashCan.xml"));
			// The two registration documents also target /PullDownDummyFolder, like the menu files
			// before them.
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterAllowedMailAttachments.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterEAFilterSettings.xml"));

			// The protocol ACL document targets /dummyFolder, a different path from the pulldown
			// run.
			iu.parseDocument(sessionController, "/dummyFolder", args[2], iu.mapPathToOS("/installation/xml/CreateProtocolACLForRoiWebUI.xml"));

			// Create Helpsystem
			ifs.importFileStructure(args[2] + iu.mapPathToOS("/helpsystem"), "/valdator/roi/HelpSystem");

			// erzeugen der Systemumgebung
			iu.parseDocument(sessionController, "/agorum/roi/Files/d4wdemo", args[2], iu.mapPathToOS("/installation/xml/DemoMandantUmgebung.xml"));

			// erzeugen der Rollen-Umgebung
			iu.parseDocument(sessionController, "/agorum/roi/Files/d4wdr", args[2], iu.mapPathToOS("/installation/xml/DemoMandantRoleUmgebung.xml"));

			// Prints the elapsed milliseconds to stderr. For example, a start of 1000 and an end
			// of 4500 print 3500.
			System.err.println("Benötigte Zeit : " + (new Date().getTime() - time1));

			rth.end();
			// Clearing rth after end() tells the finally block that the transaction completed, so
			// it is not aborted.
			rth = null;
		} catch (Exception e) {
			// Exceptions are only printed, and the constructor returns normally, so the caller
			// cannot tell whether the install succeeded.
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		} finally {
			try {
				// A non-null rth means end() was never reached, so the open transaction is rolled
				// back. Any error from abort itself is dropped.
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception dontcare) {
			}
		}
	}

	public static void main(String[] args) {
		// The login comes from RoiProperties; the first argument is the base directory of the
		// installation files.
		String myArgs[] = new String[3];

		RoiProperties rp = new RoiProperties();
		myArgs[0] = rp.getRoiSystemUser();
		myArgs[1] = rp.getRoiSystemPassword();
		// The command line must supply the base directory. With no arguments this line throws
		// before the installer runs.
		myArgs[2] = args[0];
		new InstallRoiWebUi(myArgs);

		// Printed after every run, whether or not the install succeeded, because the constructor
		// catches its own exceptions.
		System.err.println("install end");

	}
}
