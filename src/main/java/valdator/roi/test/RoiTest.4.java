package valdator.roi.test;

import valdator.roi.ejb.client.beans.AccessCounterObjectClientBean;
import valdator.roi.ejb.client.beans.AccessCounterUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.RoiTestObjectClientBean;
import valdator.roi.ejb.common.AccessCounterUtils;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import java.util.Date;
import java.util.Hashtable;

/**
 * Each test runs in its own transaction and removes the objects it creates. Most tests then
 * compare table counts against a snapshot taken before the import.
 */
public class RoiTest extends TestLowLevel {

    /**
     * Testet alle Zugriffs-Objekte
     * 
     * @throws Exception
     */
    private void testAccessCounterObject(String offset, String path, String userPath) throws Exception {
        System.err.println("testAccessCounterObject : ");
        GlobalObjectClientBean gocbTestFolder = null;
        GlobalObjectClientBean gocbTestFolder2 = null;
        String testFolderPath = "/MyFileTestAccessCounterObject.txt";
        String testFolderPath2 = "/MyFileTestAccessCounterObject2.txt";
        String testuser = "roi-testuser-xx2.2";
        FolderObjectClientBean focbTestFolder = null;
        String testFolderPath1 = "/" + testuser + "TESTFOLDER1";
        Hashtable startHash = null;
        RoiTransactionHandler rth = null;

        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            gocbTestFolder = sessionController.findGlobalObjectByPath(testFolderPath);
            if (gocbTestFolder != null)
                gocbTestFolder.delete();

            gocbTestFolder2 = sessionController.findGlobalObjectByPath(testFolderPath2);
            if (gocbTestFolder2 != null)
                gocbTestFolder2.delete();

            focbTestFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(testFolderPath1);
            if (focbTestFolder != null)
                focbTestFolder.delete();

            // Removed before the snapshot so the user rows created by the import are counted as
            // new.
            deleteTestUser(sessionController, testuser);

            // The snapshot is taken after the leftovers and the test user are removed, so counts
            // from an earlier failed run do not distort the final comparison.
            startHash = sessionController.getAllTableCount();

            importXMLToRoi(offset + path);
            importXMLToRoi(offset + userPath);

            gocbTestFolder = sessionController.findGlobalObjectByPath(testFolderPath);
            gocbTestFolder2 = sessionController.findGlobalObjectByPath(testFolderPath2);

            // The cast and call throw if the import did not create the file at this path.
            AccessCounterObjectClientBean acocb = ((ContentInterface) gocbTestFolder).getAccessCounterObject();
            if (acocb != null) {
                // Checked right after import and before any stream is opened, so the counter must
                // still be 0.
                if (acocb.getAccessCounter() == 0)
                    System.err.println("Zugriffe o.k.");
                else
                    System.err.println("Zugriffe Fehlerhaft ---> ERROR");
            } else {
                System.err.println("AccessCounterObjectClientBean nicht vorhanden --> ERROR");
            }

            RoiProperties rp = new RoiProperties();
            SessionController sessionControllerGuest = login(rp.getRoiGuestUser(), rp.getRoiGuestPassword());
            GlobalObjectClientBean gocbGuest = sessionControllerGuest.findGlobalObjectByPath(testFolderPath);
            ((ContentInterface) gocbGuest).getContentStream().close();

            // Logs in with the user name as password, which requires the imported user data to
            // define it that way.
            SessionController sessionControllerTestUser = login(testuser, testuser);
            GlobalObjectClientBean gocbTestUser = sessionControllerTestUser.findGlobalObjectByPath(testFolderPath);
            GlobalObjectClientBean gocbTestUser2 = sessionControllerTestUser.findGlobalObjectByPath(testFolderPath2);

            ((ContentInterface) gocbTestUser).getContentStream().close();
            ((ContentInterface) gocbTestUser2).getContentStream().close();

            ((ContentInterface) gocbTestFolder).getContentStream().close();

            // Commits the stream reads before the wait so they are stored when the agent runs. The
            // new transaction then covers the counter checks and the cleanup.
            rth.end();
            rth.begin();

            // damit der Access-Agent anspringt -> 20 Sekunden warten
            System.err.println("Warte auf den Agent für den AccessCounter");
            // Waits a fixed 20 seconds for the access agent to process the reads. The counter
            // checks below depend on the agent having run by then.
            Thread.currentThread().sleep(20000);

            AccessCounterUserObjectClientBean acuocb = ((ContentInterface) gocbGuest).getAccessCounterUserObject(sessionControllerGuest.getLoginUser());
            if (acuocb != null) {
                // The guest opened the first file's stream exactly once, so its per-user counter
                // must be 1.
                if (acuocb.getAccessCounter() == 1)
                    System.err.println("Zugriffe o.k.");
                else
                    System.err.println("Zugriffe Fehlerhaft (2) ---> ERROR");
            } else {
                System.err.println("AccessCounterUserObjectClientBean nicht vorhanden --> ERROR");
            }

            AccessCounterUserObjectClientBean[] acuocbArr = ((ContentInterface) gocbTestFolder).getAllAccessCounterUserObjects();
            if (acuocbArr != null) {
                // Expects three per-user counters on the first file, one for each session that
                // opened its stream: guest, test user and this test's own session.
                if (acuocbArr.length == 3)
                    System.err.println("Zugriffe o.k.");
                else
                    System.err.println("Zugriffe Fehlerhaft (3) ---> ERROR");
            } else {
                System.err.println("AccessCounterUserObjectClientBean[] nicht vorhanden --> ERROR");
            }

            AccessCounterUtils acu = new AccessCounterUtils(sessionController);
            AccessCounterUserObjectClientBean[] acuoArr = acu.getAllAccessCounterUserObject(sessionControllerTestUser.getLoginUser());
            if (acuoArr != null) {
                // The test user opened both files, so that user has exactly two counter objects
                // across all objects.
                if (acuoArr.length == 2)
                    System.err.println("Zugriffe o.k.");
                else
                    System.err.println("Zugriffe Fehlerhaft (4) ---> ERROR");
            } else {
                System.err.println("All AccessCounterUserObjectClientBean[] from all Objects --> ERROR");
            }

            // The user and both files are removed before the second count, so every table is
            // compared against the state before import.
            deleteTestUser(sessionController, testuser);

            gocbTestFolder.delete();
            gocbTestFolder2.delete();

            Hashtable hash = sessionController.getAllTableCount();
            getCounterDiff(startHash, hash, "delete AccessCounterObject O.K.", "delete AccessCounterObject   ");

            rth.end();
            // Clearing rth keeps the finally block from aborting a transaction that has already
            // ended.
            rth = null;

        } catch (Exception e) {
            // Rethrown unchanged; the finally block still aborts the open transaction.
            throw e;
        } finally {
            // Exceptions from abort are swallowed so they cannot replace the exception being
            // propagated.
            try {
                // rth is set to null only after a successful end(), so abort runs only when an
                // exception left the transaction open.
                if (rth != null) {
                    rth.abort();
                    rth = null;
                }
            } catch (Exception x) {
            }
        }
    }

    /**
     * Testet das Create/Delete mit ExtendedAttributes
     * 
     * @throws Exception
     */
    private void testCreateAndDeleteObjectWithExtendedAttributes(String offset, String path) throws Exception {
        System.err.println("testCreateAndDeleteObjectWithExtendedAttributes : ");
        GlobalObjectClientBean gocbTestFolder = null;
        String testFolderPath = "/MyFileWithExtendedAttributesXML.txt";
        Hashtable startHash = null;
        RoiTransactionHandler rth = null;

        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            gocbTestFolder = sessionController.findGlobalObjectByPath(testFolderPath);
            if (gocbTestFolder != null)
                gocbTestFolder.delete();

            // The snapshot is taken after any leftover file is deleted, so the final comparison
            // covers only the import and the delete.
            startHash = sessionController.getAllTableCount();

            importXMLToRoi(offset + path);

            gocbTestFolder = sessionController.findGlobalObjectByPath(testFolderPath);
            // Throws if the import did not create the file at this path.
            gocbTestFolder.delete();

            Hashtable hash = sessionController.getAllTableCount();
            // Deleting the imported file must bring every table count back to the snapshot.
            getCounterDiff(startHash, hash, "delete WithExtendedAttributesXML O.K.", "delete WithExtendedAttributesXML   ");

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
            } catch (Exception x) {
            }
        }
    }

    /**
     * Testet das Setzen/Lesen und Löschen von ExtendedAttributes
     * 
     * @throws Exception
     */
    private void testSetAndDeleteObjectWithExtendedAttributes() throws Exception {
        System.err.println("testSetAndDeleteObjectWithExtendedAttributes : ");
        GlobalObjectClientBean gocbTestFolder = null;
        Hashtable startHash = null;
        RoiTransactionHandler rth = null;

        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            gocbTestFolder = sessionController.findGlobalObjectByPath("/Test with ext-Attributes");
            if (gocbTestFolder != null) {
                gocbTestFolder.delete();
            }

            startHash = sessionController.getAllTableCount();

            // gehe zum FolderObjectSessionFacade, speicher den neuen Ordner und prüfe anschließend,
            // ob die ExtendedAttributes remanent sind ?
            FolderObjectClientBean destFolder = sessionController.getRootFolder();

            FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
            // ab sofort wird mit einer Transaktion gearbeitet ...
            fosf.setWithTransaction(true);
            fosf.setDestinationFolder(destFolder);
            fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Test with ext-Attributes");

            // hier werden die ExtendedAttributes befüllt
            Date d = new Date();
            // The deprecated five-int constructor leaves seconds and milliseconds at zero. The
            // getTime() comparison below needs an exact millisecond match with the stored date.
            Date cmpDate = new Date(d.getYear(), d.getMonth(), d.getHours(), d.getMinutes(), d.getSeconds());
            String cmpString = "Hallo";
            Integer cmpInteger = new Integer(123);

            fosf.setExtendedAttributesXML("Attr1", cmpDate);
            fosf.setExtendedAttributesXML("Attr2", cmpString);
            fosf.setExtendedAttributesXML("Attr3", cmpInteger);

            // The attributes set on the facade are stored together with the new folder when create
            // runs.
            GlobalObjectClientBean globalObject = fosf.create();

            // hier werden die Werte nun wieder gelesen
            Date newDate = globalObject.getExtendedAttribute("Attr1").getDate();
            String newString = globalObject.getExtendedAttribute("Attr2").getString();
            int newInteger = globalObject.getExtendedAttribute("Attr3").getInteger();

            System.err.println("newDate: " + newDate + ", " + newDate.getTime());
            System.err.println("cmpDate: " + cmpDate + ", " + cmpDate.getTime());

            // vergleichen, ob die Werte korrekt gelesen wurden ...
            if (newDate.getTime() == cmpDate.getTime())
                System.err.println("Extended Attributes Date O.K.");
            else
                System.err.println("Extended Attributes Date ERROR");

            if (newString.equals(cmpString))
                System.err.println("Extended Attributes String O.K.");
            else
                System.err.println("Extended Attributes String ERROR");

            if (newInteger == cmpInteger.intValue())
                System.err.println("Extended Attributes Integer O.K.");
            else
                System.err.println("Extended Attributes Integer ERROR");

            // jetzt ändern wir noch ein paar Werte der ExtendedAttributes und prüfen, ob die neuen remanent sind ?
            globalObject.setExtendedAttribute("Attr2", AttributeValue.newAttributeValueObject("Hallo Bubu"), true);
            globalObject.setExtendedAttribute("Attr3", AttributeValue.newAttributeValueObject(new Integer(456)), true);

            // The two changed attributes are written here; the re-read below depends on this call.
            globalObject.saveExtendedAttributes();

            // The object is looked up again by path so the check reads the saved attributes, not
            // the values held in the bean that set them.
            FolderObjectClientBean newObject = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Test with ext-Attributes");
            newString = newObject.getExtendedAttribute("Attr2").getString();
            newInteger = newObject.getExtendedAttribute("Attr3").getInteger();

            if (newString.equals("Hallo Bubu"))
                System.err.println("Extended Attributes String (2) O.K.");
            else
                System.err.println("Extended Attributes String (2) ERROR");

            if (newInteger == 456)
                System.err.println("Extended Attributes Integer (2) O.K.");
            else
                System.err.println("Extended Attributes Integer (2) ERROR");

            newObject.delete();

            Hashtable hash = sessionController.getAllTableCount();
            // Creating and deleting the folder must leave every table count as it was at the
            // snapshot.
            getCounterDiff(startHash, hash, "delete WithExtendedAttributesXML O.K.", "delete WithExtendedAttributesXML   ");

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
            } catch (Exception x) {
            }
        }
    }

    /**
     * Testet das Löschen über Parent-Ordner nach einem XML-Import.
     * 
     * @throws Exception
     */
    private void testDeleteWithXML_1(String offset, String path) throws Exception {
        System.err.println("testDeleteWithXML_1 : ");
        String folder1 = "Roi-TestObjectForDelete";
        String folder2 = "Roi-TestObjectForDelete_1";
        FolderObjectClientBean f1 = null;
        Hashtable startHash = null;
        RoiTransactionHandler rth = null;

        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            // Both folders are removed from the root before the snapshot, so leftovers from an
            // earlier run are not counted.
            deleteFolder("/" + folder1, "/");
            deleteFolder("/" + folder2, "/");

            startHash = sessionController.getAllTableCount();

            importXMLToRoi(offset + path);

            // erwarteter Zuwachs je Tabelle nach dem Import,
            // die Daten sollten nun mit dem Ursprung verglichen werden ...
            Hashtable erg = new Hashtable();
            // Expected growth per table from the import: exactly one row in each of these seven
            // tables.
            erg.put("FOLDEROBJECT", new Long(1));
            erg.put("FOLDERRELATIONOBJECT", new Long(1));
            erg.put("INTERNALOBJECT", new Long(1));
            erg.put("GLOBALOBJECT", new Long(1));
            erg.put("FOLDERPATHRELATIONOBJECT", new Long(1));
            erg.put("RELATIONOBJECT", new Long(1));
            erg.put("ACLOBJECTTABLE", new Long(1));

            Hashtable hash = sessionController.getAllTableCount();
            // Only the raw difference is needed here; empty messages keep this step silent.
            Hashtable diff = getCounterDiff(startHash, hash, "", "");

            // Compares the expected growth with the actual difference in counts.
            diff = getCounterDiff(erg, diff, "delete with XML O.K.", "delete with XML ");

            existGlobalObject("/" + folder1, "ERROR", "O.K.");
            existGlobalObject("/" + folder2, "O.K.", "ERROR");
            existGlobalObject("/" + folder2 + "/" + folder1, "ERROR", "O.K.");

            // und jetzt müssen die beiden Ordner wieder gelöscht werden ...
            deleteFolder("/" + folder1, "/");
            deleteFolder("/" + folder2, "/");

            hash = sessionController.getAllTableCount();
            // After both folders are deleted, all counts must match the snapshot taken before
            // import.
            diff = getCounterDiff(startHash, hash, "delete with XML O.K.", "delete with XML ");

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
            } catch (Exception x) {
            }
        }
    }

    /**
     * Löscht einen Ordner (Hilfsfunktion)
     * 
     * @throws Exception
     */
    private void deleteFolder(String path, String parent) throws Exception {
        System.err.println("deleteFolder : ");
        // The cast throws if the path names something that is not a folder. If nothing exists at
        // the path, the method does nothing.
        FolderObjectClientBean f = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(path);

        if (f != null) {
            FolderObjectClientBean fp = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(parent);

            if (parent != null) {
                FolderObjectClientBeanDefinition def = (FolderObjectClientBeanDefinition) f.getNewDefinition(sessionController);

                // Passes the parent folder to the delete, so the object is deleted through that
                // parent.
                def.setSystemOption("parentFolderOfDeleteObject", fp);

                f.delete(def);
            }
        }
    }

    /**
     * Testet das Einlesen eines Base64 Strings in Roi
     * 
     * @throws Exception
     */
    private void testContentWithBase63Encoding(String offset, String docPath, String refDocPath) throws Exception {
        System.err.println("testContentWithBase63Encoding : ");
        String documentName = "MyFirstBase64Document.txt";
        Hashtable startHash = null;
        FileObjectClientBean doc = null;
        RoiTransactionHandler rth = null;

        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            doc = (FileObjectClientBean) sessionController.findGlobalObjectByPath("/" + documentName);
            if (doc != null) {
                doc.delete();
            }

            // The import decodes the Base64 content held in the XML into the document.
            importXMLToRoi(offset + docPath);

            doc = (FileObjectClientBean) sessionController.findGlobalObjectByPath("/" + documentName);

            // The import must leave the document with a content size of exactly 528.
            if (doc.getContentSize() == 528)
                System.err.println("Encoding Base64 o.k.");
            else
                System.err.println("ERROR -> Encoding Base64");

            doc.delete();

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
            } catch (Exception x) {
            }
        }
    }

    /**
     * Importiert ein PropertyBundle und ein XML mit den Objekt-Daten eines Roi-Testobjektes.
     * Prüft dann, ob die Daten aus dem XML korrekt übernommen wurden.
     * 
     * @throws Exception
     */
    private void testPropertyBundleInXMLTags(String offset, String propPath, String xmlTestPath) throws Exception {
        System.err.println("testPropertyBundleInXMLTags : ");

        String testproperty = "Roi-Test-PropertyBundle";
        String testPropertyInXML = "Roi-Test-PropertyBundleInXMLTags.xml";
        String testObjectName = "myFirstRoiTestObject.txt";
        PropertyBundleObjectClientBean property = null;
        Hashtable startHash = null;
        RoiTransactionHandler rth = null;

        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            // löschen des potentiell vorhandenen PropertyBundles
            property = (PropertyBundleObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Properties/" + testproperty);
            if (property != null) {
                property.delete();
            }

            // importieren des Property aus einer XML Datei
            importXMLToRoi(offset + propPath);

            // Pfad des Testobjektes aus dem PropertyBundle lesen
            property = sessionController.getPropertyBundleByName(testproperty);
            // The test object's folder is read from the imported bundle, so the bundle must be
            // imported before the test object is looked up.
            String path = property.getProperty("valdator.roi.property.test.path.RoiFilePath").getPropertyValue();

            // Any test object left by an earlier run is removed before the object XML is imported.
            RoiTestObjectClientBean testObject = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath(path + "/" + testObjectName);
            if (testObject != null)
                testObject.delete();

            // jetzt wird das XML mit den Daten des Objektes importiert
            importXMLToRoi(offset + xmlTestPath);

            // das importierte Testobjekt holen
            testObject = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath(path + "/" + testObjectName);

            // Each check below compares one field taken from the object XML; a failed check only
            // prints and does not stop the test.
            if (testObject.getDescription().equals("Value 0"))
                System.err.println("Description o.k.");
            else
                System.err.println("ERROR  -> Description: " + testObject.getDescription());

            if (testObject.getTBoolean())
                System.err.println("TBoolean o.k.");
            else
                System.err.println("ERROR  -> TBoolean: " + testObject.getTBoolean());

            if (testObject.getTGlobalObjectClientBean().getAnyFolderPath().equals("/valdator/roi/Files"))
                System.err.println("TGlobalObject o.k.");
            else
                System.err.println("ERROR  -> TGlobalObject: " + testObject.getTGlobalObjectClientBean().getAnyFolderPath());

            if (testObject.getTStringArray()[0].equals("Samplemessage from Property"))
                System.err.println("TStringArray o.k.");
            else
                System.err.println("ERROR  -> TStringArray: " + testObject.getTStringArray()[0]);

            if (testObject.getTStringArray()[0].equals("Samplemessage from Property"))
                System.err.println("TStringArray o.k.");
            else
                System.err.println("ERROR  -> TStringArray: " + testObject.getTStringArray()[0]);

            if (testObject.getTIntegerArray()[0] == 0)
                System.err.println("TIntegerArray o.k.");
            else
                System.err.println("ERROR  -> TIntegerArray: " + testObject.getTIntegerArray()[0]);

            // Entries of the object arrays are matched by name or id. A missing element throws
            // instead of printing ERROR.
            if (testObject.getTGlobalObjectClientBeanArray()[0].getName().equals("Files"))
                System.err.println("TGlobalObjectArray[0] o.k.");
            else
                System.err.println("ERROR  -> TIntegerArray: " + testObject.getTGlobalObjectClientBeanArray()[0].getAnyFolderPath());

            if (testObject.getTGlobalObjectClientBeanArray()[1].getName().equals("ExeMan"))
                System.err.println("TGlobalObjectArray[1] o.k.");
            else
                System.err.println("ERROR  -> TGlobalObjectArray[1]: " + testObject.getTGlobalObjectClientBeanArray()[1].getAnyFolderPath());

            if (((PermissionBundleObjectClientBean) testObject.getTInternalObjectClientBeanArray()[1]).getName().equals("AG_PB_WRITE"))
                System.err.println("TInternalObjectArray[1] o.k.");
            else
                System.err.println("ERROR  -> TInternalObjectArray[1]: " + ((PermissionBundleObjectClientBean) testObject.getTInternalObjectClientBeanArray()[1]).getName());

            if (testObject.getTDirectoryObjectClientBeanArray()[0].getName().equals("roi"))
                System.err.println("TDirectoryObjectArray[0] o.k.");
            else
                System.err.println("ERROR  -> TDirectoryObjectArray[0]: " + testObject.getTDirectoryObjectClientBeanArray()[0].getName());

            if (testObject.getTDirectoryObjectClientBeanArray()[1].getId().longValue() == 11000)
                System.err.println("TDirectoryObjectArray[1] o.k.");
            else
                System.err.println("ERROR  -> TDirectoryObjectArray[1]: " + testObject.getTDirectoryObjectClientBeanArray()[1].getName());

            // The bundle and the test object are both deleted. This test does not compare table
            // counts.
            property.delete();
            testObject.delete();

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
            } catch (Exception x) {
            }
        }
    }

}
