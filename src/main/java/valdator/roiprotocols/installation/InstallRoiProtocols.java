/*
 * Installs the protocol modules in one transaction. Logged in as a given user, it processes a
 * fixed sequence of XML installation files through InstallUtil, then ends the transaction. For
 * FTP, SMB, WebDAV, IMAP and SMTP in turn it handles a version-object file and an ACL file. After
 * those come the SMB and WebDAV settings, file structure and menu files. Any exception is printed
 * and the transaction is aborted in the finally block. main supplies the system user credentials
 * and the base directory.
 */
package valdator.roiprotocols.installation;

import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class InstallRoiProtocols
{

    /**
     * Expects args[0] as the user, args[1] as the password and args[2] as the base directory
     * passed to every parseDocument call. An array with fewer than three entries throws inside the
     * try and takes the abort path.
     */
    public InstallRoiProtocols(final String[] args)
    {
        RoiTransactionHandler rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();
            InstallUtil iu = new InstallUtil();
            // Start time in milliseconds; the difference printed after the last file covers
            // connecting and processing all files.
            long time1 = new Date().getTime();

            SessionController sessionController = null;
            sessionController = iu.newConnect(args[0], args[1]); // Übergabe von user und password

            // Each call takes the session, a repository path, the base directory and a file path
            // converted by mapPathToOS; for each protocol the version object comes before its ACL.
            iu.parseDocument(sessionController, "/Administration/Version/Modul RoiProtocols-FTP", args[2],
                    iu.mapPathToOS("/installation/xml/ftp/CreateVersionObjectFtp.xml"));
            iu.parseDocument(sessionController, "/dummyFolder", args[2],
                    iu.mapPathToOS("/installation/xml/ftp/CreateProtocolACLForFTP.xml"));
            iu.parseDocument(sessionController, "/Administration/Version/Modul RoiProtocols-SMB", args[2],
                    iu.mapPathToOS("/installation/xml/smb/CreateVersionObjectSmb.xml"));
            iu.parseDocument(sessionController, "/dummyFolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/CreateProtocolACLForSmb.xml"));
            iu.parseDocument(sessionController, "/Administration/Version/Modul RoiProtocols-WEBDAV", args[2],
                    iu.mapPathToOS("/installation/xml/webdav/CreateVersionObjectWebDav.xml"));
            iu.parseDocument(sessionController, "/dummyFolder", args[2],
                    iu.mapPathToOS("/installation/xml/webdav/CreateProtocolACLForWebDav.xml"));
            iu.parseDocument(sessionController, "/Administration/Version/Modul RoiProtocols-IMAP", args[2],
                    iu.mapPathToOS("/installation/xml/imap/CreateVersionObjectImap.xml"));
            iu.parseDocument(sessionController, "/dummyFolder", args[2],
                    iu.mapPathToOS("/installation/xml/imap/CreateProtocolACLForIMAP.xml"));
            iu.parseDocument(sessionController, "/Administration/Version/Modul RoiProtocols-SMTP", args[2],
                    iu.mapPathToOS("/installation/xml/smtp/CreateVersionObjectSmtp.xml"));
            iu.parseDocument(sessionController, "/dummyFolder", args[2],
                    iu.mapPathToOS("/installation/xml/smtp/CreateProtocolACLForSmtp.xml"));
            // From here on the files are SMB and WebDAV configuration: allowed objects, expiration
            // and locking settings, file structure, parameter access identifier and menus.
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/RegisterAllowedSmbObjetcs.xml"));
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/webdav/RegisterAllowedWebDavObjetcs.xml"));
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/CreateSmbExpirationSettings.xml"));
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/CreateLockingSettings.xml"));
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/RoiProtocolsFileStructure.xml"));
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/CreateParameterAccessIdentifier.xml"));
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/PortalMenuAdministration.xml"));
            iu.parseDocument(sessionController, "/dummyfolder", args[2],
                    iu.mapPathToOS("/installation/xml/smb/PullDownMenuUnclosedSmbObjects.xml"));
            System.err.println("Benötigte Zeit : " + (new Date().getTime() - time1));

            // Clearing rth after a successful end() keeps the finally block from aborting the
            // ended transaction.
            rth.end();
            rth = null;
        }
        catch (Exception e)
        {
            // Errors are only printed; the constructor returns normally, so main still prints its
            // end message.
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
        finally
        {
            try
            {
                // rth is still set only if an exception came after the handler was created,
                // including one from end() itself, so that transaction is aborted here; a failing
                // abort is ignored.
                if (null != rth)
                {
                    rth.abort();
                    rth = null;
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Unlike the constructor, main has no try block, so a missing command-line argument or a
     * failure in RoiProperties ends it with an exception.
     */
    public static void main(String[] args)
    {
        // Runs the installation as the system user from RoiProperties; the first argument is the
        // base directory of the installation files.
        String[] myArgs = new String[3];
        RoiProperties rp = new RoiProperties();
        myArgs[0] = rp.getRoiSystemUser();
        myArgs[1] = rp.getRoiSystemPassword();
        myArgs[2] = args[0];
        new InstallRoiProtocols(myArgs);
        System.err.println("install end");
    }

}
