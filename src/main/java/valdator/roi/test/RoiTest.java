package valdator.roi.test;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.DataBaseProperties;
import valdator.roi.ejb.common.DbRandomAccessFile;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.beans.MetaDbPropertyEntryBean;
import valdator.roi.metadb.common.MetaDbUtils;
import java.util.Hashtable;

public class RoiTest extends TestLowLevel {

	public RoiTest(SessionController sessionController) {
		super(sessionController);
	}

	/**
	 * ar must hold at least one element; ar[0] is prefixed to every mapped test path.
	 */
	public void test(String[] ar) throws Exception {

		testMetaDbUtils(ar[0], mapPathToOS("/roitest/xml/Roi-Test-MetaDbProperties.xml"));
		testCreateAndDeletePropertyBundle(ar[0], mapPathToOS("/roitest/xml/Roi-Test-PropertyBundle.xml"));

		testAdd_Insert_RemovoArrayElementFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-TestUpdateArrayElement.xml"));

		testDBRandomAccessFile_1();
		testDBRandomAccessFile_2();
		testDBRandomAccessFile_3();
		testDBRandomAccessFile_4();
		testDBRandomAccessFile_5();
		testDBRandomAccessFile_6(ar[0], mapPathToOS("/roitest/randomaccesstest/DBRandomAccessFileTestData.data"));
		testDBRandomAccessFile_7();
		testDBRandomAccessFile_8();
		testDBRandomAccessFile_9();
		testDBRandomAccessFile_10();
		testCreateAndDeletFolderFromXml_3(ar[0], mapPathToOS("/roitest/xml/Roi-Test-Folder-0002.xml"));
		testPropertyBundleInXMLTags(ar[0], mapPathToOS("/roitest/xml/Roi-Test-PropertyBundle.xml"), mapPathToOS("/roitest/xml/Roi-Test-PropertyBundleInXMLTags.xml"));
		testHasUserRead(ar[0], mapPathToOS("/roitest/xml/Roi-Test-HasUserRead.xml"));
		testDeleteToRecycle(ar[0], mapPathToOS("/roitest/xml/Roi-Test-deleteToRecycle-0001.xml"));
		testCreateAndDeletFolderFromXml_2(ar[0], mapPathToOS("/roitest/xml/Roi-Test-Folder-0001-2.xml"));
		testAclAndGroupFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-ACL_GROUP.xml"));
		testAccessCounterObject(ar[0], mapPathToOS("/roitest/xml/Roi-Test-AccessCounterObject.xml"), mapPathToOS("/roitest/xml/Roi-Test-USER.xml"));
		testDeleteWithXML_1(ar[0], mapPathToOS("/roitest/xml/Roi-Test-DeleteObject_1.xml"));
		testLeaveAcl(ar[0], mapPathToOS("/roitest/xml/Roi-Test-EMAIL-0001.xml"), mapPathToOS("/roitest/xml/Roi-Test-LeaveAcl-0001.xml"));
		testCreateAndDeleteEmailFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-EMAIL-0001.xml"));
		testCreateAndDeleteObjectWithExtendedAttributes(ar[0], mapPathToOS("/roitest/xml/Roi-Test-ExtendedAttributesXMLTag.xml"));
		testSetAndDeleteObjectWithExtendedAttributes();
		testContentWithBase63Encoding(ar[0], mapPathToOS("/roitest/xml/Roi-Test-ContentWithBase64.xml"), mapPathToOS("/roitest/xml/Roi-Test-Base64OriginalObject.txt"));
		testLockAndUnlock();
		testCreateAndDeleteUser(ar[0], mapPathToOS("/roitest/xml/Roi-Test-USER.xml"));
		testGroupFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-GROUP.xml"));
		testAclFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-ACL.xml"));
		testCreateAndDeletFolderFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-Folder-0001.xml"));
		testCreateAndDeleteRoiTestObjectFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-Object-0001.xml"));

	}

	/**
	 * Imports a MetaDb property tree, checks its item names and one entry value, deletes it again,
	 * and compares table counts against the baseline.
	 */
	private void testMetaDbUtils(String offset, String path) throws Exception {
			
		System.err.println("testMetaDbUtils : ");
		String testproperty = "Roi-Test-metaBdUtils";

		FolderObjectClientBean testFolder = null;
		Hashtable startHash = null;
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();

			testFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append("/valdator/roi/Administration/")
					.append(testproperty).toString());
			// A folder left over from an earlier run is removed before the baseline count, so the
			// later count comparison starts from a clean state.
			if (testFolder != null) {
				testFolder.delete();
			}
			startHash = sessionController.getAllTableCount();
			importXMLToRoi(new StringBuffer().append(offset).append(path).toString());
			testFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append("/valdator/roi/Administration/")
					.append(testproperty).toString());
			if(testFolder != null) {
				MetaDbUtils mdbu = new MetaDbUtils(sessionController);
				mdbu.setMetaDbBasePath(testFolder);
				
				String propPath = "agorum/ngos/webservices/providers/Test1Service/beans";
				MetaDbPropertyBean myPropPathBean = mdbu.findByPath(propPath);
				
				GlobalObjectClientBean myPropPath = null;
				// A lookup failure is swallowed and leaves myPropPath null, which is then reported
				// as a missing path.
				try {
					myPropPath = sessionController.getGlobalObjectById(myPropPathBean.getId());
				}catch(Exception e) {}
				
				if (myPropPath != null) {
					System.err.println("Path gefunden O.K.");
					MetaDbPropertyBean[] items = mdbu.getItems(null, (FolderObjectClientBean)myPropPath);
					if(items != null) {
						int itemsLen = items.length;
						Hashtable allItems = new Hashtable();
						for(int i=0;i<itemsLen;i++) {
							System.err.println(new StringBuffer().append("Item(")
									.append(i)
									.append(") : ")
									.append(items[i].getName()).toString());
							// Items are keyed by name, so duplicate names collapse and the size
							// check counts distinct names only.
							allItems.put(items[i].getName(), items[i]);
						}
						// Mismatches are only printed; this test never fails by throwing.
						if(allItems.size() == 7) {
							System.err.println("Anzahl gefundener Items O.K.");
							String[] isItemOK = {"TestRequestBean","TestResponseBean","WebServiceSessionBean",
									"DynaGenericRequestBean","DynaGenericResponseBean",
									"GenericRequestBean","GenericResponseBean"};
							for(int xx = 0; xx < isItemOK.length; xx++) {
								if(allItems.containsKey(isItemOK[xx])) {
									System.err.println(new StringBuffer().append(isItemOK[xx]).append(" gefunden O.K.").toString());
								}else {
									System.err.println(new StringBuffer().append(isItemOK[xx]).append(" NICHT gefunden ---> ERROR").toString());
								}
							}

							String myEntry = "agorum/ngos/webservices/providers/Test1Service/beans/WebServiceSessionBean/class";
							MetaDbPropertyEntryBean entry = (MetaDbPropertyEntryBean)mdbu.findByPath(myEntry);
							if(entry != null) {
								if(entry.getStringValue().equals("valdator.webcomponents.webservices.beans.WebServiceSessionBean")) {
									System.err.println("Entry Value O.K.");
								}else {
									System.err.println("Entry Value -----> ERROR");
								}
							}else {
								System.err.println(new StringBuffer().append("Entry (")
										.append(myEntry).append(") NICHT gefunden ---> ERROR").toString());
							}
						}else {
							System.err.println("Anzahl gefundener Items ---> ERROR");
						}
					}else {
						System.err.println(new StringBuffer().append("Items von Path (")
								.append(propPath).append(") nicht gefunden ---> ERROR").toString());
					}
				}else {
					System.err.println(new StringBuffer().append("Path (")
							.append(propPath).append(") nicht gefunden ---> ERROR").toString());
				}
				testFolder.delete();
			}else {
				System.err.println("ERROR --> MetaDbProperties wurde nicht angelegt");
			}
				
			Hashtable hash = sessionController.getAllTableCount();
			getCounterDiff(startHash, hash, "delete MetaDb-PropertyBundle O.K.", "delete MetaDb-PropertyBundle ");

			// rth is cleared after a successful end so the finally block aborts only when
			// something threw earlier; errors from abort are dropped so the original exception
			// propagates.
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

	/**
	 * Grows the file to just under one transfer buffer, then writes past its end through a fresh
	 * handle, leaving a gap. Example with a 1024-byte buffer: 24 content bytes plus 994 "X" bytes
	 * give length 1018; the 57-byte marker starts at 1124, "ENDE" sits at 1177 and the length
	 * becomes 1181.
	 */
	private void testDBRandomAccessFile_1() throws Exception {
		RoiTransactionHandler rth = null;
		String test = "testDBRandomAccessFile_1";
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			FileObjectClientBean file = createRandomTestFile();
			
			StringUtils su = new StringUtils();
			file.setContent(su.stringToStream("Dies ist ein der Content"));
			
			DbRandomAccessFile randomFile = file.getRandomAccessFile();
			randomFile.seek(randomFile.length());
			DataBaseProperties prop = new DataBaseProperties();
			// The setting is multiplied by 1024 so every offset in these tests is in bytes.
			int bufferSize = prop.getContentTransferBufferSize() * 1024;

			for (int i = 0; i < bufferSize - 30; i++) {
				String wStr = "X";
				randomFile.write(wStr.getBytes(),0,1);				
			}
			randomFile.close();
			randomFile = file.getRandomAccessFile();
			// The target offset lies 106 bytes past the current end, so this write has to fill the
			// gap before the marker.
			randomFile.seek(bufferSize + 100);
			String wStr = "---------------------------------------------------->ENDE";
			randomFile.write(wStr.getBytes(),0,wStr.getBytes().length);				
			randomFile.close();
			
			// The marker has 53 bytes before "ENDE", so the check offset is the seek target plus
			// 53.
			checkRandomContent(test,file,bufferSize + 100 + 53, 4, "ENDE");
			testFileSize(test, file);
			
			file.delete();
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

	private void testDBRandomAccessFile_2() throws Exception {
		RoiTransactionHandler rth = null;
		String test = "testDBRandomAccessFile_2";
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			FileObjectClientBean file = createRandomTestFile();
			
			DataBaseProperties prop = new DataBaseProperties();
			int bufferSize = prop.getContentTransferBufferSize() * 1024;

			DbRandomAccessFile randomFile = file.getRandomAccessFile();
			// The far write comes first so the file already reaches past the first buffer when the
			// next write lands inside it.
			randomFile.seek(bufferSize * 5 + 211);
			randomFile.write(new String("XXX").getBytes(),0,3);

			randomFile.seek(bufferSize - 2);
			// HALLO starts 2 bytes before the first buffer boundary, so 2 bytes fall in the first
			// block and 3 in the second.
			randomFile.write(new String("HALLO").getBytes(),0,5);

			randomFile.seek(0);
			randomFile.close();
			
			checkRandomContent(test, file, bufferSize * 5 + 211, 3, "XXX");
			checkRandomContent(test, file, bufferSize - 2, 5, "HALLO");
			testFileSize(test, file);
			System.err.println(new StringBuffer().append("ID :").append(file.getId()).toString());
			file.delete();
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

	private void testDBRandomAccessFile_3() throws Exception {
		RoiTransactionHandler rth = null;
		String test = "testDBRandomAccessFile_3";
		try {
			rth = new RoiTransactionHandler();
			rth.begin();

			FileObjectClientBean file = createRandomTestFile();
			
			DataBaseProperties prop = new DataBaseProperties();
			int bufferSize = prop.getContentTransferBufferSize() * 1024;

			DbRandomAccessFile randomFile = file.getRandomAccessFile();

			for (int i = 0; i < 10; i++) {
				// XXX plus i occupies bytes 1 to 4 of block i, and block 0 gets one too.
				randomFile.seek(bufferSize * i + 1);
				randomFile.write(new String(new StringBuffer().append("XXX").append(i).toString()).getBytes(),0,4);
			}
			for (int i = 1; i < 10; i++) {
				// ZZZ plus i starts 3 bytes before boundary i, so it covers the last 3 bytes of
				// block i-1 and byte 0 of block i, ending right before XXX plus i.
				randomFile.seek(bufferSize * i - 3);
				randomFile.write(new String(new StringBuffer().append("ZZZ").append(i).toString()).getBytes(),0,4);
			}
			
			randomFile.seek(0);
			randomFile.close();
			for (int i = 0; i < 10; i++) {
				checkRandomContent(test, file, bufferSize * i + 1, 4, new StringBuffer().append("XXX").append(i).toString());
			}
			for (int i = 1; i < 10; i++) {
				checkRandomContent(test, file, bufferSize * i - 3, 4,  new StringBuffer().append("ZZZ").append(i).toString());
			}
			
			testFileSize(test, file);
			System.err.println(new StringBuffer().append("ID :").append(file.getId()).toString());
			file.delete();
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

	private void testDBRandomAccessFile_4() throws Exception {
		RoiTransactionHandler rth = null;
		String test = "testDBRandomAccessFile_4";
		try {
			rth = new RoiTransactionHandler();
			rth.begin();

			FileObjectClientBean file = createRandomTestFile();

			DataBaseProperties prop = new DataBaseProperties();
			int bufferSize = prop.getContentTransferBufferSize() * 1024;

			DbRandomAccessFile randomFile = file.getRandomAccessFile();

			randomFile.seek(0);
			// Each value "XXX" plus i is ASCII, so s.length() equals the byte count. Lengths run
			// from 4 to 9 bytes, giving 7,261,690 bytes in total, many transfer buffers long.
			for (int i = 0; i < 819200; i++) {
				String s = new String(new StringBuffer().append("XXX").append(i).toString());
				randomFile.write(s.getBytes(),0,s.length());
			}
			randomFile.seek(0);
			// START and ENDE overwrite bytes already written, so the file length stays the same.
			randomFile.write(new String("START").getBytes(), 0, 5);

			randomFile.seek(randomFile.length() - 4);
			randomFile.write(new String("ENDE").getBytes(), 0, 4);

			randomFile.seek(0);
			randomFile.close();
			
			checkRandomContent(test, file, 0, 5, "START");
			checkRandomContent(test, file, randomFile.length() - 4, 4, "ENDE");
			testFileSize(test, file);
			System.err.println(new StringBuffer().append("ID :").append(file.getId()).toString());

			file.delete();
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
			} catch (Exception e) {			}
		}
	}

}
