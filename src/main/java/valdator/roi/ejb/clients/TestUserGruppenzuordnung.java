/*
 * Prints, for a named directory object, every access-control entry that names it as grantee. It
 * then walks the object's group memberships upward, printing each group and that group's entries
 * one indent level deeper. test wraps one walk in a RoiTransactionHandler transaction and aborts
 * it if anything fails before the transaction is ended. The recursive walk passes one Hashtable of
 * visited ids through every level, so a group reached twice is expanded only once. main connects
 * with the system credentials from RoiProperties, runs three walks and disconnects.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class TestUserGruppenzuordnung {

	/**
	 * Session used by every lookup and by the walk; it is set once in the constructor.
	 */
	private SessionController sessionController = null;

	public TestUserGruppenzuordnung(SessionController sessionController) {
		this.sessionController = sessionController;
	}

	public void test(String objectname) throws Exception {
		System.err.println("Start with : " + objectname);

		RoiTransactionHandler rth = null;

		try {
			rth = new RoiTransactionHandler();
			rth.begin();

			// Searches by the name attribute, limited to the directory object class, and takes the
			// first hit; with no hit the [0] index throws and the finally block aborts the
			// transaction.
			DirectoryObjectClientBean dobj = (DirectoryObjectClientBean) sessionController
					.getSuperObjectByAttribute(
							sessionController,
							GlobalObjectClientBean.NAME_ATTRIBUTE,
							objectname,
							true,
							sessionController
									.getClassObject(DirectoryObjectClientBean.CLASS_NAME))[0];
			printAllGroupsAndAcls(dobj, "", new Hashtable());

			// Clearing rth after end keeps the finally block from aborting a transaction that has
			// already completed.
			rth.end();
			rth = null;
		} catch (Exception e) {
			throw e;
		} finally {
			if (rth != null) {
				try {
					rth.abort();
					rth = null;
				} catch (Exception e2) {
					// ignore
				}
			}
		}
	}

	/**
	 * Prints the bean's entry lines at the current offset, marks the bean visited, then prints
	 * each parent group and recurses into it with the offset grown by two spaces; a user in group
	 * A, which is itself in group B, yields "GRP: A" and then "  GRP: B" with B's entries beneath
	 * it.
	 */
	private void printAllGroupsAndAcls(DirectoryObjectClientBean bean,
			String offset, Hashtable visited) throws Exception {

		// Unlike the name lookup in test, this search passes false and looks for entries whose
		// grantee attribute is the bean object itself.
		SuperObjectClientBean[] allAces = sessionController
				.getSuperObjectByAttribute(
						sessionController,
						AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE,
						bean,
						false,
						sessionController
								.getClassObject(AccessControlEntryObjectClientBean.CLASS_NAME));
		if (allAces != null) {
			int lenA = allAces.length;
			for (int i = 0; i < lenA; i++) {
				if (allAces[i] instanceof AccessControlEntryObjectClientBean) {
					AccessControlEntryObjectClientBean ace = (AccessControlEntryObjectClientBean) allAces[i];
					AccessControlListObjectClientBean acl = ace.getAcl();
					if (acl != null) {
						if (!visited.containsKey(bean.getId())) {
							String s = acl.getAnyFolderPath();
							s += " : "
									+ (ace.getGranted() ? "Grant" : "Revoke");

							// Collects bundle names after " Access:", so bundles named R and W
							// give " Access: R W".
							String pbs = " Access:";
							PermissionBundleObjectClientBean[] pb = ace
									.getPermissionBundleObjects();
							if (pb != null) {
								int lenP = pb.length;
								for (int p = 0; p < lenP; p++) {
									pbs = pbs + " " + pb[p].getName();
								}
							}
							System.err.println(offset + "in ACL: " + s + pbs);
						}
					}
				}
			}
		}

		// The bean is marked before descending, so a membership cycle leads back to an id that is
		// already visited and stops there.
		if (!visited.containsKey(bean.getId())) {
			visited.put(bean.getId(), "");
		}

		GlobalObjectClientBean[] allGroups = bean
				.getLeftwardRelationObjects(GroupMemberRelationObjectClientBean.CLASS_NAME);
		if (allGroups != null) {

			int len = allGroups.length;
			for (int i = 0; i < len; i++) {
				if (allGroups[i] instanceof DirectoryGroupObjectClientBean) {
					DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) allGroups[i];
					System.err.println(offset + "GRP: "
							+ group.getAnyFolderPath());
					if (!visited.containsKey(group.getId())) {
						printAllGroupsAndAcls(group, offset + "  ", visited);
					} else {
						// A group already expanded elsewhere is printed again, but only as this
						// placeholder line one level deeper.
						System.err.println(offset + "  " + "GRP: ...");
					}
				}
			}
		}
	}

	public static void main(String[] args) {
		System.err.println("Hallo");

		SessionController sessionController = null;
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestLockUser");

			sessionController = SessionController.connect(credential);
			TestUserGruppenzuordnung testUserGruppenzuordnung = new TestUserGruppenzuordnung(
					sessionController);
			String username = "d4wdemo_vb";
			// Each test call opens and closes its own transaction over the one shared session.
			testUserGruppenzuordnung.test(username);
			testUserGruppenzuordnung.test("d4wdemo_gl");
			testUserGruppenzuordnung.test("d4wdemoManagement");

		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			// Disconnect runs even when a walk throws; its own failures are ignored so the closing
			// message still prints.
			if (sessionController != null) {

				try {
					sessionController.disconnect();
				} catch (Exception e2) {
					// ignore
				}

			}
		}

		System.err.println("Ende Programm");
	}

}
