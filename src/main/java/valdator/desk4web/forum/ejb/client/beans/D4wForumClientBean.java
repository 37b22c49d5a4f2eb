package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FileRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.LinkRelationObjectClientBean;
import valdator.roi.ejb.client.beans.MediaRelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A forum entry: a file object with a subject (its text is the content). Files, medias and links
 * hang at it through the allocation relations, answers through answer relations (the answered
 * entry on the left).
 */
public class D4wForumClientBean extends FileObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WFORUM";

  public static final String SUBJECT_ATTRIBUTE = "SUBJECT";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wForumClientBeanDefinition(sessionController);
  }

  public String getSubject() throws Exception {
    return getAttribute(SUBJECT_ATTRIBUTE).getString();
  }

  /**
   * The answers to this entry, or null when there are none.
   */
  public D4wForumClientBean[] getAnswers() throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(D4wAnswerRelationClientBean.CLASS_NAME);
    if (objects == null) {
      return null;
    }
    D4wForumClientBean[] answers = new D4wForumClientBean[objects.length];
    System.arraycopy(objects, 0, answers, 0, objects.length);
    return answers;
  }

  public void setAnswer(D4wForumClientBean answer) throws Exception {
    addRelationship(answer, new D4wAnswerRelationClientBeanDefinition(sessionController));
  }

  public D4wForumFileClientBean[] getFiles() throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(FileRelationObjectClientBean.CLASS_NAME);
    if (objects == null) {
      return null;
    }
    D4wForumFileClientBean[] files = new D4wForumFileClientBean[objects.length];
    System.arraycopy(objects, 0, files, 0, objects.length);
    return files;
  }

  public D4wForumMediaClientBean[] getMedias() throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(MediaRelationObjectClientBean.CLASS_NAME);
    if (objects == null) {
      return null;
    }
    D4wForumMediaClientBean[] medias = new D4wForumMediaClientBean[objects.length];
    System.arraycopy(objects, 0, medias, 0, objects.length);
    return medias;
  }

  public D4wForumLinkClientBean[] getLinks() throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(LinkRelationObjectClientBean.CLASS_NAME);
    if (objects == null) {
      return null;
    }
    D4wForumLinkClientBean[] links = new D4wForumLinkClientBean[objects.length];
    System.arraycopy(objects, 0, links, 0, objects.length);
    return links;
  }
}
