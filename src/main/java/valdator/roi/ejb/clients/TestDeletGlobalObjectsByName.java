/*
 * Looks up every FileObject through the session's attribute search on the name attribute, and
 * prints how many were returned. It then calls getAnyFolderPath on each object. Only failures are
 * reported, as the name of each object whose path lookup throws. Nothing is deleted. main connects
 * with the system credentials, runs delete and prints an end message in every case.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestDeletGlobalObjectsByName {

	private SessionController sessionController = null;

	public TestDeletGlobalObjectsByName(SessionController sessionController) {
		this.sessionController = sessionController;
	}

	public void delete() throws Exception {
		// Searches by the name attribute with a null value and true as the flag, limited to the
		// class object for FileObjectClientBean.CLASS_NAME.
		SuperObjectClientBean objects[] = this.sessionController.getSuperObjectByAttribute(this.sessionController,
				GlobalObjectClientBean.NAME_ATTRIBUTE, null, true,
				this.sessionController.getClassObject(FileObjectClientBean.CLASS_NAME));
		// A null result skips the loop and prints nothing.
		if (objects != null) {
			int len = objects.length;
			System.err.println("Len:" + len);
			for (int i = 0; i < len; i++) {
				GlobalObjectClientBean gocb = (GlobalObjectClientBean) objects[i];
				try {
					// The path itself is discarded; only whether the call throws matters, which
					// marks objects with no folder path.
					String path = gocb.getAnyFolderPath();
				} catch (Exception e) {
					System.err.println("NoPath " + gocb.getName());
				}
			}
		}
	}

	public static void main(String[] args) {
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestDeletGlobalObjectsByName");
			SessionController sessionController = SessionController.connect(credential);
			TestDeletGlobalObjectsByName test = new TestDeletGlobalObjectsByName(sessionController);
			test.delete();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		System.err.println("Programm ende");
	}

}
