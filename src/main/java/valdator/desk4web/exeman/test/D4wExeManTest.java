/*
 * Integration test that creates ExeMan profiles with extensions and deletes them again, checking
 * that the table counts return to their starting values. test runs two scenarios in order: first
 * as the logged-in session, with a profile under the root folder, then as a newly created user
 * whose profile holds four extensions in that user's tmp folder. Each scenario takes a snapshot of
 * all table counts before it creates anything and passes that snapshot and the later counts to
 * getCounterDiff. main logs in with the configured system user and runs both scenarios.
 */
package valdator.desk4web.exeman.test;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManExtensionClientBean;
import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.desk4web.exeman.ejb.common.ExeManUtils;
import valdator.desk4web.exeman.sessionfacade.beans.D4wExeManExtensionSessionFacade;
import valdator.desk4web.exeman.sessionfacade.beans.D4wExeManProfileSessionFacade;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManagerBean;
import valdator.roi.test.TestLowLevel;

import java.util.Date;
import java.util.Hashtable;

public class D4wExeManTest extends TestLowLevel {
    /**
     * Konstruktor
     */
    public D4wExeManTest(SessionController sessionController) {
        super(sessionController);
    }

    /**
     * ar needs at least one element, or ar[0] throws ArrayIndexOutOfBoundsException before either
     * scenario runs; if the first scenario throws, the second never runs.
     */
    public void test(String[] ar) throws Exception {

        //
        // test beim Loginuser
        createAndDeleteObjects(ar[0], null);
        //
        // teste mit einem user
        createAndDeleteObjectsAndUser(ar[0], null);
    }

    /**
     * Legt ein Profil mit einer Extension an, loescht es wieder und vergleicht
     * die Zaehler aller Tabellen mit den Ausgangswerten
     */
    private void createAndDeleteObjects(String offset, String path) throws Exception {
        Hashtable startHash = null;
        String name = "D4wExeManProfileTestobject000123445";
        RoiTransactionHandler rth = null;
        try {
            // rth is set to null only after end succeeds, so the finally block aborts the
            // transaction whenever an exception leaves it open.
            rth = new RoiTransactionHandler();
            rth.begin();
            //
            // alle Profile ermitteln
            ExeManUtils emu = new ExeManUtils();
            emu.getAllProfiles(sessionController);
            //
            // versucht ein Objekt zu finden und es zu loeschen
            GlobalObjectClientBean oldObject = sessionController.findGlobalObjectByPath(new StringBuffer("/").append(name).toString());
            if (oldObject != null) {
                oldObject.delete();
            }
            //
            // Ausgansowerte aller Tabellen
            startHash = sessionController.getAllTableCount();
            D4wExeManProfileSessionFacade pFacade = new D4wExeManProfileSessionFacade(sessionController);
            pFacade.setAccessControlList(sessionController.getAclByName("Private"));
            pFacade.setDestinationFolder(sessionController.getRootFolder());
            pFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
            pFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Profilename : zu Hause");
            D4wExeManProfileClientBean profile = (D4wExeManProfileClientBean) pFacade.create();
            D4wExeManExtensionSessionFacade eFacade = new D4wExeManExtensionSessionFacade(sessionController);
            // The name is the extension class name plus the literal suffix _$$ID$$;
            // setNameWithId(true) is set with it, and the placeholder text is passed on unchanged.
            eFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(D4wExeManExtensionClientBean.CLASS_NAME).append("_$$ID$$").toString());
            eFacade.setNameWithId(true);
            // The profile is the destination folder, so the extension becomes one of its items and
            // shows up in getItems below.
            eFacade.setDestinationFolder(profile);
            eFacade.setAttribute("EXTENSION", "DOC");
            eFacade.setAttribute("COMMAND", "c:\\programme\\office\\programme\\soffice.exe");
            eFacade.setAttribute("PARAMETERNEW", "");
            eFacade.setAttribute("PARAMETERPRINT", "");
            D4wExeManExtensionClientBean extension = (D4wExeManExtensionClientBean) eFacade.create();
            //
            // Anzahl Extensions
            GlobalObjectClientBean[] extensions = profile.getItems();
            if (extensions != null) {
                System.err.println(new StringBuffer().append("Anzahl Extensions = ").append(extensions.length).toString());
            } else {
                System.err.println("Extensions ERROR");
            }

            // Only the profile is deleted and the extension is not deleted on its own, so the
            // following diff shows whether removing the profile also removed its item.
            profile.delete();
            Hashtable hash = sessionController.getAllTableCount();
            getCounterDiff(startHash, hash, "delete d4wExeManProfile O.K.", "delete d4wExeManProfile  ");

            rth.end();
            rth = null;
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (rth != null) {
                    rth.abort();
                    rth = null;
                }
            } catch (Exception ex) {
                // ok
            }
        }
    }

    /**
     * Legt einen User und als dieser User ein Profil mit Extensions an,
     * loescht den User danach wieder
     * 
     * @throws Exception
     */
    private void createAndDeleteObjectsAndUser(String offset, String path) throws Exception {
        Hashtable startHash = null;
        String name = "D4wExeManProfileTestobject20000";
        RoiTransactionHandler rth = null;
        SessionController sessionControllerUser = null;
        try {
            rth = new RoiTransactionHandler();
            rth.begin();
            // The same fixed name serves as user name, password, given name and description. A
            // user left over from an earlier failed run is deleted here, so createUser starts
            // without a duplicate.
            String username = "testroiuser01";
            DirectoryUserObjectClientBean duo = sessionController.getUserByName(username);
            if (duo != null) {
                // The deletion options used here match the ones at the end of the test, so a
                // leftover user is removed in the same way as the user this test creates.
                DirectoryUserObjectClientBeanDefinition def = (DirectoryUserObjectClientBeanDefinition) duo.getNewDefinition(sessionController);
                //
                // Systemoptionen setzen
                def.setSystemOption("deleteUserHome", "");
                def.setSystemOption("childUser", sessionController.getLoginUser());
                duo.delete(def);
            }

            // The baseline is taken once the leftover is gone and before the new user exists, so
            // the final comparison covers the user and everything created as that user.
            startHash = sessionController.getAllTableCount();
            //
            // erzeugt ein User

            UserManagerBean userManagerBean = new UserManagerBean();
            userManagerBean.setUserName(username);
            userManagerBean.setAdminEnabled(new Boolean(false));
            userManagerBean.setDescription(username);
            userManagerBean.setPassWord(username);
            userManagerBean.setGivenName(username);
            userManagerBean.setFamilyName("User");

            DirectoryUserObjectClientBean user = sessionController.createUser(userManagerBean);
            // The transaction holding the user creation is ended before login uses the new name
            // and password; a new transaction is begun for the work done as that user.
            rth.end();
            rth = null;

            sessionControllerUser = login(username, username);
            rth = new RoiTransactionHandler();
            rth.begin();

            // From here on the facades use sessionControllerUser, so the profile and its
            // extensions are created as the new user and in that user's tmp folder rather than
            // under the root.
            D4wExeManProfileSessionFacade pFacade = new D4wExeManProfileSessionFacade(sessionControllerUser);
            pFacade.setAccessControlList(sessionControllerUser.getAclByName("Private"));
            pFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
            pFacade.setDestinationFolder(sessionControllerUser.getLoginUser().getPrimrayUserProfile().getTmpFolder());
            pFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Profilename : zu Hause");
            D4wExeManProfileClientBean profile = (D4wExeManProfileClientBean) pFacade.create();
            // Four extensions are created the same way, DOC, PPP, DDD and ZZZ, each with its own
            // new facade; only EXTENSION changes, and extension keeps just the last one created.
            D4wExeManExtensionSessionFacade eFacade = new D4wExeManExtensionSessionFacade(sessionControllerUser);
            eFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(D4wExeManExtensionClientBean.CLASS_NAME).append("_").append(
                    "$$ID$$").toString());
            eFacade.setNameWithId(true);
            eFacade.setDestinationFolder(profile);
            eFacade.setAttribute("EXTENSION", "DOC");
            eFacade.setAttribute("COMMAND", "c:\\programme\\office\\programme\\soffice.exe");
            eFacade.setAttribute("PARAMETERNEW", "");
            eFacade.setAttribute("PARAMETERPRINT", "");
            D4wExeManExtensionClientBean extension = (D4wExeManExtensionClientBean) eFacade.create();

            eFacade = new D4wExeManExtensionSessionFacade(sessionControllerUser);
            eFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(D4wExeManExtensionClientBean.CLASS_NAME).append("_").append(
                    "$$ID$$").toString());
            eFacade.setNameWithId(true);
            eFacade.setDestinationFolder(profile);
            eFacade.setAttribute("EXTENSION", "PPP");
            eFacade.setAttribute("COMMAND", "c:\\programme\\office\\programme\\soffice.exe");
            eFacade.setAttribute("PARAMETERNEW", "");
            eFacade.setAttribute("PARAMETERPRINT", "");
            extension = (D4wExeManExtensionClientBean) eFacade.create();

            eFacade = new D4wExeManExtensionSessionFacade(sessionControllerUser);
            eFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(D4wExeManExtensionClientBean.CLASS_NAME).append("_").append(
                    "$$ID$$").toString());
            eFacade.setNameWithId(true);
            eFacade.setDestinationFolder(profile);
            eFacade.setAttribute("EXTENSION", "DDD");
            eFacade.setAttribute("COMMAND", "c:\\programme\\office\\programme\\soffice.exe");
            eFacade.setAttribute("PARAMETERNEW", "");
            eFacade.setAttribute("PARAMETERPRINT", "");
            extension = (D4wExeManExtensionClientBean) eFacade.create();

            eFacade = new D4wExeManExtensionSessionFacade(sessionControllerUser);
            eFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append(D4wExeManExtensionClientBean.CLASS_NAME).append("_").append(
                    "$$ID$$").toString());
            eFacade.setNameWithId(true);
            eFacade.setDestinationFolder(profile);
            eFacade.setAttribute("EXTENSION", "ZZZ");
            eFacade.setAttribute("COMMAND", "c:\\programme\\office\\programme\\soffice.exe");
            eFacade.setAttribute("PARAMETERNEW", "");
            eFacade.setAttribute("PARAMETERPRINT", "");
            extension = (D4wExeManExtensionClientBean) eFacade.create();
            //
            // Anzahl Extensions
            GlobalObjectClientBean[] extensions = profile.getItems();
            if (extensions != null) {
                System.err.println(new StringBuffer().append("Anzahl Extensions = ").append(extensions.length).toString());
            } else {
                System.err.println("Extensions ERROR");
            }
            rth.end();
            rth = null;
            // The user's session is closed before its user is deleted; the deletion then runs in a
            // new transaction on the original session.
            sessionControllerUser.disconnect();
            //
            // User loeschen
            rth = new RoiTransactionHandler();
            rth.begin();
            Hashtable hash = null;
            Hashtable diff = null;
            // The definition is obtained through the original sessionController, whose login user
            // is also passed as childUser, so the deletion is carried out by that user and not by
            // the user being removed.
            DirectoryUserObjectClientBeanDefinition def = (DirectoryUserObjectClientBeanDefinition) user.getNewDefinition(sessionController);
            //
            // Systemoptionen setzen
            def.setSystemOption("deleteUserHome", "");
            def.setSystemOption("childUser", sessionController.getLoginUser());
            user.delete(def);
            //
            // Zaehler der REftable ueberpruefen
            hash = sessionController.getAllTableCount();
            // The baseline predates the user, so this comparison covers the user, its profile, the
            // four extensions and whatever the deletion options remove along with the user.
            diff = getCounterDiff(startHash, hash, "delete d4wExeManProfile und User O.K.", "delete d4wExeManProfile und User ");

            rth.end();
            rth = null;
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (rth != null) {
                    rth.abort();
                    rth = null;
                }
            } catch (Exception ex) {
                // ok
            }
        }
    }

    /**
     * Logs in with the system user and password from RoiProperties; any exception is printed, and
     * Finished is written to stderr whether the test passed or failed.
     */
    public static void main(String[] args) {
        try {
            Date startDate = new Date();
            RoiProperties rp = new RoiProperties();
            SessionController sessionController = login(rp.getRoiSystemUser(), rp.getRoiSystemPassword());
            D4wExeManTest ct = new D4wExeManTest(sessionController);
            // The single element becomes ar[0], the offset argument handed to both scenarios.
            String[] ar = {"c:\\projekte\\cvs\\agorum\\desk4web\\exeman"};
            ct.test(ar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.err.println("Finished");
    }
}
