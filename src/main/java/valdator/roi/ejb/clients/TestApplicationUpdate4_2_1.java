/*
 * Corrects the format of file objects whose stored format differs from the format the session
 * derives from the file name. update4_2_1 loads the file objects through a search that joins the
 * global and file object classes. It compares each object's format id with the one from
 * getFormatByFileName and sets the derived format where they differ. main runs this between begin
 * and abort of a transaction handler, and the finally block aborts only if that abort was not
 * reached.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

/**
 * Prueft bei allen File-Objekten, ob das Format zum Dateinamen passt, und
 * setzt es sonst neu. Die Transaktion wird am Ende abgebrochen.
 *
 */
public class TestApplicationUpdate4_2_1 {
	
	public TestApplicationUpdate4_2_1() {
	}

	public static void main(String[] args) {

		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestApplicationUpdate4_2_1");
			SessionController sessionController = SessionController.connect(credential);
			RoiTransactionHandler rth = null;
			String test = "testDBRandomAccessFile_2";

			try {
				rth = new RoiTransactionHandler();
				rth.begin();
				TestApplicationUpdate4_2_1.update4_2_1(sessionController);
				rth.abort();
				// Clearing the handler marks the abort as done, so the finally block does not
				// abort a second time.
				rth = null;
			}
			catch (Exception e) {
				// After the rethrow, the finally block still aborts the open transaction and
				// swallows any error from that abort, so the outer catch reports the original
				// exception.
				throw e;
			}
			finally {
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
		catch (Exception ex) {
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
		
		
	}
	

	public static void update4_2_1(SessionController sessionController) throws Exception {
		SearchClass sc = new SearchClass(sessionController);

	    sc.setBindOn();
		// alle FileObject laden
	    sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME, FileObjectClientBean.CLASS_NAME});
	    sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, FileObjectClientBean.CLASS_NAME, null);
	    sc.openSearch(GlobalObjectClientBean.CLASS_NAME);

		// The items are taken before closeSearch.
		GlobalObjectClientBean[] goRet = sc.getItems();
		
		sc.closeSearch();
		
		if (goRet != null) {
			
			int len = goRet.length;
			System.err.println("Check " + len + "FileObjects");
			int changed = 0;
			for (int i=0; i<len; i++) {
				// Progress is logged at index 0, 100, 200 and so on.
				if ((i%100) == 0) {
					System.err.println("Check FileObject Number : " + i);
				}
				// Items that are null or not file objects are skipped but still count in len.
				if (goRet[i] != null && goRet[i] instanceof FileObjectClientBean) {
					FileObjectClientBean fileObject = (FileObjectClientBean)goRet[i];
					FormatObjectClientBean format = fileObject.getFormat();
					// The check below compares the ids with longValue, because != on two Long
					// objects compares references, not values.
					FormatObjectClientBean thisFormat = sessionController.getFormatByFileName(fileObject.getName());
					// A file name with no known format is skipped, so the stored format is kept.
					if (thisFormat != null && (format == null || format.getId().longValue() != thisFormat.getId().longValue())) {
						fileObject.setFormat(thisFormat);
						changed++;
						System.err.println("change Format from ObjectName : " + fileObject.getName()
								+ " (From: " + (format == null ? "null" : format.getMimeType()) 
								+ " to:" + (thisFormat == null ? "null" : thisFormat.getMimeType()) + ")");
					
					}
				}
			}
			System.err.println("Has changed " + changed + " from " + len + " FileObjects");
		}
		else {
			System.err.println("no FileObjects found");
		}

	}

}
