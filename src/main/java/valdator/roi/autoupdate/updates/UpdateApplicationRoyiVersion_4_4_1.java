/*
 * Finds the objects whose name attribute matches the pattern "%.pdf", logs each one with its
 * position in the result, and writes its current flags back to it.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_4_1 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {

		indexDocuments(sessionController, ".pdf");
	}

	private void indexDocuments(SessionController sessionController,
			String extension) throws Exception {
		// The pattern is "%" followed by the extension, so ".pdf" gives "%.pdf". The search is
		// limited to the class object of GlobalObjectClientBean.CLASS_NAME.
		SuperObjectClientBean[] objects = sessionController
				.getSuperObjectByAttribute(sessionController,
						GlobalObjectClientBean.NAME_ATTRIBUTE, "%" + extension,
						true, sessionController
								.getClassObject(GlobalObjectClientBean.CLASS_NAME));

		if (objects != null) {
			int len = objects.length;

			for (int i = 0; i < len; i++) {

				// Null entries and entries of other types are skipped, but they still count in
				// len, so the printed totals include them.
				if (objects[i] != null
						&& objects[i] instanceof GlobalObjectClientBean) {
					GlobalObjectClientBean clientBean = (GlobalObjectClientBean) objects[i];

					System.err.println("(" + (i + 1) + " from " + len + ") "
							+ "name : " + clientBean.getName());

					// The flags are set to the value just read, so they keep the same value. Any
					// effect comes from the setter call itself.
					clientBean.setFlags(clientBean.getFlags());
				}
			}
		}
	}

}
