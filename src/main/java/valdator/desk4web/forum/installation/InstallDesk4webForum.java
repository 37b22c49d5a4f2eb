/*
 * Installs the desk4web forum module in one transaction. It logs in with the first two arguments,
 * creates five DB object types from XML definitions, and then parses a series of installation XML
 * documents, each paired with a repository path. The third argument is handed to every one of
 * these calls. InstallUtil does all the work, while the constructor sequences the calls and owns
 * the transaction. main supplies the system user and password from RoiProperties and takes the
 * remaining value from its own first argument.
 */
package valdator.desk4web.forum.installation;

import valdator.roi.common.utils.ImportFileStructure;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

/**
 * Installiert das Modul desk4web-Forum: legt die DB-Objekte an und spielt die
 * XML-Strukturen der Installation ein.
 */
public class InstallDesk4webForum {
    public InstallDesk4webForum(String[] args) {
        // Declared outside the try so the finally block can see it; it stays non-null only while
        // the transaction is open and has not been ended.
        RoiTransactionHandler rth = null;
        try {
            // The transaction begins before login, so every create and parse call below runs
            // inside it. It is either closed by end() or, after any failure, by abort() in the
            // finally block.
            rth = new RoiTransactionHandler();
            rth.begin();

            InstallUtil iu = new InstallUtil();

            // Wall-clock start in milliseconds, used for the elapsed time printed after the last
            // import.
            long startTime = new Date().getTime();
            System.err.println("Logge mich ein...");
            SessionController sessionController = null;

            // args[0] and args[1] are the login user and password; when started from main they are
            // the configured system user and password.
            sessionController = iu.newConnect(args[0], args[1]);
            ImportFileStructure importFileStructure = new ImportFileStructure(
                    sessionController);
            // All five createDBObject calls run before any parseDocument call. Each passes a type
            // name, args[2] and an XML definition path that first goes through mapPathToOS.
            iu
                    .createDBObject(sessionController, "D4WFORUMFILE", args[2],
                            iu
                                    .mapPathToOS("/installation/xml/D4wForumFile.xml"));
            iu
                    .createDBObject(sessionController, "D4WFORUMMEDIA", args[2],
                            iu.mapPathToOS("/installation/xml/D4wForumMedia.xml"));
            iu
                    .createDBObject(sessionController, "D4WFORUMLINK", args[2],
                            iu.mapPathToOS("/installation/xml/D4wForumLink.xml"));
            iu.createDBObject(sessionController, "D4WANSWERRELATION", args[2],
                    iu.mapPathToOS("/installation/xml/D4wAnswerRelation.xml"));
            iu
                    .createDBObject(sessionController, "D4WFORUM", args[2], iu
                            .mapPathToOS("/installation/xml/D4wForum.xml"));

            // Each parseDocument call reads one installation XML file and passes along the given
            // repository path; most of the later calls share /PullDownDummyFolder.
            iu.parseDocument(sessionController, "/valdator/roi/Forum", args[2], iu
                    .mapPathToOS("/installation/xml/ForumFileStructure.xml"));
            iu
                    .parseDocument(
                            sessionController,
                            "/PullDownDummyFolder",
                            args[2],
                            iu
                                    .mapPathToOS("/installation/xml/PullDownMenuForum.xml"));
            iu
                    .parseDocument(
                            sessionController,
                            "/PullDownDummyFolder",
                            args[2],
                            iu
                                    .mapPathToOS("/installation/xml/PullDownMenuForumAnswer.xml"));
            iu
                    .parseDocument(
                            sessionController,
                            "/valdator/roi/Administration/ParameterAccessIdentifier/ForumArea",
                            args[2],
                            iu
                                    .mapPathToOS("/installation/xml/CreateParameterAccessIdentifier.xml"));
            iu
                    .parseDocument(
                            sessionController,
                            "/PullDownDummyFolder",
                            args[2],
                            iu
                                    .mapPathToOS("/installation/xml/AddNewForumToPullDownMenuMyFiles.xml"));
            iu
                    .parseDocument(
                            sessionController,
                            "/PullDownDummyFolder",
                            args[2],
                            iu
                                    .mapPathToOS("/installation/xml/AddNewForumToPullDownMenuFiles.xml"));
            iu
                    .parseDocument(
                            sessionController,
                            "/PullDownDummyFolder",
                            args[2],
                            iu
                                    .mapPathToOS("/installation/xml/AddNewForumToPullDownMenuRootFolder.xml"));
            iu.parseDocument(sessionController,
                    "/Administration/Version/Modul desk4web-Forum", args[2], iu
                            .mapPathToOS("/installation/xml/CreateVersionObject.xml"));
            iu
                    .parseDocument(
                            sessionController,
                            "/PullDownDummyFolder",
                            args[2],
                            iu
                                    .mapPathToOS("/installation/xml/RegisterForumAllowedSmbObjects.xml"));
            iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2],
                    iu.mapPathToOS("/installation/xml/CreateForumSettings.xml"));
            iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2],
                    iu.mapPathToOS("/installation/xml/RegisterForumIsFile.xml"));
            iu.parseDocument(sessionController, "/DummyFolder", args[2], iu
                    .mapPathToOS("/installation/xml/RegisterEAFilterSettings.xml"));

            // Elapsed milliseconds: for example, a start of 1000 and an end of 4500 prints 3500.
            System.err.println("Benötigte Zeit : "
                    + (new Date().getTime() - startTime));
            // Ending the transaction and then nulling rth marks success, so the finally block
            // skips abort().
            rth.end();
            rth = null;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        } finally {
            try {
                if (rth != null) {
                    // Exceptions from abort() are dropped by the empty catch below, so only the
                    // first failure is reported.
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

    public static void main(String[] args) {
        // Builds the three-element array the constructor expects: user, password and the caller's
        // first argument. Without a command-line argument, args[0] throws
        // ArrayIndexOutOfBoundsException before anything is installed.
        String[] myArgs = new String[3];
        RoiProperties rp = new RoiProperties();
        myArgs[0] = rp.getRoiSystemUser();
        myArgs[1] = rp.getRoiSystemPassword();
        myArgs[2] = args[0];

        new InstallDesk4webForum(myArgs);
        // Printed even after a failed install, because the constructor catches its own exceptions.
        System.err.println("install end");
    }
}
