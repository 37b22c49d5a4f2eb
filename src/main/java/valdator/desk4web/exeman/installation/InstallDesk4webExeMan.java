/*
 * Installs the ExeMan module into the roi repository inside one transaction. It logs in with the
 * user and password in args[0] and args[1], creates two database objects from XML definitions,
 * then parses a fixed sequence of XML documents into target folders and imports the template
 * directory. Every XML path and the template source are resolved against the installation
 * directory in args[2]. On success the transaction is ended; on any exception the stack trace is
 * printed and the finally block aborts it.
 */
package valdator.desk4web.exeman.installation;

import valdator.roi.common.utils.ImportFileStructure;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class InstallDesk4webExeMan {

	public InstallDesk4webExeMan(String[] args) {

		// rth stays non-null until end() has returned, so the finally block aborts exactly when
		// begin, an install step or end itself throws; if the constructor throws, rth is still
		// null and nothing is aborted.
		RoiTransactionHandler rth = null;
		try {

			// Installationstransaktion starten
			rth = new RoiTransactionHandler();
			rth.begin();
			InstallUtil iu = new InstallUtil();
			// Start time in milliseconds, used only for the elapsed-time output at the end.
			long time1 = (new Date()).getTime();

			// bei roi anmelden
			SessionController sessionController = null;
			sessionController = iu.newConnect(args[0], args[1]);
			
			// Bound to the same session controller, so the file import runs under the same login
			// as the parse steps.
			ImportFileStructure ifs = new ImportFileStructure(sessionController);

			iu.createDBObject(sessionController, "D4WEXEMANPROFILE", args[2], iu.mapPathToOS(
					"/installation/xml/D4wExeManProfile.xml"));
			iu.createDBObject(sessionController, "D4WEXEMANEXTENSION", args[2], iu.mapPathToOS(
					"/installation/xml/D4wExeManExtension.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/ExeMan", args[2], iu.mapPathToOS(
					"/installation/xml/ExeManFileStructure.xml"));

			// The templates structure document is parsed before files are imported into the same
			// repository path in the next step.
			iu.parseDocument(sessionController, "/valdator/roi/ExeManTemplates", args[2], iu.mapPathToOS(
					"/installation/xml/ExeManFileStructureTemplates.xml"));
			// Source directory is the installation base plus the mapped "/installation/Templates",
			// e.g. base "/opt/inst" gives "/opt/inst" followed by that mapped subpath.
			ifs.importFileStructure(args[2] + iu.mapPathToOS("/installation/Templates"), "/valdator/roi/ExeManTemplates");
			
			// Targets a folder below "/valdator/roi/ExeMan", whose structure document is parsed
			// earlier in this sequence.
			iu.parseDocument(sessionController, "/valdator/roi/ExeMan/Standard Windows", args[2], iu.mapPathToOS(
					"/installation/xml/CreateProfileStandardWindows.xml"));
			iu.parseDocument(sessionController, "/valdator/roi/webui/Portal/PortalMenu/DefaultMandator/" 
					+ "PortalMenu 0400 ControlPanel/0300 ExeMan", 
					args[2], iu.mapPathToOS(
					"/installation/xml/PortalMenuExeMan.xml"));
			// All pull-down menu documents, here and further down, are parsed against the same
			// "/PullDownDummyFolder" target.
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/PullDownMenuExeManProfile.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/PullDownMenuExeManExtension.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/PullDownMenuExeManTemplates.xml"));
			
			iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/ExeManList", args[2], iu.mapPathToOS(
					"/installation/xml/CreateParameterAccessIdentifier.xml"));


			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/AddExeManToPullDownMenuFiles.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/AddExeManToPullDownMenuMyFiles.xml"));
			
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/AddExeManToPullDownMenuSearch.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/AddExeManToPullDownMenuEventAssistance.xml"));
			iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS(
					"/installation/xml/AddExeManToPullDownMenuRootFolder.xml"));



			iu.parseDocument(sessionController, "/Administration/Version/Modul desk4web-ExeMan", args[2], iu.mapPathToOS(
					"/installation/xml/CreateVersionObject.xml"));

			
			// Prints the elapsed milliseconds since time1 to standard error.
			System.err.println("Ben\u00F6tigte Zeit : " + ((new Date()).getTime() - time1));
	
			// Ende Installationstransaktion
			rth.end();
			// Cleared after a successful end so the finally block does not abort a finished
			// transaction.
			rth = null;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is not rethrown, so the constructor returns normally and main still
			// prints "install end".
			System.out.println("Exception: " + e.getMessage());
		} finally {
			// Errors thrown by abort are ignored.
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {
			}
		}
	}

	private void installDBObjects(SessionController sessionController, 
			String[] args) throws Exception {
	}
	
	/**
	 * Expects the installation directory as the only command-line argument; with no argument,
	 * args[0] throws before any transaction starts. User and password come from RoiProperties, not
	 * from the command line.
	 */
	public static void main(String[] args) {
		String[] myArgs = new String[3];
		
		RoiProperties rp = new RoiProperties();
		myArgs[0] = rp.getRoiSystemUser();
		myArgs[1] = rp.getRoiSystemPassword();
		myArgs[2] = args[0]; 
		new InstallDesk4webExeMan(myArgs);
		System.err.println("install end");
	}

}
