/*
 * Standalone program that exercises the forum session facades against a live session. main
 * connects with the system user credentials from RoiProperties and runs testCreateD4wForum. That
 * test removes an object at a fixed path, creates a file, and creates a forum entry in the root
 * folder with two links and that file. It then updates the entry and creates an answer to it
 * before printing the entry's XML. Each step uses a new facade instance, because attributes and
 * the destination set on a facade stay on it.
 */
package valdator.desk4web.forum.sessionfacade.test;

import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.ejb.client.beans.D4wForumFileClientBean;
import valdator.desk4web.forum.sessionfacade.beans.D4wForumFileSessionFacade;
import valdator.desk4web.forum.sessionfacade.beans.D4wForumSessionFacade;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class TestSessionFacade {
  private SessionController sessionController = null;

  private StringUtils su = null;

  public TestSessionFacade(SessionController sessionController) {
    this.sessionController = sessionController;
    su = new StringUtils();
  }

  private void testCreateD4wForum() throws Exception {
    D4wForumClientBean oldTest = (D4wForumClientBean) sessionController.findGlobalObjectByPath("/TestD4wForumSessionFacade");
    if (oldTest != null) {
      SuperObjectClientBeanDefinition oldDef = oldTest.getNewDefinition(sessionController);
      // The root folder is passed as the parentFolderOfDeleteObject system option on the
      // definition that the delete receives.
      oldDef.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());
      oldTest.delete(oldDef);
    }

    D4wForumFileSessionFacade filesf = new D4wForumFileSessionFacade(sessionController);
    // A file is created first so that its id and name can be attached to the forum entry below.
    filesf.setWithTransaction(true);
    filesf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Name1");
    filesf.setAccessControlList(sessionController.getAclByName("Public"));

    filesf.setContentStream(su.stringToStream("Hier steht ein Text"));

    D4wForumFileClientBean f1 = (D4wForumFileClientBean) filesf.create();

    D4wForumSessionFacade forumFacade = new D4wForumSessionFacade(sessionController);

    // Test create Forum
    forumFacade.setWithTransaction(true);
    // setNameWithId(true) goes together with the $$ID$$ marker in the name attribute.
    forumFacade.setNameWithId(true);
    forumFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wForumClientBean.CLASS_NAME + "_$$ID$$.txt");
    forumFacade.setAttribute("SUBJECT", "Überschrift des Forum-Eintrages");

    forumFacade.setContentStream(su.stringToStream("Hier ist der content meines ersten Forum-Objectes"));
    forumFacade.setDestinationFolder(new Long(sessionController.getRootFolder().getId().longValue()));

    // Each link string holds four "||"-separated fields: -1 and create, then the address and a
    // label. The second array is passed empty.
    forumFacade.setLinks(new String[] {"-1||create||http://www.vendor-one.example||Vendor Homepage", "-1||create||http://www.vendor-two.example||Vendor Homepage"}, new String[] {});

    // A file entry is the id and name joined by "||", e.g. id 42 and Name1 give "42||Name1".
    forumFacade.setFiles(new String[] {"" + f1.getId() + "||" + f1.getName()}, new String[] {});

    D4wForumClientBean forumEntry = (D4wForumClientBean) forumFacade.create();

    // Test update Forum
    forumFacade = new D4wForumSessionFacade(sessionController);
    forumFacade.setWithTransaction(true);
    // Binds a fresh facade to the entry just created, and update then runs with empty file arrays.
    forumFacade.setGlobalObject(forumEntry);

    forumFacade.setFiles(new String[] {}, new String[] {});
    forumEntry = (D4wForumClientBean) forumFacade.update();

    // Test create Answer
    forumFacade = new D4wForumSessionFacade(sessionController);
    forumFacade.setWithTransaction(true);
    forumFacade.setNameWithId(true);
    forumFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wForumClientBean.CLASS_NAME + "_$$ID$$");
    forumFacade.setAttribute("SUBJECT", "Überschrift des Forum-Eintrages");

    forumFacade.setContentStream(su.stringToStream("Hier ist der content meines ersten Forum-Objectes"));
    // The Long overload looks the entry up again by id, which turns this create into an answer to
    // it. No destination folder is set for the answer.
    forumFacade.setDestinationForum(forumEntry.getId());

    forumFacade.setLinks(new String[] {"-1||create||http://www.vendor-one.example||Vendor Homepage", "-1||create||http://www.vendor-two.example||Vendor Homepage"}, new String[] {});

    D4wForumClientBean answer = (D4wForumClientBean) forumFacade.create();

    // Prints the first entry's XML to standard error, not the answer's.
    System.err.println(forumEntry.getParseableXml(false));

  }

  public static void main(String[] args) {
    System.err.println("Starte Programm");
    try {
      new Date().getTime();
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestSessionFacade");
      // Connects with the system user name and password from RoiProperties, tagged with this
      // program's module info.
      SessionController sessionController = SessionController.connect(credential);
      TestSessionFacade testSessionFacade = new TestSessionFacade(sessionController);

      testSessionFacade.testCreateD4wForum();
      System.err.println("Thats it!");
    } catch (Exception e) {
      // A failure while connecting or testing is caught here: its stack trace is printed and its
      // message is written to standard output, so the exception does not leave main.
      e.printStackTrace();
      System.out.println("Exception: " + e.getMessage());
    }
  }

}
