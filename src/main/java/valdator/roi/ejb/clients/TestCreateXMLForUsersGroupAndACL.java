/*
 * Generates a test XML import file of users, groups and access control lists, with everything done
 * in the constructor from two arguments: a user count and an output file path. The count is
 * rounded down to a multiple of ten (minimum ten), and the users are written first. Groups follow,
 * each listing consecutive users by name. Each ACL then grants two groups through the SavePoint
 * names the group elements declared. Each line is written through fileWrite, and the stream is
 * closed only after the closing ObjectList tag.
 */
package valdator.roi.ejb.clients;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class TestCreateXMLForUsersGroupAndACL {

	public static String userKey = "RoiUser";

	public static String groupKey = "RoiTestGroup";

	public static String aclKey = "RoiTestAcl";

	/*
	 * args[0] anzahl der benutzer args[1] pfad & dateiname
	 */
	public TestCreateXMLForUsersGroupAndACL(String[] args) {
		try {
			int anzUser = new Integer(args[0]);
			// Integer division rounds down to a multiple of ten, e.g. 1234 becomes 1230; 7 becomes
			// 0, which the next line raises to 10.
			anzUser = (anzUser / 10) * 10;
			anzUser = (anzUser < 10 ? 10 : anzUser); // es werden mindestens 10
														// benutzer angelegt
			int anzGroup = (anzUser / 10); // immer 10 benutzer in einer gruppe
			// Only exactly 10 users gives a quotient of 1, so 10 users yield 10 groups of one user
			// each, while 1000 users yield 100 groups of ten.
			anzGroup = (anzGroup <= 1 ? anzUser : anzGroup); // es muessen immer zumindest
																// ein user einer gruppe zugeordnet
																// werden
			int anzAcl = anzUser; // anzahl Acl Objekte

			File fOut = new File(args[1]);
			FileOutputStream fo = new FileOutputStream(fOut);
			fileWrite(fo, "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>");
			fileWrite(fo, "<ObjectList>");
			File f = new File(args[0]);
			String off = "";
			// benutzer anlegen
			DecimalFormat df = new DecimalFormat("00000");
			for (int i = 0; i < anzUser; i++) {
				String iStr = df.format(new Long("" + i).longValue());
				fileWrite(fo, "  <NewUser>");
				fileWrite(fo, "    <UserName>" + userKey + iStr + "</UserName>");
				fileWrite(fo, "    <Password>" + userKey + iStr + "</Password>");
				fileWrite(fo, "    <DirectoryUserDescription>" + userKey + iStr + "</DirectoryUserDescription>");
				fileWrite(fo, "    <AdminEnabled>false</AdminEnabled>");
				fileWrite(fo, "  </NewUser>");
			}
			// Either 10 or 1, since anzUser is a multiple of ten and anzGroup is anzUser/10 or
			// anzUser.
			int anzUserProGroup = (anzUser / anzGroup);
			int startUser = 0;
			int endUser = anzUserProGroup;
			// gruppen anlegen
			for (int i = 0; i < anzGroup; i++) {
				String iStr = df.format(new Long("" + i).longValue());
				// The SavePoint name ${RoiTestGroupNNNNN} is what the Grantee elements of the ACLs
				// below refer back to.
				fileWrite(fo, "  <DirectoryGroupObject SavePoint=\"${" + groupKey + iStr + "}\">");
				fileWrite(fo, "    <Name>" + groupKey + iStr + "</Name>");
				fileWrite(fo, "    <Description>Testgruppe</Description>");
				fileWrite(fo, "    <Members>");
				// Each group gets the next window of users, e.g. with 10 per group, group 3 gets
				// users 30 to 39.
				for (int j = startUser; j < endUser; j++) {
					iStr = df.format(new Long("" + j).longValue());
					fileWrite(fo,
							"      <Ref  RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userKey + iStr + "</Ref>");
				}
				startUser = startUser + anzUserProGroup;
				endUser = endUser + anzUserProGroup;
				fileWrite(fo, "    </Members>");
				fileWrite(fo, "  </DirectoryGroupObject>");
			}
			// Acl anlegen
			for (int i = 0; i < anzAcl; i++) {
				String iStr = df.format(new Long("" + i).longValue());
				fileWrite(fo, "  <AccessControlListObject SavePoint=\"${" + aclKey + iStr + "}\">");
				fileWrite(fo, "    <Name>" + aclKey + iStr + "</Name>");
				fileWrite(fo, "    <Description>Testacl</Description>");
				fileWrite(fo, "\t<ACEs>");
				// 2 zugriffsberechtigungen fuer gruppen erzeugen
				for (int j = 0; j < 2; j++) {
					// ACL i grants groups i and i+1 modulo anzGroup, e.g. with 100 groups ACL 99
					// grants groups 99 and 0.
					String iGroup = df.format(new Long("" + ((i + j) % anzGroup)).longValue());
					fileWrite(fo, "      <AccessControlEntryObject>");
					fileWrite(fo, "        <Grantee RefType=\"SavePoint\">${" + groupKey + iGroup + "}</Grantee>");
					fileWrite(fo, "        <Granted>true</Granted>");
					fileWrite(fo, "        <Acl RefType=\"SavePoint\">${" + aclKey + iStr + "}</Acl>");
					fileWrite(fo, "        <PermissionBundleObjects>");
					fileWrite(fo,
							"          <ArrayElement RefType=\"Name\" ClassName=\"PermissionBundleObject\">AG_PB_ALL</ArrayElement>");
					fileWrite(fo, "        </PermissionBundleObjects>");
					fileWrite(fo, "      </AccessControlEntryObject>");
				}
				fileWrite(fo, "\t</ACEs>");
				fileWrite(fo, "  </AccessControlListObject>");
			}

			fileWrite(fo, "</ObjectList>");
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fileWrite(FileOutputStream fo, String line) throws Exception {
		fo.write((line + "\n").getBytes());
	}

	public static void main(String[] args) {
		String[] arguments = new String[2];
		arguments[0] = "1000"; // anzahl der user
		// 1000 users give 100 groups and 1000 ACLs.
		arguments[1] = "c:\\UserGroupAndAcl.xml";
		new TestCreateXMLForUsersGroupAndACL(arguments);
	}
}
