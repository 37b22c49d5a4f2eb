/*
 * Runs an end-to-end suite against a live repository through the SessionController inherited from
 * TestLowLevel, printing O.K. or ERROR lines to standard error instead of asserting. main logs in
 * as the system user and calls test, which runs the scenarios in a fixed order and joins a root
 * directory to each resource path. Many scenarios share one shape: open a RoiTransactionHandler,
 * delete leftovers at the paths they use, snapshot per-table row counts with getAllTableCount,
 * import XML or create objects, check them, delete them and compare counts with the snapshot. A
 * block of DbRandomAccessFile scenarios instead drives seek, write, read, setLength and close on a
 * scratch file and verifies results through freshly opened handles. Any exception a scenario does
 * not catch itself ends the run, and main prints its stack trace.
 */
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
import valdator.roi.ejb.client.beans.AccessCounterUserObjectClientBean;
import valdator.roi.ejb.common.AccessCounterUtils;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.ejb.client.beans.AccessCounterObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.RoiTestObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.RecyclingObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.NoteRelationObjectClientBean;
import java.util.Hashtable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * The class keeps no state of its own; every scenario works through the sessionController field
 * set by the superclass constructor. Setup, cleanup and count snapshots therefore run as the user
 * that session logged in as. The guest and test-user scenarios open extra sessions through the
 * inherited login.
 */
public class RoiTest extends TestLowLevel {

	/**
	 * The session passed here is used for every lookup, delete and count snapshot. It must already
	 * be logged in, because no scenario logs it in itself.
	 */
	public RoiTest(SessionController sessionController) {
		super(sessionController);
	}

	/**
	 * ar[0] must be the local directory that holds the roitest resources; an empty array throws
	 * ArrayIndexOutOfBoundsException before any scenario runs. Each resource path goes through the
	 * inherited mapPathToOS, and the callee concatenates ar[0] in front of it with no separator
	 * added, so the two pieces must join into a valid file path. The scenarios run one after
	 * another, and the first exception skips everything later in the list.
	 */
	public void test(String[] ar) throws Exception {

		testMetaDbUtils(ar[0], mapPathToOS("/roitest/xml/Roi-Test-MetaDbProperties.xml"));
		testCreateAndDeletePropertyBundle(ar[0], mapPathToOS("/roitest/xml/Roi-Test-PropertyBundle.xml"));

		// The array-element test runs early. It deletes the object it imports at the start, so a
		// failed earlier run does not leave it blocking this one.
		testAdd_Insert_RemovoArrayElementFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-TestUpdateArrayElement.xml"));

		// The ten random-access scenarios run back to back. The first nine share one scratch path,
		// which createRandomTestFile deletes and recreates before each of them, so a file left by
		// an aborted run is removed the next time.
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
		// This uses the same bundle XML as testCreateAndDeletePropertyBundle above. Both delete
		// the bundle at its administration path before importing, so their order does not matter
		// for that object.
		testPropertyBundleInXMLTags(ar[0], mapPathToOS("/roitest/xml/Roi-Test-PropertyBundle.xml"), mapPathToOS("/roitest/xml/Roi-Test-PropertyBundleInXMLTags.xml"));
		testHasUserRead(ar[0], mapPathToOS("/roitest/xml/Roi-Test-HasUserRead.xml"));
		testDeleteToRecycle(ar[0], mapPathToOS("/roitest/xml/Roi-Test-deleteToRecycle-0001.xml"));
		testCreateAndDeletFolderFromXml_2(ar[0], mapPathToOS("/roitest/xml/Roi-Test-Folder-0001-2.xml"));
		testAclAndGroupFromXml(ar[0], mapPathToOS("/roitest/xml/Roi-Test-ACL_GROUP.xml"));
		// The user XML imported here is imported again later by testCreateAndDeleteUser. Both
		// scenarios remove the user named roi-testuser-xx2.2 first, so either can run after the
		// other.
		testAccessCounterObject(ar[0], mapPathToOS("/roitest/xml/Roi-Test-AccessCounterObject.xml"), mapPathToOS("/roitest/xml/Roi-Test-USER.xml"));
		testDeleteWithXML_1(ar[0], mapPathToOS("/roitest/xml/Roi-Test-DeleteObject_1.xml"));
		// testLeaveAcl and the following testCreateAndDeleteEmailFromXml import the same mail XML
		// into the login user's inbox. Each deletes any mail already at that inbox path before
		// importing.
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
	 * Imports a metadata folder tree, resolves one bean path inside it, and checks two things: the
	 * child items under that path must carry exactly seven expected names, and one entry must hold
	 * a fixed class-name string. It then deletes the folder and compares table counts with the
	 * snapshot taken before the import. Every outcome is printed; only exceptions from the calls
	 * outside the inner try stop the suite.
	 */
	private void testMetaDbUtils(String offset, String path) throws Exception {
			
		System.err.println("testMetaDbUtils : ");
		String testproperty = "Roi-Test-metaBdUtils";

		FolderObjectClientBean testFolder = null;
		Hashtable startHash = null;
		RoiTransactionHandler rth = null;
		// Transaction pattern shared by the scenarios: rth is set to null right after end, so the
		// finally block aborts only when an exception left the transaction open. A failing abort
		// is swallowed there, and the catch rethrows the original exception unchanged, so the
		// abort cannot replace it.
		try {
			rth = new RoiTransactionHandler();
			rth.begin();

			// The folder from an earlier run is deleted before the snapshot is taken. Its rows are
			// therefore not part of the baseline, and the import starts from an empty path.
			testFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append("/valdator/roi/Administration/")
					.append(testproperty).toString());
			if (testFolder != null) {
				testFolder.delete();
			}
			// The snapshot comes after the cleanup and before the import. The closing comparison
			// expects every table to be back at these counts once the folder is deleted.
			startHash = sessionController.getAllTableCount();
			importXMLToRoi(new StringBuffer().append(offset).append(path).toString());
			testFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append("/valdator/roi/Administration/")
					.append(testproperty).toString());
			if(testFolder != null) {
				MetaDbUtils mdbu = new MetaDbUtils(sessionController);
				// The base folder is set before any findByPath call, so every lookup below is tied
				// to the folder that was just imported.
				mdbu.setMetaDbBasePath(testFolder);
				
				String propPath = "agorum/ngos/webservices/providers/Test1Service/beans";
				MetaDbPropertyBean myPropPathBean = mdbu.findByPath(propPath);
				
				GlobalObjectClientBean myPropPath = null;
				// If findByPath returns null, getId throws a NullPointerException, and this empty
				// catch swallows it as it does any failure of getGlobalObjectById. In either case
				// myPropPath stays null, and the not-found branch prints the error.
				try {
					myPropPath = sessionController.getGlobalObjectById(myPropPathBean.getId());
				}catch(Exception e) {}
				
				if (myPropPath != null) {
					System.err.println("Path gefunden O.K.");
					// getItems receives null as its first argument and the resolved object cast to
					// a folder. If the object is not a folder, the ClassCastException propagates
					// and ends the suite.
					MetaDbPropertyBean[] items = mdbu.getItems(null, (FolderObjectClientBean)myPropPath);
					if(items != null) {
						int itemsLen = items.length;
						// Items are keyed by name, so repeated names collapse. The size check
						// below therefore counts distinct names: eight items with one name
						// repeated would still give 7.
						Hashtable allItems = new Hashtable();
						for(int i=0;i<itemsLen;i++) {
							System.err.println(new StringBuffer().append("Item(")
									.append(i)
									.append(") : ")
									.append(items[i].getName()).toString());
							allItems.put(items[i].getName(), items[i]);
						}
						// The per-name presence check runs only when exactly seven distinct names
						// were found. Any other count prints a single count error instead.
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
							// The entry path extends the bean path by two more segments. The cast
							// assumes the lookup returns an entry bean rather than another bean
							// type.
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
				// The folder is deleted only in the branch where the import produced it. The count
				// comparison after this if/else runs in both branches.
				testFolder.delete();
			}else {
				System.err.println("ERROR --> MetaDbProperties wurde nicht angelegt");
			}
				
			Hashtable hash = sessionController.getAllTableCount();
			getCounterDiff(startHash, hash, "delete MetaDb-PropertyBundle O.K.", "delete MetaDb-PropertyBundle ");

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
	 * Sets 24 bytes of content with setContent, then appends bufferSize-30 single X bytes, giving
	 * bufferSize-6 bytes in total. It then reopens the file and writes a marker at bufferSize+100,
	 * which is 106 bytes past the current end. For example, with a transfer size of 8, bufferSize
	 * is 8192, the file grows to 8186 bytes and the marker starts at 8292. The check expects ENDE
	 * inside the marker, and testFileSize expects the stored size to match the streamed byte count
	 * across the gap.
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
			// Seeking to length positions the pointer at the end, so the loop appends after the 24
			// content bytes instead of overwriting them.
			randomFile.seek(randomFile.length());
			DataBaseProperties prop = new DataBaseProperties();
			// getContentTransferBufferSize is multiplied by 1024, so bufferSize is in bytes. The
			// write offsets in these scenarios are multiples of it plus or minus a few bytes.
			int bufferSize = prop.getContentTransferBufferSize() * 1024;

			for (int i = 0; i < bufferSize - 30; i++) {
				String wStr = "X";
				randomFile.write(wStr.getBytes(),0,1);				
			}
			randomFile.close();
			// A fresh handle is taken for the second write, so the seek past the end runs on a
			// newly opened file rather than on the handle that did the appends.
			randomFile = file.getRandomAccessFile();
			randomFile.seek(bufferSize + 100);
			String wStr = "---------------------------------------------------->ENDE";
			randomFile.write(wStr.getBytes(),0,wStr.getBytes().length);				
			randomFile.close();
			
			// The marker holds 53 bytes before ENDE, so the four bytes read at bufferSize+153 must
			// spell ENDE.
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

	/**
	 * Writes into an empty file out of order. First come 3 bytes at bufferSize*5+211, far past the
	 * end. Then come 5 bytes at bufferSize-2, which span the boundary between the first and second
	 * bufferSize range (bufferSize-2 through bufferSize+2). For example, with bufferSize 8192 the
	 * writes land at 41171 and 8190, and the file should end at 41174. Both values are read back
	 * through new handles, and testFileSize checks stored size against streamed size.
	 */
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
			randomFile.seek(bufferSize * 5 + 211);
			randomFile.write(new String("XXX").getBytes(),0,3);

			randomFile.seek(bufferSize - 2);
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

	/**
	 * Places tagged 4-byte markers around the first ten multiples of bufferSize. XXXi starts one
	 * byte after offset bufferSize*i. For i from 1, ZZZi starts three bytes before it, so the last
	 * Z-marker byte is the first byte of range i. The two sets never overlap: with bufferSize 8192
	 * and i=1, ZZZ1 occupies 8189..8192 and XXX1 occupies 8193..8196. All markers are read back
	 * through separate handles after close.
	 */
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
				// With i=0 the first write goes to offset 1 of an empty file, so byte 0 is never
				// written by this loop.
				randomFile.seek(bufferSize * i + 1);
				randomFile.write(new String(new StringBuffer().append("XXX").append(i).toString()).getBytes(),0,4);
			}
			// This loop starts at 1 because i=0 would seek to -3.
			for (int i = 1; i < 10; i++) {
				randomFile.seek(bufferSize * i - 3);
				randomFile.write(new String(new StringBuffer().append("ZZZ").append(i).toString()).getBytes(),0,4);
			}
			
			randomFile.seek(0);
			randomFile.close();
			for (int i = 0; i < 10; i++) {
				// Each checkRandomContent call opens and closes its own handle, so these checks
				// read what the handle closed above left stored.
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

	/**
	 * Streams 819200 tokens XXX0, XXX1, … into an empty file, 7,261,690 bytes in total: 10 tokens
	 * of 4 bytes, 90 of 5, 900 of 6, 9,000 of 7, 90,000 of 8 and 719,200 of 9. It then overwrites
	 * the first five bytes with START and the last four with ENDE, checks both, and compares
	 * stored and streamed sizes.
	 */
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
			for (int i = 0; i < 819200; i++) {
				String s = new String(new StringBuffer().append("XXX").append(i).toString());
				// s.length() equals the byte count here only because every token is ASCII.
				randomFile.write(s.getBytes(),0,s.length());
			}
			randomFile.seek(0);
			// START replaces XXX0X, the whole first token plus the first byte of the second.
			randomFile.write(new String("START").getBytes(), 0, 5);

			// length() is the end reached by the loop, so ENDE overwrites the final four bytes of
			// XXX819199 without growing the file.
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



	/**
	 * Replays a fixed trace of zero-filled writes and reads in three phases, each on a freshly
	 * opened handle, and checks only the one non-zero value it writes. The writes repeat a pair:
	 * one byte at the last offset of the next range, then the whole range ending on that byte. For
	 * example, one byte goes to 8245 and then 8192 bytes fill 54..8245. The reads discard their
	 * bytes; only the final content check and the size comparison decide the outcome.
	 */
	private void testDBRandomAccessFile_5() throws Exception {
		RoiTransactionHandler rth = null;
		String test = "testDBRandomAccessFile_5";
		try {
			rth = new RoiTransactionHandler();
			rth.begin();

			FileObjectClientBean file = createRandomTestFile();

			DataBaseProperties prop = new DataBaseProperties();
			int bufferSize = prop.getContentTransferBufferSize() * 1024;

			DbRandomAccessFile randomFile = file.getRandomAccessFile();

			// The 512 KiB buffer is larger than the biggest single read in the trace, 32768 bytes,
			// so no read overruns it.
			byte[] readBuffer = new byte[524288];

			// 1.a

			randomFile.seek(3);
			// Phase 1.a builds the file from offset 0. It writes a 4-byte head, 26 and 24 bytes up
			// to 53, fifteen 8192-byte blocks covering 54..122933, a 6870-byte block ending at
			// 129803, and three short ranges of 46, 24 and 22 bytes ending at 129895. The file is
			// then 129896 bytes long.
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(0);
			randomFile.write(new byte[4], 0, 4);

			randomFile.seek(29);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(4);
			randomFile.write(new byte[26], 0, 26);

			randomFile.seek(53);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(30);
			randomFile.write(new byte[24], 0, 24);

			randomFile.seek(8245);
			randomFile.write(new byte[1], 0, 1);

			// Each block write starts one past the end of the previous block, and the single byte
			// touched just before it sits exactly 8191 bytes further on, at the block's last
			// offset.
			randomFile.seek(54);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(16437);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(8246);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(24629);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(16438);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(32821);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(24630);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(41013);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(32822);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(49205);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(41014);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(57397);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(49206);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(65589);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(57398);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(73781);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(65590);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(81973);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(73782);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(90165);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(81974);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(98357);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(90166);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(106549);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(98358);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(114741);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(106550);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(122933);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(114742);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(129803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(122934);
			randomFile.write(new byte[6870], 0, 6870);

			// Bytes 4..29 are rewritten after the file has grown past many blocks, so a range at
			// the very start is updated again late in the phase.
			randomFile.seek(4);
			randomFile.write(new byte[26], 0, 26);

			// From here the file is extended from 129804 to 129895 in three ranges, each preceded
			// by its one-byte touch.
			randomFile.seek(129849);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129804);
			randomFile.write(new byte[46], 0, 46);

			randomFile.seek(129873);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129850);
			randomFile.write(new byte[24], 0, 24);

			randomFile.seek(129895);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129874);
			randomFile.write(new byte[22], 0, 22);

			randomFile.close();

			// 1.b

			randomFile = file.getRandomAccessFile();

			randomFile.seek(0);
			// Phase 1.b reads the ranges back in the same layout through a new handle. A few
			// ranges are then read again at different lengths around the end of the file.
			randomFile.read(readBuffer, 0, 30);

			randomFile.seek(54);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(8246);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(16438);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(24630);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(32822);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(41014);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(49206);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(57398);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(65590);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(73782);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(81974);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(90166);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(98358);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(106550);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(114742);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(122934);
			randomFile.read(readBuffer, 0, 8192);

			// 129896 is the length reached in 1.a, so this 1230-byte read starts exactly at end of
			// file.
			randomFile.seek(129896);
			randomFile.read(readBuffer, 0, 1230);

			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 1536);

			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 1536);

			randomFile.seek(125800);
			// 125800 plus 4096 is 129896, so this read ends exactly at end of file.
			randomFile.read(readBuffer, 0, 4096);

			randomFile.seek(129804);
			randomFile.read(readBuffer, 0, 74);

			randomFile.seek(125800);
			randomFile.read(readBuffer, 0, 4096);

			randomFile.seek(129804);
			randomFile.read(readBuffer, 0, 46);

			randomFile.seek(129850);
			randomFile.read(readBuffer, 0, 24);

			randomFile.seek(129874);
			// 129874 plus 46 runs 24 bytes past the end, and the next read starts right at the
			// end.
			randomFile.read(readBuffer, 0, 46);

			randomFile.seek(129896);
			randomFile.read(readBuffer, 0, 24);

			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 30);

			randomFile.close();

			// 2.a

			randomFile = file.getRandomAccessFile();

			// Phase 2.a rewrites the 54-byte head. It then overwrites the old 54..129803 region in
			// four steps of 32768, 32768, 32768 and 31446 bytes; each step is preceded by a read
			// of the same range and a one-byte touch of its last offset. 54+32768 reaches 32821,
			// then 65589, 98357 and finally 129803.
			randomFile.seek(3);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(0);
			randomFile.write(new byte[4], 0, 4);

			randomFile.seek(29);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(4);
			randomFile.write(new byte[26], 0, 26);

			randomFile.seek(53);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(30);
			randomFile.write(new byte[24], 0, 24);

			randomFile.seek(54);
			randomFile.read(readBuffer, 0, 32768);

			randomFile.seek(32821);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(54);
			randomFile.write(new byte[32768], 0, 32768);

			randomFile.seek(32822);
			randomFile.read(readBuffer, 0, 32768);

			randomFile.seek(65589);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(32822);
			randomFile.write(new byte[32768], 0, 32768);

			randomFile.seek(65590);
			randomFile.read(readBuffer, 0, 32768);

			randomFile.seek(98357);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(65590);
			randomFile.write(new byte[32768], 0, 32768);

			randomFile.seek(98358);
			randomFile.read(readBuffer, 0, 31446);

			randomFile.seek(129803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(98358);
			randomFile.write(new byte[31446], 0, 31446);

			randomFile.seek(129807);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129804);
			// 1234 at 129804..129807 is the only non-zero data in the whole scenario, and it is
			// what the final check reads back. As in every other pair, the touch at 129807 comes
			// first.
			randomFile.write("1234".getBytes(), 0, 4);

			randomFile.seek(129833);
			randomFile.write(new byte[1], 0, 1);

			// After 26 bytes up to 129833 and 18 bytes up to 129851, 167 blocks of 8192 bytes
			// follow from 129852 up to 1497915.
			randomFile.seek(129808);
			randomFile.write(new byte[26], 0, 26);

			randomFile.seek(129851);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129834);
			randomFile.write(new byte[18], 0, 18);

			randomFile.seek(138043);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129852);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(146235);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(138044);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(154427);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(146236);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(162619);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(154428);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(170811);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(162620);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(179003);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(170812);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(187195);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(179004);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(195387);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(187196);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(203579);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(195388);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(211771);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(203580);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(219963);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(211772);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(228155);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(219964);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(236347);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(228156);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(244539);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(236348);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(252731);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(244540);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(260923);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(252732);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(269115);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(260924);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(277307);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(269116);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(285499);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(277308);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(293691);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(285500);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(301883);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(293692);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(310075);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(301884);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(318267);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(310076);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(326459);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(318268);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(334651);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(326460);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(342843);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(334652);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(351035);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(342844);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(359227);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(351036);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(367419);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(359228);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(375611);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(367420);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(383803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(375612);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(391995);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(383804);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(400187);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(391996);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(408379);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(400188);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(416571);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(408380);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(424763);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(416572);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(432955);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(424764);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(441147);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(432956);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(449339);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(441148);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(457531);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(449340);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(465723);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(457532);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(473915);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(465724);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(482107);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(473916);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(490299);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(482108);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(498491);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(490300);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(506683);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(498492);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(514875);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(506684);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(523067);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(514876);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(531259);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(523068);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(539451);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(531260);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(547643);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(539452);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(555835);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(547644);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(564027);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(555836);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(572219);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(564028);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(580411);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(572220);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(588603);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(580412);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(596795);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(588604);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(604987);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(596796);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(613179);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(604988);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(621371);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(613180);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(629563);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(621372);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(637755);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(629564);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(645947);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(637756);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(654139);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(645948);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(662331);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(654140);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(670523);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(662332);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(678715);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(670524);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(686907);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(678716);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(695099);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(686908);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(703291);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(695100);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(711483);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(703292);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(719675);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(711484);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(727867);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(719676);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(736059);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(727868);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(744251);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(736060);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(752443);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(744252);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(760635);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(752444);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(768827);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(760636);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(777019);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(768828);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(785211);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(777020);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(793403);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(785212);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(801595);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(793404);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(809787);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(801596);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(817979);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(809788);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(826171);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(817980);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(834363);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(826172);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(842555);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(834364);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(850747);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(842556);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(858939);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(850748);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(867131);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(858940);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(875323);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(867132);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(883515);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(875324);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(891707);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(883516);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(899899);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(891708);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(908091);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(899900);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(916283);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(908092);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(924475);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(916284);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(932667);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(924476);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(940859);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(932668);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(949051);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(940860);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(957243);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(949052);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(965435);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(957244);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(973627);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(965436);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(981819);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(973628);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(990011);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(981820);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(998203);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(990012);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1006395);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(998204);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1014587);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1006396);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1022779);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1014588);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1030971);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1022780);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1039163);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1030972);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1047355);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1039164);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1055547);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1047356);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1063739);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1055548);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1071931);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1063740);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1080123);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1071932);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1088315);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1080124);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1096507);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1088316);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1104699);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1096508);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1112891);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1104700);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1121083);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1112892);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1129275);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1121084);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1137467);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1129276);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1145659);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1137468);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1153851);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1145660);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1162043);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1153852);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1170235);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1162044);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1178427);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1170236);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1186619);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1178428);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1194811);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1186620);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1203003);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1194812);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1211195);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1203004);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1219387);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1211196);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1227579);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1219388);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1235771);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1227580);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1243963);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1235772);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1252155);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1243964);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1260347);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1252156);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1268539);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1260348);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1276731);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1268540);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1284923);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1276732);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1293115);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1284924);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1301307);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1293116);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1309499);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1301308);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1317691);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1309500);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1325883);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1317692);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1334075);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1325884);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1342267);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1334076);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1350459);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1342268);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1358651);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1350460);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1366843);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1358652);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1375035);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1366844);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1383227);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1375036);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1391419);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1383228);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1399611);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1391420);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1407803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1399612);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1415995);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1407804);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1424187);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1415996);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1432379);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1424188);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1440571);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1432380);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1448763);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1440572);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1456955);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1448764);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1465147);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1456956);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1473339);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1465148);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1481531);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1473340);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1489723);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1481532);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1497915);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1489724);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1498134);
			randomFile.write(new byte[1], 0, 1);

			// The 219-byte write covers 1497916..1498134 and closes the run of blocks.
			randomFile.seek(1497916);
			randomFile.write(new byte[219], 0, 219);

			// 129808..129833 is rewritten right after the 1234 marker without overlapping it, so
			// the marker must survive a neighbouring rewrite long after it was written.
			randomFile.seek(129808);
			randomFile.write(new byte[26], 0, 26);

			// Five tail ranges of 46, 24, 46, 18 and 22 bytes, each preceded by its touch, extend
			// the file to a final length of 1498291.
			randomFile.seek(1498180);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498135);
			randomFile.write(new byte[46], 0, 46);

			randomFile.seek(1498204);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498181);
			randomFile.write(new byte[24], 0, 24);

			randomFile.seek(1498250);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498205);
			randomFile.write(new byte[46], 0, 46);

			randomFile.seek(1498268);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498251);
			randomFile.write(new byte[18], 0, 18);

			randomFile.seek(1498290);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498269);
			randomFile.write(new byte[22], 0, 22);

			randomFile.close();

			// 2.b

			randomFile = file.getRandomAccessFile();

			// Phase 2.b reads the grown region back from 129804 in the same layout as it was
			// written.
			randomFile.seek(129804);
			randomFile.read(readBuffer, 0, 30);

			randomFile.seek(129852);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(138044);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(146236);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(154428);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(162620);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(170812);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(179004);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(187196);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(195388);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(203580);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(211772);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(219964);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(228156);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(236348);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(244540);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(252732);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(260924);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(269116);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(277308);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(285500);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(293692);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(301884);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(310076);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(318268);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(326460);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(334652);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(342844);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(351036);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(359228);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(367420);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(375612);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(383804);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(391996);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(400188);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(408380);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(416572);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(424764);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(432956);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(441148);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(449340);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(457532);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(465724);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(473916);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(482108);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(490300);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(498492);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(506684);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(514876);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(523068);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(531260);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(539452);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(547644);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(555836);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(564028);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(572220);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(580412);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(588604);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(596796);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(604988);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(613180);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(621372);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(629564);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(637756);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(645948);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(654140);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(662332);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(670524);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(678716);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(686908);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(695100);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(703292);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(711484);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(719676);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(727868);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(736060);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(744252);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(752444);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(760636);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(768828);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(777020);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(785212);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(793404);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(801596);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(809788);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(817980);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(826172);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(834364);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(842556);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(850748);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(858940);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(867132);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(875324);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(883516);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(891708);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(899900);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(908092);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(916284);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(924476);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(932668);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(940860);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(949052);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(957244);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(965436);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(973628);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(981820);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(990012);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(998204);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1006396);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1014588);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1022780);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1030972);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1039164);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1047356);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1055548);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1063740);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1071932);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1080124);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1088316);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1096508);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1104700);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1112892);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1121084);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1129276);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1137468);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1145660);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1153852);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1162044);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1170236);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1178428);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1186620);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1194812);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1203004);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1211196);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1219388);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1227580);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1235772);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1243964);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1252156);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1260348);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1268540);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1276732);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1284924);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1293116);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1301308);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1309500);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1317692);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1325884);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1334076);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1342268);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1350460);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1358652);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1366844);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1375036);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1383228);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1391420);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1399612);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1407804);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1415996);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1424188);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1432380);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1440572);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1448764);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1456956);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1465148);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1473340);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1481532);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1489724);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1497916);
			randomFile.read(readBuffer, 0, 8192);

			// 1498291 is the final length, so this read starts exactly at end of file.
			randomFile.seek(1498291);
			randomFile.read(readBuffer, 0, 7817);

			randomFile.close();

			// 3.a

			randomFile = file.getRandomAccessFile();
			
			// Phase 3.a re-reads the head. The 4096-byte read at 1494195 ends exactly at 1498291,
			// and the 138-byte read from 1498135 stays inside the tail ranges, ending at 1498272.
			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 1536);

			randomFile.seek(1494195);
			randomFile.read(readBuffer, 0, 4096);

			randomFile.seek(1498135);
			randomFile.read(readBuffer, 0, 138);

			randomFile.close();
			
			// 3.b
			
			checkRandomContent(test, file, 129804, 4, "1234");
			
			// The size check follows the 1234 check. Both the stored size and the streamed count
			// should equal the 1498291 bytes the trace reached.
			testFileSize(test, file);

			System.err.println("ID :" + file.getId());

			// Main DB Objekt löschen
			file.delete();
			rth.end();
			rth = null;
		} catch (Exception ex) {
			throw ex;
		} finally {
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception eb) {
			}
		}
	}


  // ##############################################################################
  // RoiTest DBRandomAccessFile
  // ##############################################################################

  private void testDBRandomAccessFile_6(String offset, String path) throws Exception {
    // Copies a local binary file into the scratch file. It writes one 1024-byte block first, then
    // the rest in reads of up to 1310 KiB, writing exactly as many bytes as each read returned
    // until read gives -1. Two 3-byte samples at fixed offsets are then compared through fresh
    // handles, and testFileSize compares stored and streamed size.
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_6";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(0);
      File f = new File(offset+path);
      FileInputStream fis = new FileInputStream(f);
      byte[] readBuffer = new byte[1024];
      int read1 = - 1;
      fis.read(readBuffer);
      randomFile.write(readBuffer, 0, readBuffer.length);
      // 1310 * 1024 is 1,341,440 bytes per read, so a multi-megabyte source file arrives in
      // several large writes.
      readBuffer = new byte[1310 * 1024];
      while ((read1 = fis.read(readBuffer)) >= 0) {
        randomFile.write(readBuffer, 0, read1);
      }
      randomFile.close();
      // The expected strings are whatever the data file holds at those offsets, so this check
      // depends on that exact resource file.
      checkRandomContent(test, file, 4661465, 3, "C0Y");
      checkRandomContent(test, file, 10846208, 3, "306");
      testFileSize(test, file);
      System.err.println("ID :"+file.getId());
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
        //
      }
    }
  }

  /**
   * Sets content to the 25-byte text Dies ist ein RAF Test !!! followed by getBlockSize() x bytes,
   * blockSize+25 bytes in all, so block 0 ends inside the run of x. All writes and reads here go
   * through one open handle without reopening, so each check reads data written earlier on the
   * same handle. Results are printed; there is no size check.
   */
  private void testDBRandomAccessFile_7() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_7";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      StringUtils stringUtils = new StringUtils();
      String s = "Dies ist ein RAF Test !!!";
      StringBuffer sb = new StringBuffer();
      sb.append(s);
      for (int i=0; i<(int)file.getBlockSize(); i++) {
        sb.append("x");
      }
      file.setContent(stringUtils.stringToStream(sb.toString()));
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      // AAA overwrites bytes 20..22, the t, space and first ! after Tes. The three bytes read from
      // 19 later must therefore be sAA.
      randomFile.seek(20);
      randomFile.write("AAA".getBytes(), 0, 3);
      // BBB fills blockSize+1..blockSize+3, just past the block boundary. Byte blockSize stays x,
      // so five bytes read from blockSize must be xBBBx, and five from blockSize+1 must be BBBxx.
      randomFile.seek(file.getBlockSize()+1);
      randomFile.write("BBB".getBytes(), 0, 3);
      randomFile.seek(file.getBlockSize());
      // Check zwischen BLK 0 and BLK 1
      byte[] buff = new byte[5];
      randomFile.read(buff, 0, 5);
      String readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("xBBBx"))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      randomFile.seek(0);
      // Check Anfang
      buff = new byte[5];
      randomFile.read(buff, 0, 5);
      readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("Dies "))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      randomFile.seek(file.getBlockSize()+1);
      // Check Ende BLK 1
      buff = new byte[5];
      randomFile.read(buff, 0, 5);
      readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("BBBxx"))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      // Check zw. AAA und BBB
      randomFile.seek(19);
      buff = new byte[3];
      randomFile.read(buff, 0, 3);
      readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("sAA"))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      randomFile.close();
      System.err.println("ID :"+file.getId());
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
        //
      }
    }
  }

  /**
   * Starts like _7, then doubles the file by appending the same text at length(). It writes single
   * E bytes far past the end and truncates twice with setLength, first to 2*blockSize+1 and then
   * to 112, checking after each step the bytes that should remain. For example, with blockSize
   * 8192 the first E lands at 82739 and the first truncation leaves 16385 bytes.
   */
  private void testDBRandomAccessFile_8() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_8";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      StringUtils stringUtils = new StringUtils();
      String s = "Dies ist ein RAF Test !!!";
      StringBuffer sb = new StringBuffer();
      sb.append(s);
      for (int i=0; i<(int)file.getBlockSize(); i++) {
        sb.append("x");
      }
      file.setContent(stringUtils.stringToStream(sb.toString()));
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(20);
      randomFile.write("AAA".getBytes(), 0, 3);
      // Only the second seek matters for the append. The first moves the pointer with no read or
      // write in between.
      randomFile.seek(0);
      randomFile.seek(randomFile.length());
      // The appended text is the original string, so the AAA overwrite exists only in the first
      // copy.
      randomFile.write(sb.toString().getBytes(), 0, sb.toString().length());
      randomFile.seek((file.getBlockSize() * 10) + (file.getBlockSize() / 10));
      // Both E bytes lie far beyond the doubled length, so the file grows over a gap before them.
      randomFile.write("E".getBytes(), 0, 1);
      randomFile.seek((file.getBlockSize() * 10) +  1);
      randomFile.write("E".getBytes(), 0, 1);
      System.err.println("filesize : "+randomFile.length());
      // checkRandom reads on the same open handle, so the E written past the gap is verified
      // before any close.
      checkRandom(randomFile, "E",(file.getBlockSize() * 10) + (file.getBlockSize() / 10), 1);
      // The first copy occupies 0..blockSize+24. Truncating to 2*blockSize+1 keeps it whole, keeps
      // the first blockSize-24 bytes of the second copy and drops both E bytes.
      randomFile.setLength((file.getBlockSize()*2)+1);
      System.err.println("filesize : "+randomFile.length());
      randomFile.seek(file.getBlockSize()+1);
      // Check Ende BLK 1
      randomFile.write("BBB".getBytes(), 0, 3);
      checkRandom(randomFile, "xBBBx", file.getBlockSize(), 5);
      checkRandom(randomFile, "BBBxx", file.getBlockSize() + 1, 5);
      // The two checks after this only read within the first 22 bytes. They hold for any
      // truncation length of at least 22, so the Dies and sAA bytes must survive the cut.
      randomFile.setLength(112);
      checkRandom(randomFile, "Dies ", 0, 5);
      // Check zw. AAA und BBB
      checkRandom(randomFile, "sAA", 19, 3);
      randomFile.close();
      // The content size after close is printed here and is not compared with 112.
      System.err.println("ID :"+file.getId()+", filesize : "+file.getContentSize());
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
        //
      }
    }
  }

  /**
   * Builds one record exactly getBlockSize() bytes long: 100 spaces, the 36-character text and
   * then space padding, so the text starts at offset 100 of every block. If getBlockSize() were
   * below 136 the padding loop would not run and records would be longer than a block. Fifty
   * records plus 40 digits are written; three rounds of small writes then hit the same relative
   * offsets in many blocks, and the last round is read back through a new handle.
   */
  private void testDBRandomAccessFile_9() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_9";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      StringUtils stringUtils = new StringUtils();
      String s = " ";
      StringBuffer sb = new StringBuffer();
      int offset = 100;
      for (int i=0; i<offset; i++) {
        sb.append(s);
      }
      s = "abscefghijklmnopqrstuvwxyz1234567890";
      sb.append(s);
      s = sb.toString();
      sb = new StringBuffer();
      sb.append(s);
      int len  = s.length();
      int max = (int)file.getBlockSize() - len;
      for (int i=0; i<max; i++) {
        sb.append(" ");
      }
      s = sb.toString();
      System.err.println("length : "+s.length());
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(0);
      byte[] buff = s.getBytes();
      int anz = buff.length;
      for (int i=0; i<50; i++) {
        randomFile.write(buff, 0, anz);
      }
      randomFile.write("1234567890123456789012345678901234567890".getBytes(), 0, 40);
      randomFile.close();
      randomFile = file.getRandomAccessFile();
      // Every index is below 50, so every target lies inside a written record. Repeated indexes
      // such as 16, 18, 20 and 36..38 rewrite the same bytes more than once.
      int icp[] = new int[]{0, 5, 4, 10, 3, 40, 20, 15, 16, 18, 20, 22,  1,  2,  3,  6,  8, 21,
                           23, 35, 36, 37, 38, 41, 16, 18, 20, 25, 36, 37, 38, 39, 48, 49, 11, 12,
                           13, 14, 15, 16, 17};
      for (int i=0; i<icp.length; i++) {
        // offset+2 is 102, which replaces the third and fourth text characters, s and c, with XY.
        randomFile.seek((icp[i]* file.getBlockSize())+offset+2);
        randomFile.write("XY".getBytes(), 0, 2);

      }
      // This array holds the same 41 indexes as the first one, rotated so that its second half
      // comes first.
      icp = new int[]{23, 35, 36, 37, 38, 41, 16, 18, 20, 25, 36, 37, 38, 39, 48, 49, 11, 12,
                           13, 14, 15, 16, 17,
                           0, 5, 4, 10, 3, 40, 20, 15, 16, 18, 20, 22,  1,  2,  3,  6,  8, 21};
      for (int i=0; i<icp.length; i++) {
        // offset-10 is 90, inside the leading spaces of each record.
        randomFile.seek((icp[i]* file.getBlockSize())+offset-10);
        randomFile.write("XY".getBytes(), 0, 2);

      }
      for (int i=0; i<icp.length; i++) {
        // A_B_C covers block offsets 110..114, the text characters k through o.
        randomFile.seek((icp[i]* file.getBlockSize())+offset+10);
        randomFile.write("A_B_C".getBytes(), 0, 5);

      }
      randomFile.close();
      randomFile = file.getRandomAccessFile();
      for (int i=0; i<icp.length; i++) {
        // 113 is the fourth byte of A_B_C, so four bytes read there give _C followed by the
        // untouched p and q at 115 and 116. For example, for block 3 with blockSize 8192 the read
        // starts at 24689.
        checkRandom(randomFile, "_Cpq",(icp[i]* file.getBlockSize())+offset+13, 4);
      }
      randomFile.close();
      System.err.println("ID :"+file.getId()+", filesize : "+file.getContentSize());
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
        //
      }
    }
  }


  /**
   * Creates testLargeFile in /valdator/roi/Files/ and writes START at 0. It extends the length
   * with setLength without writing the bytes in between, writes END in the last three bytes, and
   * checks both ends through a new handle. testFileSize is not called here. Unlike the other
   * random-access scenarios it does not delete the file; the next run's createRandomTestFile
   * removes the one left at that path.
   */
  private void testDBRandomAccessFile_10() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_10";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile("/valdator/roi/Files/", "testLargeFile");
      String s = " ";
      StringBuffer sb = new StringBuffer();
      int offset = 100;
      int max = (int)file.getBlockSize();
      DataBaseProperties prop = new DataBaseProperties();
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(0);
      byte[] buff = "START".getBytes();
      int anz = buff.length;
      randomFile.write(buff, 0, anz);
      // The length is far beyond int range, so seek and setLength are exercised with long offsets.
      long fileLength = 3458764513820540928L;
      randomFile.setLength(fileLength);
      randomFile.seek(fileLength-3);
      randomFile.write("END".getBytes(),0, 3);
      randomFile.close();
      randomFile = file.getRandomAccessFile();
      checkRandom(randomFile, "END",(fileLength-3), 3);
      checkRandom(randomFile, "START", 0, 5);
      randomFile.close();
      System.err.println("ID :"+file.getId()+", filesize : "+file.getContentSize());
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
        //
      }
    }
  }



  /**
   * Reads anz bytes at offset on the caller's open handle and compares them with test, decoding
   * with the platform default charset. The handle stays open and positioned after the bytes read,
   * so callers seek again before their next access. Mismatches are only printed.
   */
  private void checkRandom(DbRandomAccessFile randomFile, String test, long offset, int anz) throws Exception {
    randomFile.seek(offset);
    byte[] buff = new byte[anz];
    randomFile.read(buff, 0, anz);
    String readByte = new String(buff);
    System.err.println("TEST : '"+test+"', offset = "+offset+", anz = "+anz);
    if ((readByte != null) && (readByte.equals(test))) {
      System.err.println("Read nach Write O.K.("+readByte+")");
    } else {
      System.err.println("Read nach Write ----> ERROR ("+readByte+", erwartet '"+test+"')");
    }
  }

  /**
   * Unlike checkRandom, this opens its own handle on the file and closes it afterwards. It reads
   * independently of any handle the caller holds, and it prints with the scenario name as prefix.
   */
  private void checkRandomContent(String test, FileObjectClientBean file, long pos, int anz, String check) throws Exception {
    DbRandomAccessFile randomFile = file.getRandomAccessFile();
    randomFile.seek(pos);
    byte[] buffer = new byte[anz];
    randomFile.read(buffer, 0, anz);
    String s = new String(buffer);
    if (s.equals(check)) {
      System.err.println(test+" : content (\""+check+"\" o.k.");
    } else {
      System.err.println(test+" : content \""+check+"\" != \""+s+"\"  --> ERROR");
    }
    randomFile.close();
  }

  /**
   * Default scratch file directly in the root folder.
   */
  private FileObjectClientBean createRandomTestFile() throws Exception {
    return createRandomTestFile("/", "Roi-Test-DBRandomAccessFile_New_xx.txt");
  }

  /**
   * path must end with a slash because the name is appended directly. Any object already at the
   * combined path is deleted first, so each scenario starts with a new, empty file. The folder
   * facade runs with its own transaction, and the cast assumes create returns a file bean.
   */
  private FileObjectClientBean createRandomTestFile(String path, String testName) throws Exception {
    String testPath = path + testName;
    FileObjectClientBean file = (FileObjectClientBean)sessionController.findGlobalObjectByPath(testPath);
    if (file != null) {
      file.delete();
    }
    FileObjectSessionFacade facade = new FileObjectSessionFacade(sessionController);
    facade.setWithTransaction(true);
    FolderObjectClientBean destFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(path);
    facade.setDestinationFolder(destFolder);
    facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, testName);
    facade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Dies ist mein erstes Testobject mit FolderObjectSessionFacade");
    return (FileObjectClientBean)facade.create();
  }

  /**
   * Streams the whole content in 1024-byte reads, summing the counts until read returns -1, and
   * compares the sum with getContentSize. This catches a recorded size that differs from the bytes
   * actually stored, for example after writes past the end.
   */
  private void testFileSize(String test, FileObjectClientBean file) throws Exception {
    long fileSize = file.getContentSize();
    InputStream is = file.getContentStream();
    byte[] buffer = new byte[1024];
    int read = 0;
    int newSize = 0;
    while ((read = is.read(buffer)) >= 0) {
      newSize += read;
    }
    is.close();
    if (fileSize != newSize) {
      System.err.println("ERROR------------- "+test+"--------------------");
      System.err.println("ERROR  --> in DBRandomAccessFile , FileSize = "+fileSize+" newSize = "+newSize);
      System.err.println("ERROR------------- "+test+"----------------ENDE");
    } else {
      System.err.println(test+" o.k.");
    }
  }


  // ##############################################################################
  // RoiTest testHasUserRead
  // ##############################################################################

  private void testHasUserRead(String offset, String path) throws Exception {
    // Checks the read flag across two transactions. After import the file must report not read;
    // its content stream is then opened and closed, and the first transaction is committed. In a
    // second transaction, after a 20-second wait, the flag must be true. The content date and the
    // user's last access date are printed between the two checks for diagnosis only.
    RoiTransactionHandler rth = null;
    String testPath = "/Roi-Test-HasUserReadFileObject.txt";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();

      Hashtable startHash = sessionController.getAllTableCount();
      FileObjectClientBean file = (FileObjectClientBean)sessionController.findGlobalObjectByPath(testPath);
      if (file != null) {
        file.delete();
      }

      importXMLToRoi(offset + path);

      file = (FileObjectClientBean)sessionController.findGlobalObjectByPath(testPath);
      // If the import did not create the file, file is null here and this call throws, ending the
      // suite.
      if (!file.hasUserRead()) {
        System.err.println("HasUserRead = false ---> O.K.");
      } else {
        System.err.println("HasUserRead = true ---> ERROR");
      }
      file.getContentStream().close();
      rth.end();
      // A new handler is needed because the first one has already ended.
      rth = new RoiTransactionHandler();
      rth.begin();
      System.err.println("Warte auf den Agent für den AccessCounter");
      Thread.currentThread().sleep(1000*20);
      long tcontent = file.getLastContentModifyDate().getTime();
      AccessCounterUtils acu = new AccessCounterUtils(sessionController);
      AccessCounterUserObjectClientBean acuo = acu.getAccessCounterUserObject(file, sessionController.getLoginUser());
      long tuser = acuo.getLastAccessDate().getTime();
      System.err.println("tcontent = "+tcontent+" , tuser = "+tuser);
      if (!file.hasUserRead()) {
        System.err.println("HasUserRead = false ---> ERROR");
      } else {
        System.err.println("HasUserRead = true ---> O.K.");
      }
      file.delete();
      Hashtable hash = sessionController.getAllTableCount();
      // Deleting the file must also remove the access records created by the read, or the count
      // comparison reports a difference.
      getCounterDiff(startHash, hash, "delete AccessCounterObject O.K.", "delete AccessCounterObject   ");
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
        //
      }
    }
  }


    /**
     * Testet alle Zugriffs-Objekte
     * 
     * @throws Exception
     */
    private void testAccessCounterObject(String offset, String path, String userPath) throws Exception {
        // The expected counts follow from the reads below. File 1 is read by the guest, the test
        // user and this session, so it should have three per-user records, and the guest should
        // count exactly one read. The test user reads files 1 and 2, so AccessCounterUtils should
        // return two records for that user.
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

            deleteTestUser(sessionController, testuser);

            // The snapshot is taken after both files, the folder and the test user are removed, so
            // everything the imports create counts as new.
            startHash = sessionController.getAllTableCount();

            importXMLToRoi(offset + path);
            importXMLToRoi(offset + userPath);

            gocbTestFolder = sessionController.findGlobalObjectByPath(testFolderPath);
            gocbTestFolder2 = sessionController.findGlobalObjectByPath(testFolderPath2);

            // Before any read the counter must be 0. The cast assumes the imported object
            // implements ContentInterface.
            AccessCounterObjectClientBean acocb = ((ContentInterface) gocbTestFolder).getAccessCounterObject();
            if (acocb != null) {
                if (acocb.getAccessCounter() == 0)
                    System.err.println("Zugriffe o.k.");
                else
                    System.err.println("Zugriffe Fehlerhaft ---> ERROR");
            } else {
                System.err.println("AccessCounterObjectClientBean nicht vorhanden --> ERROR");
            }

            RoiProperties rp = new RoiProperties();
            // The guest account's credentials come from RoiProperties. Opening and closing the
            // content stream counts as that session's read.
            SessionController sessionControllerGuest = login(rp.getRoiGuestUser(), rp.getRoiGuestPassword());
            GlobalObjectClientBean gocbGuest = sessionControllerGuest.findGlobalObjectByPath(testFolderPath);
            ((ContentInterface) gocbGuest).getContentStream().close();

            // The test user logs in with its own name as password.
            SessionController sessionControllerTestUser = login(testuser, testuser);
            GlobalObjectClientBean gocbTestUser = sessionControllerTestUser.findGlobalObjectByPath(testFolderPath);
            GlobalObjectClientBean gocbTestUser2 = sessionControllerTestUser.findGlobalObjectByPath(testFolderPath2);

            ((ContentInterface) gocbTestUser).getContentStream().close();
            ((ContentInterface) gocbTestUser2).getContentStream().close();

            ((ContentInterface) gocbTestFolder).getContentStream().close();

            // The reads are committed before the wait, and the same handler is begun again for the
            // checks rather than a new one being created.
            rth.end();
            rth.begin();

            // damit der Access-Agent anspringt -> 20 Sekunden warten
            System.err.println("Warte auf den Agent für den AccessCounter");
            Thread.currentThread().sleep(20000);

            AccessCounterUserObjectClientBean acuocb = ((ContentInterface) gocbGuest).getAccessCounterUserObject(sessionControllerGuest.getLoginUser());
            if (acuocb != null) {
                if (acuocb.getAccessCounter() == 1)
                    System.err.println("Zugriffe o.k.");
                else
                    System.err.println("Zugriffe Fehlerhaft (2) ---> ERROR");
            } else {
                System.err.println("AccessCounterUserObjectClientBean nicht vorhanden --> ERROR");
            }

            AccessCounterUserObjectClientBean[] acuocbArr = ((ContentInterface) gocbTestFolder).getAllAccessCounterUserObjects();
            if (acuocbArr != null) {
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
                if (acuoArr.length == 2)
                    System.err.println("Zugriffe o.k.");
                else
                    System.err.println("Zugriffe Fehlerhaft (4) ---> ERROR");
            } else {
                System.err.println("All AccessCounterUserObjectClientBean[] from all Objects --> ERROR");
            }

            // Cleanup removes the test user and both files. The count comparison then expects
            // every row created here, including the per-user counter records, to be gone.
            deleteTestUser(sessionController, testuser);

            gocbTestFolder.delete();
            gocbTestFolder2.delete();

            Hashtable hash = sessionController.getAllTableCount();
            getCounterDiff(startHash, hash, "delete AccessCounterObject O.K.", "delete AccessCounterObject   ");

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
     * Testet das Create/Delete mit ExtendedAttributes
     * 
     * @throws Exception
     */
    private void testCreateAndDeleteObjectWithExtendedAttributes(String offset, String path) throws Exception {
        // Imports a file with extended attributes from XML and deletes it straight away. The only
        // check is that table counts return to the snapshot, so every row written for the
        // attributes must be removed with the file.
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

            startHash = sessionController.getAllTableCount();

            importXMLToRoi(offset + path);

            gocbTestFolder = sessionController.findGlobalObjectByPath(testFolderPath);
            gocbTestFolder.delete();

            Hashtable hash = sessionController.getAllTableCount();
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

            // A folder with this name from an earlier run is deleted before the snapshot.
            gocbTestFolder = sessionController.findGlobalObjectByPath("/Test with ext-Attributes");
            if (gocbTestFolder != null) {
                gocbTestFolder.delete();
            }

            startHash = sessionController.getAllTableCount();

            // gehe zum FolderObjectSessionFacade, speicher den neuen Ordner und prüfe anschließend,
            // ob die ExtendedAttributes remanent sind ?
            FolderObjectClientBean destFolder = sessionController.getRootFolder();

            // The facade creates the folder in the root with its own transaction, and the three
            // attributes are set on it before create.
            FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
            // ab sofort wird mit einer Transaktion gearbeitet ...
            fosf.setWithTransaction(true);
            fosf.setDestinationFolder(destFolder);
            fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Test with ext-Attributes");

            // hier werden die ExtendedAttributes befüllt
            Date d = new Date();
            // The five-argument Date constructor leaves seconds and milliseconds at zero, so the
            // later getTime comparison needs the stored value only to keep minute precision.
            Date cmpDate = new Date(d.getYear(), d.getMonth(), d.getHours(), d.getMinutes(), d.getSeconds());
            String cmpString = "Hallo";
            Integer cmpInteger = new Integer(123);

            fosf.setExtendedAttributesXML("Attr1", cmpDate);
            fosf.setExtendedAttributesXML("Attr2", cmpString);
            fosf.setExtendedAttributesXML("Attr3", cmpInteger);

            // create stores the folder with the three attributes, and the first reads come from
            // the bean it returns.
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

            // Both changes were set with true as third argument and are stored by
            // saveExtendedAttributes. The values are then read from a bean fetched again by path
            // rather than from the bean that was changed.
            globalObject.saveExtendedAttributes();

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

            // Deleting the folder must also remove its attribute rows, or the count comparison
            // reports a difference.
            newObject.delete();

            Hashtable hash = sessionController.getAllTableCount();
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
        // Imports an XML that places one folder inside another and checks both the table
        // increments and where each folder ends up.
        System.err.println("testDeleteWithXML_1 : ");
        String folder1 = "Roi-TestObjectForDelete";
        String folder2 = "Roi-TestObjectForDelete_1";
        FolderObjectClientBean f1 = null;
        Hashtable startHash = null;
        RoiTransactionHandler rth = null;

        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            // Both names are cleared from the root before the snapshot, so the import's rows are
            // counted from a known state.
            deleteFolder("/" + folder1, "/");
            deleteFolder("/" + folder2, "/");

            startHash = sessionController.getAllTableCount();

            importXMLToRoi(offset + path);

            // erwarteter Zuwachs je Tabelle nach dem Import,
            // die Daten sollten nun mit dem Ursprung verglichen werden ...
            Hashtable erg = new Hashtable();
            // Each of these seven tables is expected to grow by exactly one row through the
            // import.
            erg.put("FOLDEROBJECT", new Long(1));
            erg.put("FOLDERRELATIONOBJECT", new Long(1));
            erg.put("INTERNALOBJECT", new Long(1));
            erg.put("GLOBALOBJECT", new Long(1));
            erg.put("FOLDERPATHRELATIONOBJECT", new Long(1));
            erg.put("RELATIONOBJECT", new Long(1));
            erg.put("ACLOBJECTTABLE", new Long(1));

            Hashtable hash = sessionController.getAllTableCount();
            // The first getCounterDiff, with empty messages, yields the per-table increase. The
            // second compares that increase with erg.
            Hashtable diff = getCounterDiff(startHash, hash, "", "");

            diff = getCounterDiff(erg, diff, "delete with XML O.K.", "delete with XML ");

            // existGlobalObject takes the message for found, then for not found. folder1 must not
            // be at the root, folder2 must be, and folder1 must exist beneath folder2.
            existGlobalObject("/" + folder1, "ERROR", "O.K.");
            existGlobalObject("/" + folder2, "O.K.", "ERROR");
            existGlobalObject("/" + folder2 + "/" + folder1, "ERROR", "O.K.");

            // und jetzt müssen die beiden Ordner wieder gelöscht werden ...
            deleteFolder("/" + folder1, "/");
            deleteFolder("/" + folder2, "/");

            // After both folders are removed again, counts must match the snapshot taken before
            // the import.
            hash = sessionController.getAllTableCount();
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
        // Deletes the folder at path only if it exists, passing the folder found at parent through
        // the parentFolderOfDeleteObject system option of a new definition. The guard tests the
        // parent string, so a parent path that does not resolve passes a null folder.
        System.err.println("deleteFolder : ");
        FolderObjectClientBean f = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(path);

        if (f != null) {
            FolderObjectClientBean fp = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(parent);

            if (parent != null) {
                FolderObjectClientBeanDefinition def = (FolderObjectClientBeanDefinition) f.getNewDefinition(sessionController);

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
        // Imports a document whose content is given in Base64 inside the XML. It checks that the
        // stored content size is 528 bytes, the expected decoded size, and then deletes the
        // document.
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

            importXMLToRoi(offset + docPath);

            doc = (FileObjectClientBean) sessionController.findGlobalObjectByPath("/" + documentName);

            // If the import failed, doc is null and this call throws, ending the suite.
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
        // Imports in a required order: the property bundle first, because the object's folder path
        // is read from it and one of the object's values must come from it (the first string array
        // element must read Samplemessage from Property), then the object XML. Each typed field of
        // the imported RoiTestObject is compared with a fixed expectation and printed.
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
            // The property holds the folder path of the test object. If the bundle or property is
            // missing, this line throws and ends the suite.
            String path = property.getProperty("valdator.roi.property.test.path.RoiFilePath").getPropertyValue();

            // A test object left at that path is removed before the object XML is imported.
            RoiTestObjectClientBean testObject = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath(path + "/" + testObjectName);
            if (testObject != null)
                testObject.delete();

            // jetzt wird das XML mit den Daten des Objektes importiert
            importXMLToRoi(offset + xmlTestPath);

            // das importierte Testobjekt holen
            testObject = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath(path + "/" + testObjectName);

            if (testObject.getDescription().equals("Value 0"))
                System.err.println("Description o.k.");
            else
                System.err.println("ERROR  -> Description: " + testObject.getDescription());

            if (testObject.getTBoolean())
                System.err.println("TBoolean o.k.");
            else
                System.err.println("ERROR  -> TBoolean: " + testObject.getTBoolean());

            // The global-object field must resolve to the folder at /valdator/roi/Files.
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

            if (testObject.getTGlobalObjectClientBeanArray()[0].getName().equals("Files"))
                System.err.println("TGlobalObjectArray[0] o.k.");
            else
                System.err.println("ERROR  -> TIntegerArray: " + testObject.getTGlobalObjectClientBeanArray()[0].getAnyFolderPath());

            if (testObject.getTGlobalObjectClientBeanArray()[1].getName().equals("ExeMan"))
                System.err.println("TGlobalObjectArray[1] o.k.");
            else
                System.err.println("ERROR  -> TGlobalObjectArray[1]: " + testObject.getTGlobalObjectClientBeanArray()[1].getAnyFolderPath());

            // The element at index 1 is cast to a permission bundle and must be named AG_PB_WRITE.
            if (((PermissionBundleObjectClientBean) testObject.getTInternalObjectClientBeanArray()[1]).getName().equals("AG_PB_WRITE"))
                System.err.println("TInternalObjectArray[1] o.k.");
            else
                System.err.println("ERROR  -> TInternalObjectArray[1]: " + ((PermissionBundleObjectClientBean) testObject.getTInternalObjectClientBeanArray()[1]).getName());

            if (testObject.getTDirectoryObjectClientBeanArray()[0].getName().equals("roi"))
                System.err.println("TDirectoryObjectArray[0] o.k.");
            else
                System.err.println("ERROR  -> TDirectoryObjectArray[0]: " + testObject.getTDirectoryObjectClientBeanArray()[0].getName());

            // The second directory object is identified by its id 11000 rather than by name.
            if (testObject.getTDirectoryObjectClientBeanArray()[1].getId().longValue() == 11000)
                System.err.println("TDirectoryObjectArray[1] o.k.");
            else
                System.err.println("ERROR  -> TDirectoryObjectArray[1]: " + testObject.getTDirectoryObjectClientBeanArray()[1].getName());

            // The bundle is deleted before the object, and this scenario compares no table counts.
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



  /**
   * Imports a property bundle, prints its default property and all property names, looks up
   * valdator.roi.property.test.Test2, deletes the bundle and compares counts with the snapshot.
   * Only a missing bundle, default property or Test2 property prints an error; the list of names
   * is printed unchecked.
   */
  private void testCreateAndDeletePropertyBundle(String offset, String path) throws Exception  {
    System.err.println( "testCreateAndDeletePropertyBundle : ");

    String testproperty = "Roi-Test-PropertyBundle";
    PropertyBundleObjectClientBean property = null;
    Hashtable startHash = null;

    RoiTransactionHandler rth = null;
    try {

      rth = new RoiTransactionHandler();
      rth.begin();

      property = (PropertyBundleObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Properties/" + testproperty);
      if ( property != null )
      {
        property.delete();
      }

      startHash = sessionController.getAllTableCount();
      importXMLToRoi(offset + path);

      // The bundle is fetched by name here, while the cleanup above looked it up by its path under
      // Administration/Properties.
      property = sessionController.getPropertyBundleByName(testproperty);
      if ( property != null )
      {

        // Property  lesen
        PropertyObjectClientBean prop = property.getDefaultProperty();
        if ( prop != null )
          System.err.println("DefaultProperty : " + prop.getPropertyValue());
         else
          System.err.println("ERROR  --> DefaultProperty not found");

        PropertyObjectClientBean[] propArr = property.getAllProperties();
        if ( propArr != null )
        {
          int len = propArr.length;
          for(int i=0;i<len;i++)
          {
            System.err.println("Property : " + propArr[i].getName());
          }
        }

        prop = property.getProperty("valdator.roi.property.test.Test2");
        if ( prop != null )
          System.err.println("Property : " + prop.getName());
         else
          System.err.println("ERROR --> valdator.roi.property.test.Test2 not found");

        property.delete();
      }
      else
        System.err.println("ERROR --> PropertyBundleObject wurde nicht angelegt");


      // The count comparison runs whether or not the bundle was created.
      Hashtable hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete PropertyBundle O.K.", "delete PropertyBundle ");

      rth.end();
      rth = null;

    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

  }

  /**
   * Walks a folder through lock states with three sessions: this one and two guest sessions logged
   * in with the same guest account. Each step runs in its own transaction, so every lock change is
   * committed before another session acts. Edits expected to fail sit in try blocks whose catch
   * prints O.K.; those blocks never end their transaction, so the finally aborts it, and even an
   * edit that wrongly succeeds is rolled back.
   */
  private void testLockAndUnlock() throws Exception {
    System.err.println( "testLockAndUnlock : ");
    RoiTransactionHandler rth = null;

    RoiProperties rp = new RoiProperties();
    // The guest sessions are opened before the try, and the finally at the end disconnects both.
    SessionController sessionControllerGuest_1 = login(rp.getRoiGuestUser(), rp.getRoiGuestPassword());
    SessionController sessionControllerGuest_2 = login(rp.getRoiGuestUser(), rp.getRoiGuestPassword());

    try {
      rth = new RoiTransactionHandler();
      rth.begin();

      String name = "MyLockAndUnlockTestFolderObject";
      FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/" + name);
      if ( folder != null ) {
        folder.delete();
      }
      rth.end();
      rth = null;


      rth = new RoiTransactionHandler();
      rth.begin();

      FolderObjectSessionFacade facade = new FolderObjectSessionFacade(sessionController);
      // Unlike createRandomTestFile, the facade runs without its own transaction here, inside the
      // rth that was just begun.
      facade.setWithTransaction(false);
      facade.setDestinationFolder(sessionController.getRootFolder());
      facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
      // The folder gets the Public ACL, and the guest sessions below look it up by path.
      facade.setAccessControlList(sessionController.getAclByName("Public"));
      folder = (FolderObjectClientBean)facade.create();
      System.err.println("LockState = " + folder.getLockState());

      // lock() without an argument is committed by ending the transaction, and the printed states
      // show the change.
      folder.lock();
      rth.end();
      rth = null;
      System.err.println("LockState = " + folder.getLockState());


      rth = new RoiTransactionHandler();
      rth.begin();
      folder.unlock();
      System.err.println("LockState = " + folder.getLockState());
      rth.end();
      rth = null;

      rth = new RoiTransactionHandler();
      rth.begin();
      folder.lock();
      rth.end();
      rth = null;


      // Both guest beans are fetched while the folder is locked by this session.
      FolderObjectClientBean folderGuest_1 = (FolderObjectClientBean)sessionControllerGuest_1.findGlobalObjectByPath("/" + name);
      FolderObjectClientBean folderGuest_2 = (FolderObjectClientBean)sessionControllerGuest_2.findGlobalObjectByPath("/" + name);

      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        // This edit is expected to throw because this session holds the lock. A success prints
        // nothing, and the abort in the finally undoes it.
        folderGuest_1.setDescription("Meine Description");
      } catch ( Exception e ) {
        System.err.println("Guest_1 darf nichts ändern   O.K.");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }

      rth = new RoiTransactionHandler();
      rth.begin();
      folder.unlock();
      rth.end();
      rth = null;

      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      rth = new RoiTransactionHandler();
      rth.begin();
      // guest_1 sperrt die FolderObject fuer sich
      folderGuest_1.lock(GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION);
      rth.end();
      rth = null;


      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        // Same account, different session: guest_2 is expected to be refused while guest_1 holds
        // the session lock.
        folderGuest_2.setDescription("Meine Description");
      } catch ( Exception e ) {
        System.err.println("Guest_2 darf nichts ändern   O.K.");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        // The session that holds the lock is expected to edit, and this block commits the change.
        folderGuest_1.setDescription("Meine Description");
        System.err.println("Guest_1 darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("Guest_1 darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }


      // guest_1 gibt das Object wieder frei
      rth = new RoiTransactionHandler();
      rth.begin();
      folderGuest_1.unlock();
      System.err.println("guest_1 gibt das Object wieder frei");
      rth.end();
      rth = null;

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());



      rth = new RoiTransactionHandler();
      rth.begin();
      // guest_2 sperrt die FolderObject fuer sich dauerhaft
      folderGuest_2.lock();
      rth.end();
      rth = null;
      System.err.println("guest_2 sperrt das Object mit HARDLOCK");

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folderGuest_1.setDescription("Meine Description");
        System.err.println("Guest_1 darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("Guest_1 darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }


      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folderGuest_2.setDescription("Meine Description");
        System.err.println("Guest_2 darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("Guest_2 darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }

      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folder.setDescription("Meine Description");
        System.err.println("roi darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("roi darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }


      // roi gibt das Object wieder frei
      rth = new RoiTransactionHandler();
      rth.begin();
      // This session unlocks the folder although guest_2 set the lock, and the printed states show
      // the result for all three sessions.
      folder.unlock();
      rth.end();
      rth = null;
      System.err.println("roi hat object entsperrt, das guest_2 gelockt hat");

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      rth = new RoiTransactionHandler();
      rth.begin();
      // The folder is deleted in its own transaction, and the finally still disconnects both
      // guests if any step failed.
      folder.delete();
      rth.end();
      rth = null;

    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}


      try {
        sessionControllerGuest_1.disconnect();
        sessionControllerGuest_2.disconnect();
      } catch ( Exception e2 ) {}
    }


  }

  /**
   * Creates the test user from XML and a Public folder in the root, then acts as that user.
   * Creating a folder directly in the root is expected to fail, while creating one inside the
   * Public folder must succeed. After the user is deleted, the subfolder's creator, last modifier
   * and owner must all be this session's login user; the tree is then deleted and counts compared.
   */
  private void testCreateAndDeleteUser(String offset, String path) throws Exception {
    System.err.println( "testCreateAndDeleteUser : ");

    String testuser = "roi-testuser-xx2.2";
    FolderObjectClientBean focbTestFolder = null;
    String testFolderPath = "/" + testuser + "TESTFOLDER1";
    Hashtable startHash = null;

    RoiTransactionHandler rth = null;
    try {

      rth = new RoiTransactionHandler();
      rth.begin();

      focbTestFolder = ((FolderObjectClientBean)sessionController.findGlobalObjectByPath(testFolderPath));
      if ( focbTestFolder != null ) {
        focbTestFolder.delete();
      }
      deleteTestUser(sessionController, testuser);



      startHash = sessionController.getAllTableCount();
      importXMLToRoi(offset + path);

      RoiFileSystem rfsSystem = new RoiFileSystem(sessionController);
      focbTestFolder = rfsSystem.createFullpath(testFolderPath);
      // The folder gets the Public ACL. The test user later creates a subfolder inside it, while
      // creating directly under the root is expected to fail.
      focbTestFolder.setAcl(sessionController.getAclByName("Public"));

      rth.end();
      rth = null;


    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

    // The login happens between transactions, with the user's name as password, and the session is
    // never used for cleanup.
    SessionController sessionControllerTestUser = login(testuser, testuser);
    RoiFileSystem rfs = new RoiFileSystem(sessionControllerTestUser);
    FolderObjectClientBean focb = null;

    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      // Failure is expected here, and the catch prints O.K. If creation succeeds, focb stays
      // non-null, and the next transaction reports the error and deletes the folder.
      focb = rfs.createFullpath("/" + testuser + "Hallo");
      rth.end();
      rth = null;
    } catch ( Exception e ) {
      // Darf nicht im Horizont von roi anlegen
      System.err.println("User darf nicht im Root anlegen : O.K.");
    } finally {
      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}
    }


    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      if ( focb != null ) {
        System.err.println("User darf nicht im Root anlegen : ERROR");
        // Folder wieder loeschen
        focb.delete();
      }



      // The nested folder is created through the test user's session. setName with its own name
      // writes an unchanged value as a modification by that user.
      focb = rfs.createFullpath(testFolderPath + "/" + testuser);
      focb.setName(focb.getName());

      printEmailFromTestUser(sessionController, testuser);
      // The user is deleted while its folder still exists. The checks that follow read the folder
      // through this session and expect this session's login user, the value deleteTestUser passes
      // as childUser.
      deleteTestUser(sessionController, testuser);

      focb = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(testFolderPath + "/" + testuser);
      checkCreator(focb, sessionController.getLoginUser());
      checkLastModifirer(focb, sessionController.getLoginUser());
      checkOwner(focb, sessionController.getLoginUser());

      // The child goes before its parent, and then counts are compared with the snapshot taken
      // before the user import.
      focb.delete();
      focbTestFolder.delete();

      Hashtable hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete TestUser O.K.", "delete TestUser  ");

      rth.end();
      rth = null;

    } catch ( Exception e ) {
      throw e;
    } finally {
      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

  }


  /**
   * Does nothing when no user has that name. Otherwise it deletes the user through a new
   * definition carrying the deleteUserHome option, with an empty value, and the childUser option
   * set to the given session's login user.
   */
  private void deleteTestUser(SessionController sessionController, String userName ) throws Exception
  {
    DirectoryUserObjectClientBean ducb = sessionController.getUserByName(userName);
    if ( ducb != null )
    {
      DirectoryUserObjectClientBeanDefinition def = (DirectoryUserObjectClientBeanDefinition)ducb.getNewDefinition(sessionController);
      def.setSystemOption("deleteUserHome", "");
      def.setSystemOption("childUser",sessionController.getLoginUser());
      ducb.delete(def);
    }
  }

  /**
   * Prints every e-mail profile address of the user and then the default profile's address. A
   * missing user prints only the heading.
   */
  private void printEmailFromTestUser(SessionController sessionController, String userName ) throws Exception
  {
    System.err.println("printEmailFromTestUser : ");
    DirectoryUserObjectClientBean ducb = sessionController.getUserByName(userName);
    if ( ducb != null )
    {
      EmailUserProfileObjectClientBean[] eArr = ducb.getEmailUserProfiles();
      if ( eArr != null )
      {
        int ln = eArr.length;
        for(int k=0; k<ln;k++) {
          System.err.println("user : " + ducb.getName() + ", E-Mail : " + eArr[k].getEmailAddress());
        }
      }

      EmailUserProfileObjectClientBean ep = ducb.getDefaultEmailUserProfile(sessionController);
      System.err.println("user : " + ducb.getName() + ", default E-Mail : " + ep.getEmailAddress());

    }
  }



  /**
   * Imports an ACL and group structure and expects exactly 18 new ACLUSERTABLE rows. It then
   * deletes everything through deleteAllTestObjects and compares counts with the snapshot.
   */
  private void testAclAndGroupFromXml(String offset, String path) throws Exception {
    System.err.println( "testAclAndGroupFromXml : ");
    RoiTransactionHandler rth = null;
    try {

      rth = new RoiTransactionHandler();
      rth.begin();

      deleteAllTestObjects();

      Hashtable startHash = sessionController.getAllTableCount();

      importXMLToRoi(offset + path);

      Hashtable hash = sessionController.getAllTableCount();

      Long anzAclUserTable = (Long)hash.get("ACLUSERTABLE");
      Long anzStartAclUserTable = (Long)startHash.get("ACLUSERTABLE");
      long anz = anzAclUserTable.longValue()-anzStartAclUserTable.longValue();
      // 18 is the expected increase in ACLUSERTABLE, compared with the difference between the two
      // snapshots.
      long soll = 18;
      if ( anz == soll )
        System.err.println("ACLUSERTABLE O.K.");
      else
        System.err.println("ACLUSERTABLE Erwartet : " + soll + " Ist : " + anz + "  ------------> ERROR ");

      deleteAllTestObjects();
      hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete Roi-Test-ACL O.K.", "delete Roi-Test-ACL  ");

      // This scenario ends its transaction with abort rather than end, unlike the others.
      rth.abort();
      rth = null;

    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

  }


  /**
   * Folders go first because testAclFromXml expects an ACL that is still assigned to an object to
   * refuse deletion. Groups are removed from G6 down to G1, then ACLs A1 to A6 and AF1 and AF2.
   * Each helper skips names that do not exist.
   */
  private void deleteAllTestObjects() throws Exception {
    System.err.println("deleteAllTestObjects : ");
    deleteObjectByPath("/ACL_ROI_TEST_F1");
    deleteObjectByPath("/ACL_ROI_TEST_F2");

    deleteGroup("ROI-AGTest-GROUP G6");
    deleteGroup("ROI-AGTest-GROUP G5");
    deleteGroup("ROI-AGTest-GROUP G4");
    deleteGroup("ROI-AGTest-GROUP G3");
    deleteGroup("ROI-AGTest-GROUP G2");
    deleteGroup("ROI-AGTest-GROUP G1");

    deleteAcl("ROI-AGTest-ACL A1");
    deleteAcl("ROI-AGTest-ACL A2");
    deleteAcl("ROI-AGTest-ACL A3");
    deleteAcl("ROI-AGTest-ACL A4");
    deleteAcl("ROI-AGTest-ACL A5");
    deleteAcl("ROI-AGTest-ACL A6");

    deleteAcl("ROI-AGTest-ACL AF1");
    deleteAcl("ROI-AGTest-ACL AF2");
  }

  /**
   * Deletes whatever object is at the path, doing nothing when the lookup returns null.
   */
  private void deleteObjectByPath(String path) throws Exception {
    GlobalObjectClientBean go = sessionController.findGlobalObjectByPath(path);
    if ( go != null ) {
      go.delete();
    }
  }






    /**
     * Deletes the ACL with that name if one exists.
     */
    private void deleteAcl(String aclName) throws Exception
    {
      AccessControlListObjectClientBean acl = sessionController.getAclByName(aclName);
      if (   acl!=null)
      {
        acl.delete();
      }
    }

    /**
     * Deletes the group with that name if one exists.
     */
    private void deleteGroup(String groupName) throws Exception
    {
      DirectoryGroupObjectClientBean group = sessionController.getGroupByName(groupName);
      if (   group!=null)
      {
        group.delete();
      }
    }

    /**
     * Imports an ACL, creates a folder in the root that uses it, and expects deleting the ACL to
     * fail while the folder exists and to succeed once the folder is gone. Counts must then match
     * the snapshot.
     */
    private void testAclFromXml(String offset, String path) throws Exception
    {
      System.err.println("testAclFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        AccessControlListObjectClientBean acl = sessionController.getAclByName("ROI-Test-ACL");
        if (acl!=null) acl.delete();

        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

        acl = sessionController.getAclByName("ROI-Test-ACL");
        RoiFileSystem rfs = new RoiFileSystem(sessionController);
        // createFullpath creates the folder under the root with the imported ACL, making the ACL
        // in use.
        FolderObjectClientBean focb = rfs.createFullpath("Roi-ACL-Test-Folder",sessionController.getRootFolder(),acl);
        try{
          // This delete is expected to throw. Reaching the next line means an ACL in use was
          // deleted.
          acl.delete();
          System.err.println("Löschen eines Benutzten acl -----------> ERROR");
        }catch(Exception e){
          System.err.println("Löschen eines benutzten acl O.K.");
        }
        // With the folder removed, the same ACL delete must now succeed; an exception here ends
        // the suite.
        focb.delete();
        acl.delete();
        Hashtable hash = sessionController.getAllTableCount();
        getCounterDiff(startHash, hash, "delete Roi-Test-ACL O.K.", "delete Roi-Test-ACL  ");
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    /**
     * Imports a group, deletes it and compares counts. If the import did not create the group, the
     * delete call throws and ends the suite.
     */
    private void testGroupFromXml(String offset, String path) throws Exception
    {
      System.err.println("testGroupFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        DirectoryGroupObjectClientBean group = sessionController.getGroupByName("ROI-Test-GROUP");
        if (group!=null) group.delete();

        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

        group = sessionController.getGroupByName("ROI-Test-GROUP");
        group.delete();

        Hashtable hash = sessionController.getAllTableCount();
        getCounterDiff(startHash, hash, "delete Roi-Test-GROUP O.K.", "delete Roi-Test-GROUP  ");
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    /**
     * Imports an object tree without clearing it first. If the tree's root folder appears, it
     * deletes that folder and expects counts back at the snapshot; otherwise it prints a create
     * error.
     */
    private void testCreateAndDeleteRoiTestObjectFromXml(String offset, String path) throws Exception
    {
      System.err.println("testCreateAndDeleteRoiTestObjectFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

        Hashtable erg = new Hashtable();

        String fullPath="/Roi-Test-Object-0001-1.Folder";
        GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath(fullPath);
        if (cocb!=null){
          System.err.println(fullPath+" created");
          Hashtable hash = sessionController.getAllTableCount();
          Hashtable diff = getCounterDiff(startHash, hash, "", "");
          cocb.delete();
          hash = sessionController.getAllTableCount();
          diff = getCounterDiff(startHash, hash, "delete Roi-Test-Object-0001-1.Folder O.K.", "delete Roi-Test-Object-0001-1.Folder ");

        }else{
          System.err.println("create Roi-Test-Object  ----> ERROR");
        }
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    /**
     * Moves an imported folder tree to the recycle bin and back. The number of objects whose
     * deletor is the login user must rise by 22 after deleteToRecycling and return to the starting
     * number after undelete; the tree is then deleted normally and counts compared with the
     * snapshot.
     */
    private void testDeleteToRecycle(String offset, String path) throws Exception
    {
      System.err.println("testDeleteToRecycle : ");
      RoiTransactionHandler rth = null;
      String fullPath="/Roi-Test-deleteToRecycle-0001";
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        FolderObjectClientBean recOCBean = sessionController.getLoginUser().getPrimrayUserProfile().getRecyclingFolder();

        FolderObjectClientBean focbdel = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
        if (   focbdel!=null)
        {
          focbdel.delete();
        }

        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

                FolderObjectClientBean f = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                // Counts objects of the GlobalObject class whose deletor attribute is the login
                // user, before any deletion; a null result counts as zero.
                SuperObjectClientBean[] goArrStart = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.DELETOR_ATTRIBUTE, sessionController.getLoginUser(), false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
                int lenStart = (goArrStart==null)?0:goArrStart.length;

                GlobalObjectClientBeanDefinition def1 = (GlobalObjectClientBeanDefinition)f.getNewDefinition(sessionController);
                // Here the parent is given as the root folder's id, whereas other scenarios pass a
                // folder bean or a path string.
                def1.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder().getId());
                f.deleteToRecycling(def1);
                SuperObjectClientBean[] goArrDelete = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.DELETOR_ATTRIBUTE, sessionController.getLoginUser(), false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
                int lenDelete = (goArrDelete==null)?0:goArrDelete.length;
                int lenDiff = (lenDelete-lenStart);
                // 22 is the expected number of objects that gain this user as deletor through the
                // recycle delete.
                if (lenDiff==22){
                  System.err.println("Anzahl deleteToRecycle o.k.");
                }else{
                  System.err.println("Anzahl deleteToRecycle ERROR");
                }


                // After deleteToRecycling, the folder's first parent is expected to be the
                // recycling object; otherwise the cast throws.
                RecyclingObjectClientBean rocb = (RecyclingObjectClientBean)f.getParents()[0];
                // undelete is called with null, and afterwards the deletor count must equal the
                // starting count again.
                rocb.undelete(null);
                SuperObjectClientBean[] goArrUndelete = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.DELETOR_ATTRIBUTE, sessionController.getLoginUser(), false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
                int lenUndelete = (goArrUndelete==null)?0:goArrUndelete.length;
                lenDiff = (lenUndelete-lenStart);

                if (lenDiff==0){
                  System.err.println("Anzahl undelete o.k.");
                }else{
                  System.err.println("Anzahl undelete ERROR");
                }


                // The folder is fetched again by path after undelete before the final delete.
                f = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                f.delete();

        Hashtable hash = sessionController.getAllTableCount();
        getCounterDiff(startHash, hash, "delete Roi-Test-deleteToRecycle-0001 O.K.", "delete Roi-Test-deleteToRecycle-0001 ");
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    /**
     * Imports a folder tree and a mail into the login user's inbox, links the mail into
     * /Roi-Test-LeaveAcl-0001/1/3 and calls leaveAcl with that folder's ACL. It checks the ACL on
     * the mail bean, on a freshly fetched mail bean and on every attachment and body. It then
     * deletes mail and tree and compares counts.
     */
    private void testLeaveAcl(String offset, String pathMail, String path) throws Exception
    {
      System.err.println("testLeaveAcl : ");
      RoiTransactionHandler rth = null;
      try {
          rth = new RoiTransactionHandler();
          rth.begin();
          // The mail path is built from the login user's home folder, so it differs per user
          // running the suite.
          String fullPath=sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()+"/Mail/inbox/Roi-Test-EMAIL.eml";

          MailObjectClientBean maildel = (MailObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
          if (   maildel!=null)
          {
            maildel.delete();
          }
          FolderObjectClientBean focbdel = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Roi-Test-LeaveAcl-0001");
          if (   focbdel!=null)
          {
            focbdel.delete();
          }

          Hashtable startHash = sessionController.getAllTableCount();
          // The folder tree is imported before the mail, and the mail is then linked into the tree
          // with addItem.
          importXMLToRoi(offset+path);
          importXMLToRoi(offset+pathMail);
                MailObjectClientBean mail = (MailObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                System.err.println("classid mail = "+mail.getClassId());
                FolderObjectClientBean focb = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Roi-Test-LeaveAcl-0001/1/3");
                focb.addItem(mail);
                System.err.println("Leave ACL : "+focb.getAcl().getName());
                // leaveAcl receives the folder's ACL and null. The checks that follow compare each
                // object's ACL with that same folder ACL.
                mail.leaveAcl(focb.getAcl(),null);
                checkAcl(mail,focb.getAcl());
                mail = (MailObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                checkAcl(mail,focb.getAcl());
                GlobalObjectClientBean[] mdocb = mail.getMailAttachments();
                if (mdocb!=null){
                  int len=mdocb.length;
                  for(int i=0;i<len;i++){
                      checkAcl(mdocb[i],focb.getAcl());
                  }
                }
                mdocb = mail.getMailBodies();
                if (mdocb!=null){
                  int len=mdocb.length;
                  for(int i=0;i<len;i++){
                      checkAcl(mdocb[i],focb.getAcl());
                  }
                }
                // The mail is deleted before the tree it was linked into.
                mail.delete();
                focb = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Roi-Test-LeaveAcl-0001");
                focb.delete();
          Hashtable hash = sessionController.getAllTableCount();
          getCounterDiff(startHash, hash, "delete Roi-Test-LeaveAcl-0001 O.K.", "delete Roi-Test-LeaveAcl-0001 ");
          rth.end();rth=null;
        }catch(Exception e){
          throw e;
        }finally{
          try{
            if (rth!=null){rth.abort();rth=null;}
          }catch(Exception e){}
        }
    }

    /**
     * Imports a mail with two attachments and checks the table increments and the Private ACL. It
     * links one attachment into the root and deletes the other from the mail. It then shows that
     * deleting the root link with the mail as parent removes only the mail's link, deletes the
     * remaining object from the root, deletes the mail and compares counts.
     */
    private void testCreateAndDeleteEmailFromXml(String offset, String path) throws Exception
    {
      System.err.println("testCreateAndDeleteEmailFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        String fullPath=sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()+"/Mail/inbox/Roi-Test-EMAIL.eml";

        GlobalObjectClientBean cocbDel = sessionController.findGlobalObjectByPath(fullPath);
        if (   cocbDel!=null)
        {
           cocbDel.delete();
        }

        Hashtable startHash = sessionController.getAllTableCount();
        System.err.println("-----------------1---------");
        importXMLToRoi(offset+path);
        System.err.println("-----------------2---------");

        // Expected increase per table after the mail import; it is compared with the measured
        // increase and printed.
        Hashtable erg = new Hashtable();
        erg.put("FOLDEROBJECT", new Long(1));
        erg.put("FOLDERDOCUMENTOBJECT", new Long(1));
        erg.put("RELATIONOBJECT", new Long(5));
        erg.put("ALLOCATIONRELATIONOBJECT", new Long(4));
        erg.put("FOLDERRELATIONOBJECT", new Long(1));
        erg.put("FILEOBJECT", new Long(4));
        erg.put("AVSTRINGARRAY", new Long(9));
        erg.put("MAILATTACHMENTSRELATIONOBJECT", new Long(2));
        erg.put("INDEXEDCONTENTSTORE", new Long(5));
        erg.put("INTERNALOBJECT", new Long(10));
        erg.put("MAILBODYRELATIONOBJECT", new Long(2));
        erg.put("FOLDERPATHRELATIONOBJECT", new Long(1));
        erg.put("GLOBALOBJECT", new Long(5));
        erg.put("MAILOBJECT", new Long(1));
        erg.put("MAILDOCUMENTOBJECT", new Long(4));
        erg.put("ACLOBJECTTABLE", new Long(5));

        fullPath=sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()+"/Mail/inbox/Roi-Test-EMAIL.eml";
        GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath(fullPath);
        if (cocb!=null){
          System.err.println(fullPath+" created");
          // The mail must end up with the ACL named Private, compared by id.
          if (cocb.getAcl().getId().longValue()==sessionController.getAclByName("Private").getId().longValue()){
            System.err.println("acl O.K.");
          }else{
            System.err.println("acl ----> ERROR (Private o.k.) alc = "+cocb.getAcl().getName());
          }

          Hashtable hash = sessionController.getAllTableCount();
          Hashtable diff = getCounterDiff(startHash, hash, "", "");
          diff = getCounterDiff(erg, diff, "anlegen o.k.", "anlegen ERROR");
          printCounterDiff(diff);
          MailObjectClientBean mocb = (MailObjectClientBean)cocb;
          GlobalObjectClientBean[] goArr = mocb.getMailAttachments();
          int len = goArr.length;
          GlobalObjectClientBean att2 = null;
          GlobalObjectClientBean attDel = null;
          // Exactly two attachments are expected. The one named Attachment 2
          // (RoiTestAttachment).txt is kept and linked to the root, and the other is deleted from
          // the mail.
          if (len==2){
            System.err.println("Attachments count O.K.");
            for(int i=0;i<len;i++){
              if (goArr[i].getName().equals("Attachment 2 (RoiTestAttachment).txt")){
                att2=goArr[i];
              }else{
                attDel = goArr[i];
              }

              System.err.println("Attachment("+i+") = "+goArr[i].getName());
            }
            if (att2!=null){
              sessionController.getRootFolder().addItem(att2);
              System.err.println("Attachments link to Root O.K.");
            }
            if (attDel!=null){
              // The mail is given as parent, so the attachment is deleted from it, and the
              // attachment count must drop by one, from 2 to 1.
              SuperObjectClientBeanDefinition def = attDel.getNewDefinition(sessionController);
              def.setSystemOption("parentFolderOfDeleteObject", cocb);
              attDel.delete(def);
              int len2 = mocb.getMailAttachments().length;
              if ((len2+1)==len){
                System.err.println("Attachment delete O.K.");
              }
            }
          }
          GlobalObjectClientBean linkAtt = sessionController.findGlobalObjectByPath("/Attachment 2 (RoiTestAttachment).txt");
          if (linkAtt!=null){
            System.err.println("Link Attachment O.K.");
            // Before the mail link is removed, the linked attachment's main object must be the
            // mail.
            if (cocb.getId().longValue()==linkAtt.getMainObject().getId().longValue()){
              System.err.println("MainObject LinkAttachment O.K.");
            }else{
              System.err.println("MainObject LinkAttachment -------- > ERROR");
            }
            SuperObjectClientBeanDefinition def = linkAtt.getNewDefinition(sessionController);
            def.setSystemOption("parentFolderOfDeleteObject", cocb);
            // Deleting with the mail as parent is expected to remove only the mail's link. The
            // re-fetched object must still be at the root and be its own main object.
            linkAtt.delete(def);
            linkAtt = sessionController.findGlobalObjectByPath("/Attachment 2 (RoiTestAttachment).txt");
            if (linkAtt!=null && linkAtt.getId().longValue()==linkAtt.getMainObject().getId().longValue()){
              System.err.println("MainObject LinkAttachment O.K.");
            }else{
              System.err.println("MainObject LinkAttachment -------- > ERROR");
            }
            if (linkAtt !=null){
              System.err.println("Es wurde nur der Link vom Mail entfernt");
              def = linkAtt.getNewDefinition(sessionController);
              def.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());

              // The last link is removed with the root as parent, so the object itself goes before
              // the mail is deleted.
              linkAtt.delete(def);
            }
          }else{
            System.err.println("Link Attachment -----> ERROR");
          }
          cocb.delete();
          hash = sessionController.getAllTableCount();
          diff = getCounterDiff(startHash, hash, "delete Roi-Test-EMAIL.eml O.K.", "delete Roi-Test-EMAIL.eml ");
        }else{
          System.err.println("create EMAIL  ----> ERROR");
        }
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    /**
     * Imports a single folder and checks its Private ACL, its owner guest and the expected table
     * increments. It then deletes the folder and compares counts with the snapshot.
     */
    private void testCreateAndDeletFolderFromXml(String offset, String path) throws Exception
    {
      System.err.println("testCreateAndDeletFolderFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();

        GlobalObjectClientBean cocb1 = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0001");
        if (   cocb1!=null)
        {
           cocb1.delete();
        }


        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);
        Hashtable erg = new Hashtable();
        erg.put("FOLDEROBJECT", new Long(1));
        erg.put("FOLDERRELATIONOBJECT", new Long(1));
        erg.put("GLOBALOBJECT", new Long(1));
        erg.put("FOLDERPATHRELATIONOBJECT", new Long(1));
        erg.put("FIRSTASSOCIATEDRELATIONOBJECT", new Long(1));
        erg.put("INTERNALOBJECT", new Long(2));
        erg.put("RELATIONOBJECT", new Long(2));
        erg.put("ACLOBJECTTABLE", new Long(1));
        GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0001");
        if (cocb!=null){
          System.err.println("Roi-Test-Folder-0001 created");
          if (cocb.getAcl().getId().longValue()==sessionController.getAclByName("Private").getId().longValue()){
            System.err.println("acl O.K.");
          }else{
            System.err.println("acl ----> ERROR (Private o.k.) alc = "+cocb.getAcl().getName());
          }
          // The owner must be the user named guest, compared by id.
          if (cocb.getOwner().getId().longValue()==sessionController.getUserByName("guest").getId().longValue()){
            System.err.println("owner O.K.");
          }else{
            System.err.println("owner ----> ERROR (Guest o.k.) owner = "+cocb.getOwner().getName());
          }
          Hashtable hash = sessionController.getAllTableCount();
          Hashtable diff = getCounterDiff(startHash, hash, "", "");
          // The measured increase is compared with the expected table erg, and both tables must
          // agree for the O.K. message.
          diff = getCounterDiff(diff, erg, "create Roi-Test-Folder-0001 O.K.", "create Roi-Test-Folder-0001 ");
          cocb.delete();
          hash = sessionController.getAllTableCount();
          diff = getCounterDiff(startHash, hash, "delete Roi-Test-Folder-0001 O.K.", "delete Roi-Test-Folder-0001 ");
        }else{
          System.err.println("create ----> ERROR");
        }
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }



	/**
	 * Imports an object whose XML updates its array fields element by element. The string array
	 * must come out with seven elements in an exact order, and the global-object array with a
	 * single element of id 10000. The object is then deleted and counts compared.
	 */
	private void testAdd_Insert_RemovoArrayElementFromXml(String offset, String path) throws Exception {
		System.err.println("testAdd_Insert_RemovoArrayElementFromXml : ");
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			RoiTestObjectClientBean cocb = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath("/RoiTestObject_UpdateArrayElement.txt");
			if (cocb != null) {
				cocb.delete();
			}
		    Hashtable startHash = sessionController.getAllTableCount();
			importXMLToRoi(offset + path);
			
			//string array test
			cocb = (RoiTestObjectClientBean) sessionController.findGlobalObjectByPath("/RoiTestObject_UpdateArrayElement.txt");
			String[] tstringArray = cocb.getTStringArray();
			// The expected order puts the inserted element at position 0, then elements 1 to 4,
			// then the two added elements.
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
				// The single remaining element must be the object with id 10000.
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
	 * Imports a nested folder pair at /Roi-Test-Folder-0001 without clearing the path first. It
	 * expects twice the folder rows of the single-folder test, checks ACL and owner, deletes the
	 * top folder and expects all counts back at the snapshot.
	 */
	private void testCreateAndDeletFolderFromXml_2(String offset,String path) throws Exception {
		System.err.println("testCreateAndDeletFolderFromXml_2 : ");
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
		    Hashtable startHash = sessionController.getAllTableCount();
			importXMLToRoi(offset + path);
			
			Hashtable erg = new Hashtable();
			// Two folders, two paths and two ACL rows are expected, but only one
			// FIRSTASSOCIATEDRELATIONOBJECT row.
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
			    Hashtable diff = getCounterDiff(startHash,hash,"","");
			    diff = getCounterDiff(diff,erg,"create Roi-Test-Folder-0001 O.K.","create Roi-Test-Folder-0001 ");
			
				cocb.delete();
			    hash = sessionController.getAllTableCount();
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

	/**
	 * Imports a larger tree with notes, links, media and attachments and checks its table
	 * increments and two structural facts. It copies the tree under its own subfolder /1/3 and
	 * checks cumulative counts and the copy's ACL and structure. It then deletes one link path and
	 * the whole tree, expecting no count difference from the snapshot.
	 */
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
				// Doc3 must have a main object of the note-relation class, and Doc2 must carry two
				// attachments.
				checkMainObject("/Roi-Test-Folder-0002/1/2/Doc3",NoteRelationObjectClientBean.CLASS_NAME);
				checkCountAttachment("/Roi-Test-Folder-0002/1/2/Doc2",2);
				
				
				//copy
				GlobalObjectClientBeanDefinition defCopy = (GlobalObjectClientBeanDefinition) cocb.getDefinition(sessionController);
				defCopy.setName(cocb.getName() + ".copy");
				defCopy.setAcl(sessionController.getAclByName("Private"));
				GlobalObjectClientBean gocbC = (GlobalObjectClientBean) cocb.copy(defCopy);
				//copy to 3...
				FolderObjectClientBean foDest = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002/1/3");
				// The copy is linked under /1/3, a folder inside the original tree. The final
				// check expects deleting the original tree to remove the copy too.
				foDest.addItem(gocbC);
			    hash = sessionController.getAllTableCount();
			    Hashtable diffCopy = getCounterDiff(startHash,hash,"","");
			    printCounterDiff(diffCopy);
			    // These expectations are cumulative from startHash, not from the state after
			    // import. For example, GLOBALOBJECT 88 includes the 23 rows from the import, so
			    // the copy step accounts for 65.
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
				// The copied Doc3 must have the Private ACL and the same main-object class as the
				// original, and the copied Doc2 must still have two attachments.
				checkAcl("/Roi-Test-Folder-0002/1/3/Roi-Test-Folder-0002.copy/1/2/Doc3", "Private");
				checkMainObject("/Roi-Test-Folder-0002/1/3/Roi-Test-Folder-0002.copy/1/2/Doc3",NoteRelationObjectClientBean.CLASS_NAME);
				checkCountAttachment("/Roi-Test-Folder-0002/1/3/Roi-Test-Folder-0002.copy/1/2/Doc2",2);

		
				
				// /4/2 is expected to be a second path to the folder at /1/2. Deleting it with /4
				// as parent must leave /1/2 in place.
				GlobalObjectClientBean cocbL = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0002/4/2");
				if (cocbL != null) {
					GlobalObjectClientBeanDefinition defL = (GlobalObjectClientBeanDefinition) cocbL.getNewDefinition(sessionController);
					// The parent is given as a path string here, while other deletes pass a folder
					// bean or an id.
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
				// The whole tree, including the copy under /1/3, is deleted with the root as
				// parent. The difference table must then be empty, which the code reads as all
				// counts back at the snapshot.
				GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition) cocb.getNewDefinition(sessionController);
				def.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());
				cocb.delete(def);

			    hash = sessionController.getAllTableCount();
			    diff = getCounterDiff(startHash,hash,"","");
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

	/**
	 * Logs in as the system user from RoiProperties and runs the suite with a fixed local
	 * directory as ar[0]. Any exception is printed with its stack trace, and Finished is printed
	 * in both cases. The session is not disconnected here.
	 */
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
