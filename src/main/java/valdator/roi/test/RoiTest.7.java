package valdator.roi.test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.NoteRelationObjectClientBean;
import valdator.roi.ejb.client.beans.RoiTestObjectClientBean;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import java.util.Date;
import java.util.Hashtable;

/**
 * Each check prints "O.K." or "ERROR" to standard error instead of throwing, so one failed check
 * does not stop the later ones in the same run.
 */
public class RoiTest extends TestLowLevel {

	/**
	 * Imports an XML file that adds, inserts and removes array elements, checks the resulting
	 * arrays, then deletes the object and expects every table count to match its value before the
	 * import.
	 */
	private void testAdd_Insert_RemovoArrayElementFromXml(String offset, String path) throws Exception {
		System.err.println("testAdd_Insert_RemovoArrayElementFromXml : ");
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			// Deleting any object left over from an earlier run keeps it out of the starting table
			// counts taken next.
			RoiTestObjectClientBean cocb = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath("/RoiTestObject_UpdateArrayElement.txt");
			if (cocb != null) {
				cocb.delete();
			}
		    // This snapshot is the baseline for the final count check, so it must be taken after
		    // the cleanup and before the import.
		    Hashtable startHash = sessionController.getAllTableCount();
			importXMLToRoi(offset + path);
			
			//string array test
			cocb = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath("/RoiTestObject_UpdateArrayElement.txt");
			String[] tstringArray = cocb.getTStringArray();
			// The import must leave exactly seven strings, with the inserted element first and the
			// two added elements last.
			if (tstringArray.length == 7) {
				if (tstringArray[0].equals("Insert Element 2 at Position 0") &&
						tstringArray[1].equals("String Array-Element 1") &&
						tstringArray[2].equals("String Array-Element 2") &&
						tstringArray[3].equals("String Array-Element 3") &&
						tstringArray[4].equals("String Array-Element 4") &&
						tstringArray[5].equals("String Array-Element 2 with add") &&
						tstringArray[6].equals("String Array-Element 4 with add")
						) {
					System.err.println("StringArray O.K.");	
				} else {
					System.err.println("StringArray ----->>>>>   ERROR");
				}
			} else {
				System.err.println("StringArray LENGTH ----->>>>>   ERROR");
			}
			
			GlobalObjectClientBean[] tglobalObjectArray = cocb.getTGlobalObjectClientBeanArray();
			if (tglobalObjectArray.length == 1) {
				if (tglobalObjectArray[0].getId().longValue() == 10000) {
					System.err.println("GlobalObjectArrayArray O.K.");	
				} else {
					System.err.println("GlobalObjectArrayArray ----->>>>>   ERROR");
				}
			} else {
				System.err.println("GlobalObjectArrayArray LENGTH ----->>>>>   ERROR");
			}
			cocb.delete();
			
		    Hashtable hash = sessionController.getAllTableCount();
		    getCounterDiff(startHash,hash,"Add_Insert_RemovoArrayElementFromXml O.K.","Add_Insert_RemovoArrayElementFromXml ");
			
			// Clearing rth after end() means the finally block aborts only when an exception
			// skipped the commit.
			rth.end();
			rth = null;
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (rth != null) {
					// A failure in abort() is swallowed so that it does not replace the exception
					// already propagating.
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {
			}
		}
	}
	
	private void testCreateAndDeletFolderFromXml_2(String offset,String path) throws Exception {
		System.err.println("testCreateAndDeletFolderFromXml_2 : ");
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
		    Hashtable startHash = sessionController.getAllTableCount();
			importXMLToRoi(offset + path);
			
			// These are the expected growths per table after the import, compared with the
			// measured growth below.
			Hashtable erg = new Hashtable();
			erg.put("FOLDEROBJECT",new Long(2));
			erg.put("FOLDERRELATIONOBJECT",new Long(2));
			erg.put("GLOBALOBJECT",new Long(2));
			erg.put("FOLDERPATHRELATIONOBJECT",new Long(2));
			erg.put("FIRSTASSOCIATEDRELATIONOBJECT",new Long(1));
			erg.put("INTERNALOBJECT",new Long(3));
			erg.put("RELATIONOBJECT",new Long(3));
			erg.put("ACLOBJECTTABLE",new Long(2));
			
			GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0001");
			if (cocb != null) {
				
				System.err.println("Roi-Test-Folder-0001 created");
				// The ACL and owner are compared by id value, not by bean identity.
				if (cocb.getAcl().getId().longValue() == sessionController.getAclByName("Private").getId().longValue()) {
					System.err.println("acl O.K.");	
				} else {
					System.err.println("acl ----> ERROR (Private o.k.) alc = " + cocb.getAcl().getName());
				}
				if (cocb.getOwner().getId().longValue() == sessionController.getUserByName("guest").getId().longValue()) {
					System.err.println("owner O.K.");
				} else {
					System.err.println("owner ----> ERROR (Guest o.k.) owner = " + cocb.getAcl().getName());
				}
			    Hashtable hash = sessionController.getAllTableCount();
			    // The first call only measures the growth since the baseline. The second call
			    // checks that growth against the expected counts.
			    Hashtable diff = getCounterDiff(startHash,hash,"","");
			    diff = getCounterDiff(diff,erg,"create Roi-Test-Folder-0001 O.K.","create Roi-Test-Folder-0001 ");
			
				cocb.delete();
			    hash = sessionController.getAllTableCount();
			    // The delete must bring every table back to the baseline counts.
			    diff = getCounterDiff(startHash,hash,"delete with systemOption \"deleteFoldersRecursive\" O.K.","delete with systemOption \"deleteFoldersRecursive\"");

			} else {
				System.err.println("create ----> ERROR");
			}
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
			} catch (Exception e) {
			}
		}
	}

	private void testCreateAndDeletFolderFromXml_3(String offset,String path) throws Exception {
		System.err.println("testCreateAndDeletFolderFromXml_3 : ");
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			GlobalObjectClientBean cocbDel = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002");
			if (cocbDel != null) {
				cocbDel.delete();
			}
		    Hashtable startHash = sessionController.getAllTableCount();
			importXMLToRoi(offset + path);
			
			Hashtable erg = new Hashtable();
			// These are the expected growths for the whole imported tree under
			// /Roi-Test-Folder-0002.
			erg.put("FOLDEROBJECT",new Long(8));
			
			erg.put("OBJECTMEDIAOBJECT",new Long(3));
			erg.put("LINKRELATIONOBJECT",new Long(3));
			erg.put("MEDIARELATIONOBJECT",new Long(3));
			
			erg.put("FOLDERPATHRELATIONOBJECT",new Long(14));
			erg.put("ATTACHMENTSRELATIONOBJECT",new Long(2));
			erg.put("FILERELATIONOBJECT",new Long(2));
			
			erg.put("INTERNALOBJECT",new Long(48));
			erg.put("FILEOBJECT",new Long(15));
			erg.put("GLOBALOBJECT",new Long(23));
			
			erg.put("ANYOBJECTRELATIONOBJECT",new Long(2));
			erg.put("ATTRIBUTERELATIONOBJECT",new Long(3));
			
			
			erg.put("NOTEFILEOBJECT",new Long(2));
			erg.put("OBJECTFILEOBJECT",new Long(2));
			erg.put("NOTELINKOBJECT",new Long(3));
			erg.put("NOTERELATIONOBJECT",new Long(4));
			erg.put("LINKOBJECT",new Long(3));
			erg.put("FOLDERRELATIONOBJECT",new Long(14));

			erg.put("NOTEMEDIAOBJECT",new Long(3));
			erg.put("NOTEOBJECT",new Long(4));
			erg.put("ALLOCATIONRELATIONOBJECT",new Long(15));

			erg.put("RELATIONOBJECT",new Long(33));
			erg.put("ATTRIBUTEXMLOBJECT",new Long(3));
			erg.put("UNKNOWNFORMATCONTENTSTORE",new Long(15));
			erg.put("ACCESSCOUNTEROBJECT",new Long(15));
			erg.put("ACLOBJECTTABLE",new Long(23));

			GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002");
			if (cocb != null) {
				System.err.println("Roi-Test-Folder-0002 created");
			    Hashtable hash = sessionController.getAllTableCount();
			    Hashtable diff = getCounterDiff(startHash,hash,"","");
			    diff = getCounterDiff(diff,erg,"create Roi-Test-Folder-0002 O.K.","create Roi-Test-Folder-0002 ");
				checkMainObject("/Roi-Test-Folder-0002/1/2/Doc3",NoteRelationObjectClientBean.CLASS_NAME);
				checkCountAttachment("/Roi-Test-Folder-0002/1/2/Doc2",2);
				
				
				//copy
				GlobalObjectClientBeanDefinition defCopy = (GlobalObjectClientBeanDefinition) cocb.getDefinition(sessionController);
				defCopy.setName(cocb.getName() + ".copy");
				defCopy.setAcl(sessionController.getAclByName("Private"));
				GlobalObjectClientBean gocbC = (GlobalObjectClientBean) cocb.copy(defCopy);
				//copy to 3...
				FolderObjectClientBean foDest = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002/1/3");
				// The copy is placed below /Roi-Test-Folder-0002/1/3, inside the original tree, so
				// the final delete of the root folder removes it too.
				foDest.addItem(gocbC);
			    hash = sessionController.getAllTableCount();
			    // The growth is measured against the baseline taken before the import, so these
			    // expected values cover the original tree and the copy together.
			    Hashtable diffCopy = getCounterDiff(startHash,hash,"","");
			    printCounterDiff(diffCopy);
			    erg = new Hashtable();
			    erg.put("FOLDEROBJECT",new Long(25));
			    erg.put("OBJECTMEDIAOBJECT",new Long(13));
			    erg.put("LINKRELATIONOBJECT",new Long(12));
			    erg.put("MEDIARELATIONOBJECT",new Long(12));
			    erg.put("FOLDERPATHRELATIONOBJECT",new Long(34));
			    erg.put("ATTACHMENTSRELATIONOBJECT",new Long(8));
			    erg.put("FILERELATIONOBJECT",new Long(8));
			    erg.put("INTERNALOBJECT",new Long(197));
			    erg.put("FILEOBJECT",new Long(63));
			    erg.put("GLOBALOBJECT",new Long(88));
			    erg.put("ANYOBJECTRELATIONOBJECT",new Long(2));
			    erg.put("ATTRIBUTERELATIONOBJECT",new Long(12));
			    erg.put("NOTEFILEOBJECT",new Long(9));
			    erg.put("OBJECTFILEOBJECT",new Long(9));
			    erg.put("NOTELINKOBJECT",new Long(13));
			    erg.put("NOTERELATIONOBJECT",new Long(16));
			    erg.put("LINKOBJECT",new Long(13));
			    erg.put("FOLDERRELATIONOBJECT",new Long(34));
			    erg.put("NOTEMEDIAOBJECT",new Long(13));
			    erg.put("NOTEOBJECT",new Long(17));
			    erg.put("ALLOCATIONRELATIONOBJECT",new Long(60));
			    erg.put("RELATIONOBJECT",new Long(104));
			    erg.put("ATTRIBUTEXMLOBJECT",new Long(12));
			    erg.put("UNKNOWNFORMATCONTENTSTORE",new Long(63));
			    erg.put("ACCESSCOUNTEROBJECT",new Long(63));
			    erg.put("ACLOBJECTTABLE",new Long(88));

			    diff = getCounterDiff(diffCopy,erg,"Copy von Roi-Test-Folder-0002 O.K.","Copy von Roi-Test-Folder-0002 ");
				checkAcl("/Roi-Test-Folder-0002/1/3/Roi-Test-Folder-0002.copy/1/2/Doc3", "Private");
				checkMainObject("/Roi-Test-Folder-0002/1/3/Roi-Test-Folder-0002.copy/1/2/Doc3",NoteRelationObjectClientBean.CLASS_NAME);
				checkCountAttachment("/Roi-Test-Folder-0002/1/3/Roi-Test-Folder-0002.copy/1/2/Doc2",2);

		
				
				GlobalObjectClientBean cocbL = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002/4/2");
				if (cocbL != null) {
					GlobalObjectClientBeanDefinition defL = (GlobalObjectClientBeanDefinition) cocbL.getNewDefinition(sessionController);
					// Naming /4 as the parent limits this delete to the entry under /4. The object
					// must still be reachable at /1/2 afterwards.
					defL.setSystemOption("parentFolderOfDeleteObject", "/Roi-Test-Folder-0002/4");
					cocbL.delete(defL);
					GlobalObjectClientBean cocbLink = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002/1/2");
					if (cocbLink != null) {
						System.err.println("delete linked-Folder (only link) O.K.");
					} else {
						System.err.println("delete linked-Folder (only link)  ----------------> ERROR");
					    printCounterDiff(diff);
					}
				}
				
				//delete
				
				cocb = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002");
				// A fresh definition is used here so the only option set is the parent folder,
				// which is the root.
				GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition) cocb.getNewDefinition(sessionController);
				def.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());
				cocb.delete(def);

			    hash = sessionController.getAllTableCount();
			    diff = getCounterDiff(startHash,hash,"","");
			    // An empty diff is read as every table being back at its baseline, covering both
			    // the original tree and the copy.
			    if ((diff.size() == 0)) {
					System.err.println("delete all Objects O.K.");
			    } else {
					System.err.println("delete all Objects  ----------------> ERROR");
				    printCounterDiff(diff);
			    }
			} else {
				System.err.println("create ----> ERROR");
			}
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
			} catch (Exception e) {
			}
		}
	}

	public static void main(String[] args) {
		try {
			long startTime = new Date().getTime();
			
			
			RoiProperties rp = new RoiProperties();
			SessionController sessionController = login(rp.getRoiSystemUser(), rp.getRoiSystemPassword());
			RoiTest rt = new RoiTest(sessionController);
			String ar[] = {"c:\\projekte\\cvs\\agorum\\roi"};
			rt.test(ar);

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.err.println("Finished");
	}
}
