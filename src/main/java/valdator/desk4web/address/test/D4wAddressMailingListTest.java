/*
 * Integration test of mailing-list items that checks database table counts around each step.
 * Inside one transaction it deletes existing address containers, prepares a test folder, deletes
 * any address book already at the test path, imports an address book from XML, and creates a
 * mailing list through its session facade. It then adds every container found as list items and
 * removes them again, comparing getAllTableCount snapshots through getCounterDiff after each step.
 * Finally it deletes the mailing list, the book and the folder, compares against the pre-import
 * snapshot, and ends the transaction with abort instead of a commit call.
 */
package valdator.desk4web.address.test;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressMailingListSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.test.TestLowLevel;

import java.util.Date;
import java.util.Hashtable;

public class D4wAddressMailingListTest extends TestLowLevel {
    
    public D4wAddressMailingListTest (SessionController sessionController) {
        super(sessionController);
    }

    
    /**
     * Expects at least one argument: ar[0] is the base directory that the mapped XML path is
     * appended to.
     */
    public void test (String[] ar) throws Exception {
        testMailingList(ar[0], mapPathToOS("/addresstest/xml/MyFirstAddressBook.xml"));
    }

    private void testMailingList (String offset, String path)
            throws Exception {
        
        RoiTransactionHandler rth = null;
        try {
            // One handler begun here spans every step below, from the cleanup to the final
            // deletes.
            rth = new RoiTransactionHandler();
            rth.begin();

            // Vorhandene Container werden vorab gelöscht
            SuperObjectClientBean[] allCont1 = sessionController.getSuperObjectByAttribute(sessionController, 
                    GlobalObjectClientBean.NAME_ATTRIBUTE, "%", false, 
                    sessionController.getClassObject(D4wAddressContainerClientBean.CLASS_NAME));
            // The query may return null when nothing matches, so both the printed count and the
            // delete loop check for it.
            System.err.println("Anzahl Container : " + (allCont1==null?"0":""+allCont1.length));
            if (allCont1 != null) {
                for(int i=0,len=allCont1.length;i<len;i++) {
                    allCont1[i].delete();
                }
            }
            RoiFileSystem rfs = new RoiFileSystem(sessionController);
            
            // The trailing slash lets the book's name be appended directly when it is looked up.
            String parentFolderPath = "/valdator/roi/Address/d4w-TestAddressFolder/";
            FolderObjectClientBean parentFolder = rfs.createFullpath(parentFolderPath);
            parentFolder.setAcl(sessionController.getAclByName("Private"));

            D4wAddressBookClientBean book = (D4wAddressBookClientBean)sessionController.findGlobalObjectByPath(
                parentFolderPath+"Mein erstes Adressbuch");            
            if (book != null) {
                // A fresh definition carries the parentFolderOfDeleteObject option naming the test
                // folder, and the book is deleted with that definition.
                FolderObjectClientBeanDefinition def = (D4wAddressBookClientBeanDefinition)book.getNewDefinition(sessionController);
                def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
                book.delete(def);
            }
            
            // Baseline taken before the import, so the final comparison covers the import, the
            // mailing-list work and all deletions.
            Hashtable startHash = sessionController.getAllTableCount();
            
            importXMLToRoi(offset+path);
            
            D4wAddressMailingListSessionFacade facade = new D4wAddressMailingListSessionFacade(sessionController);
            facade.setWithTransaction(true);
            facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Meine erste MailingList zum Testen");
            facade.setDestinationFolder(parentFolder);
            D4wAddressMailingListClientBean mailingList = 
                (D4wAddressMailingListClientBean)facade.create();

            // Taken after the mailing list exists, so its own creation is not part of the
            // add-items difference.
            Hashtable startMailingListHash = sessionController.getAllTableCount();
            
            SuperObjectClientBean[] allCont = sessionController.getSuperObjectByAttribute(sessionController, 
                    GlobalObjectClientBean.NAME_ATTRIBUTE, "%", false, 
                    sessionController.getClassObject(D4wAddressContainerClientBean.CLASS_NAME));
            System.err.println("Anzahl Container : " + (allCont==null?"0":""+allCont.length));
            if (allCont != null) {
                int len = allCont.length;
                // addListItems takes a container array, so the generic results are copied and cast
                // one by one; a non-container result would throw ClassCastException.
                D4wAddressContainerClientBean[] allContainer = new D4wAddressContainerClientBean[len];
                for(int i=0;i<len;i++) {
                    allContainer[i] = (D4wAddressContainerClientBean)allCont[i];
                }
                mailingList.addListItems(allContainer);
                
                Hashtable hashML = sessionController.getAllTableCount();
                // getCounterDiff receives the snapshots from before and after adding, together
                // with two message strings.
                Hashtable diff = getCounterDiff(startMailingListHash, hashML, "check allMailingList O.K.", "check allMailingList ERROR is O.K. ");
                // Re-snapshot so the removal step is measured on its own.
                startMailingListHash = sessionController.getAllTableCount();
                mailingList.removeAllListItems();
                hashML = sessionController.getAllTableCount();                
                diff = getCounterDiff(startMailingListHash, hashML, "delete allMailingList O.K.", "delete allMailingList ERROR is O.K. ");
            }

            mailingList.delete();
            
            // Looked up again because the earlier reference was either null or the book deleted
            // before the import.
            book = (D4wAddressBookClientBean)sessionController.findGlobalObjectByPath(
                parentFolderPath+"Mein erstes Adressbuch");
            D4wAddressBookClientBeanDefinition def = (D4wAddressBookClientBeanDefinition)book.getNewDefinition(sessionController);
            def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
            book.delete(def);
            
            Hashtable hash = sessionController.getAllTableCount();            
            getCounterDiff(startHash, hash, "delete AddressBook O.K.", "delete AddressBook  ");

            parentFolder.delete();

            // Ends with abort, never a commit call; rth is set to null so the finally block does
            // not abort a second time.
            rth.abort();
            rth = null;
        }
        catch (Exception e) {
            // Rethrown as is, after the finally block has aborted the open transaction.
            throw e;
        }
        finally {
            // A failing abort is swallowed here so it cannot replace an exception that is already
            // propagating.
            try {
                if (rth != null) {
                    rth.abort();
                    rth = null;
                }
            }
            catch (Exception e) {
            }
        }
    }




    /**
	 * Runs the test manually as the configured system user.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			Date d1Date = new Date();
			long d1 = d1Date.getTime();
            RoiProperties rp = new RoiProperties();
            // Logs in with the system user and password read through RoiProperties.
            SessionController sessionController = TestLowLevel.login(
                    rp.getRoiSystemUser(), rp.getRoiSystemPassword());

			D4wAddressMailingListTest ct = new D4wAddressMailingListTest(sessionController);                        
			// The test gets a single fixed base directory as its only argument.
			String[] ar = { "c:\\projekte\\cvs\\agorum\\desk4web\\address" };
			ct.test(ar);
		} catch (Exception e) {
			// Exceptions are only printed, and Finished is printed whether or not the test ran
			// through.
			e.printStackTrace();
		}
		System.err.println("Finished");
	}
}
