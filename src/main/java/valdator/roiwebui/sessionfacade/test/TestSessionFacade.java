/*
 * Command-line check that connects with a fixed credential, creates a portal main menu entry in a
 * fixed folder, then creates a child portal menu entry inside that new entry. The main entry must
 * be created first, because its id becomes the child's destination folder. Both facades share the
 * one session controller passed to the constructor. Any exception is printed, and main then
 * returns normally.
 */
package valdator.roiwebui.sessionfacade.test;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryClientBean;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.roiwebui.sessionfacade.beans.PortalMenuEntryMainSessionFacade;
import valdator.roiwebui.sessionfacade.beans.PortalMenuEntrySessionFacade;

import java.util.Date;

public class TestSessionFacade {

  private SessionController sessionController = null;
  private StringUtils su = null;

  public TestSessionFacade(SessionController sessionController) {
    this.sessionController = sessionController;
    this.su = new StringUtils();
  }

  /**
   * Each facade collects its attributes and destination before create, so all setters must run
   * before that call; create returns the new client bean, which is cast to the matching portal
   * type.
   */
  private void testPortalMenuEntry() throws Exception {

    PortalMenuEntryMainSessionFacade pmemsf = new PortalMenuEntryMainSessionFacade(
        sessionController);

    pmemsf.setNameWithId(true);
    pmemsf.setWithTransaction(true);

    // The same string serves as both name and description, and it carries the $$ID$$ token
    // alongside setNameWithId(true).
    String name = "PortalMenuEntryMain $$ID$$";
    pmemsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
    pmemsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, name);

    // The main entry gets sort order 2000 and its child gets 1000.
    pmemsf.setAttribute("SORTORDER", new Long("2000"));
    pmemsf.setAttribute("TEXTKEY", "MY.TEXT.KEY.MAIN");

    // The path has to resolve to a folder object: a null result fails at getId and any other type
    // fails the cast, and both exceptions end up in main's catch.
    FolderObjectClientBean focb = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/webui/Portal/Menu/DefaultMandator");
    pmemsf.setDestinationFolder(focb.getId());

    PortalMenuEntryMainClientBean pmemcb = (PortalMenuEntryMainClientBean) pmemsf.create();


    PortalMenuEntrySessionFacade pmesf = new PortalMenuEntrySessionFacade(
        sessionController);

    pmesf.setNameWithId(true);
    pmesf.setWithTransaction(true);

    name = "PortalMenuEntry $$ID$$";
    pmesf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
    pmesf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, name);

    pmesf.setAttribute("SORTORDER", new Long("1000"));
    pmesf.setAttribute("TEXTKEY", "MY.TEXT.KEY");
    pmesf.setAttribute("ACTIONCOMMAND", "MY_ACTIONCOMMAND");

    // The child is nested under the main entry by using that entry's id as its destination folder.
    pmesf.setDestinationFolder(pmemcb.getId());

    PortalMenuEntryClientBean pmecb = (PortalMenuEntryClientBean) pmesf.create();
    // Prints the new child's id to stderr, as the sole confirmation that both creates succeeded.
    System.err.println("PortalMenuEntry : " + pmecb.getId());

  }

  public static void main(String[] args) {
    System.err.println("Starte Programm");
    try {
      long time = (new Date()).getTime();

      CredentialObject credential = new CredentialObject();
      credential.setUserName("roi");
      credential.setPassWord("<password>");
      credential.setModulInfo("TestSessionFacade");

      // Later calls depend on this controller, so a failed connect skips straight to the catch
      // block and nothing is created.
      SessionController sessionController = SessionController.connect(credential);


      TestSessionFacade testSessionFacade = new TestSessionFacade(sessionController);

      testSessionFacade.testPortalMenuEntry();

      System.err.println("Thats it!");
    } catch (Exception e) {
      // The stack trace goes to stderr while the message goes to stdout, so the two outputs can
      // appear apart.
      e.printStackTrace();
      System.out.println("Exception: " + e.getMessage());
    }
  }
}
