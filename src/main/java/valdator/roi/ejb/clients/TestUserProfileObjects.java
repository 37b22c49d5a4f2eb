/*
 * Connects with the system credentials and looks up one user by name, printing its name, ACL and
 * owner. It then prints the same data for each of the user's profile objects, plus the user each
 * profile points to. All work runs in the constructor. Any exception, such as a null ACL or owner,
 * stops the listing and is printed to both output streams.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.UserProfileObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestUserProfileObjects {

	public TestUserProfileObjects() {
		try {

			RoiProperties rp = new RoiProperties();

			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestUserProfileObjects");

			SessionController sessionController = SessionController
					.connect(credential);

			DirectoryUserObjectClientBean user = sessionController
					.getUserByName("d4wdemo_gl");
			System.err.println("USER NAME :" + user.getName());
			System.err.println("USER ACL :" + user.getAcl().getName());
			System.err.println("USER Owner :" + user.getOwner().getName());

			GlobalObjectClientBean[] userProfiles = user
					.getUserProfileObjects();

			int len = userProfiles.length;
			for (int i = 0; i < len; i++) {

				System.err.println(userProfiles[i].getId() + ", "
						+ userProfiles[i].getName() + ", "
						+ userProfiles[i].getClassName());

				// The profile's directory-user attribute holds a reference that
				// getGlobalObjectClientBean resolves through the session before its name is read.
				System.err
						.println("User :"
								+ userProfiles[i]
										.getAttribute(
												UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE)
										.getGlobalObjectClientBean(
												sessionController).getName());
				System.err.println("ACL :"
						+ userProfiles[i].getAcl().getName());
				System.err.println("Owner :"
						+ userProfiles[i].getOwner().getName());

			}

			System.err.println("Finished");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		}
	}

	public static void main(String[] args) {
		new TestUserProfileObjects();

	}

}
