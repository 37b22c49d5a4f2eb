/*
 * Gives typed access to six attributes of a note (user name, subject, text, two dates and
 * priority) and collects the beans linked to it through three relation classes: files, media and
 * links. Each setter wraps its value in an AttributeValue, and each getter unwraps the stored
 * value as a String or a Date. The three relation getters convert the raw related objects to typed
 * arrays. getXml starts with the inherited XML, adds one wrapper section per relation kind and
 * ends with the closing tag. NoteObjectClientBeanDefinition writes the same attribute keys.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class NoteObjectClientBean extends FileObjectClientBean implements Serializable {

  /**
   * Class name that NoteObjectClientBeanDefinition's one-argument constructor passes to its
   * superclass.
   */
  public static String CLASS_NAME = "NOTEOBJECT";

  /**
   * Attribute keys, shared with NoteObjectClientBeanDefinition so that the bean and its definition
   * address the same stored attributes.
   */
  public static final String USERNAME_ATTRIBUTE = "USERNAME";

  public static final String SUBJECT_ATTRIBUTE = "SUBJECT";

  public static final String TEXT_ATTRIBUTE = "TEXT";

  public static final String DATEFROM_ATTRIBUTE = "DATEFROM";

  public static final String DATETO_ATTRIBUTE = "DATETO";

  public static final String PRIORITAET_ATTRIBUTE = "PRIORITAET";

  /**
   * Builds a fresh definition bound to the given session controller, carrying this class's
   * CLASS_NAME.
   */
  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(
      final SessionController sessionController) throws Exception {
    return new NoteObjectClientBeanDefinition(sessionController);
  }

  /**
   * All six setters wrap the raw value with AttributeValue.newAttributeValueObject before storing
   * it under the matching key.
   */
  public void setUserName(final String value) throws Exception {
    setAttribute(USERNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setSubject(final String value) throws Exception {
    setAttribute(SUBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setText(final String value) throws Exception {
    setAttribute(TEXT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDatefrom(final Date value) throws Exception {
    setAttribute(DATEFROM_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDateto(final Date value) throws Exception {
    setAttribute(DATETO_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setPrioritaet(final String value) throws Exception {
    setAttribute(PRIORITAET_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * The getters unwrap with getString, except the two date getters, which use getDate.
   */
  public String getUserName() throws Exception {
    return getAttribute(USERNAME_ATTRIBUTE).getString();
  }

  public String getSubject() throws Exception {
    return getAttribute(SUBJECT_ATTRIBUTE).getString();
  }

  public String getText() throws Exception {
    return getAttribute(TEXT_ATTRIBUTE).getString();
  }

  public Date getDatefrom() throws Exception {
    return getAttribute(DATEFROM_ATTRIBUTE).getDate();
  }

  public Date getDateto() throws Exception {
    return getAttribute(DATETO_ATTRIBUTE).getDate();
  }

  public String getPrioritaet() throws Exception {
    return getAttribute(PRIORITAET_ATTRIBUTE).getString();
  }

  /**
   * Reads the rightward relation objects of the file relation class and converts them to a
   * NoteFileObjectClientBean array, matching on the element class name. Any Exception goes to
   * ExceptionUtils.handleException; if that returns, the result is null, and getXml then writes an
   * empty FILES section.
   */
  public NoteFileObjectClientBean[] getFiles() throws Exception {
    try {
      final JavaUtil ju = new JavaUtil();
      // The Class object is resolved only on the first call and kept in the static field; later
      // calls reuse it.
      return (NoteFileObjectClientBean[]) ju.convertArray(
          getRightwardRelationObjects(FileRelationObjectClientBean.CLASS_NAME),
          (noteFileObjectClientBeanClass != null ? noteFileObjectClientBeanClass
                  : (noteFileObjectClientBeanClass =
                      classForName("valdator.roi.ejb.client.beans.NoteFileObjectClientBean")))
              .getName());
    } catch (final Exception e) {
      ExceptionUtils.handleException(e);
      return null;
    }
  }

  /**
   * Null until getFiles first resolves it; shared by all instances.
   */
  static Class noteFileObjectClientBeanClass;

  /**
   * Works like getFiles, but over media relations, converting to NoteMediaObjectClientBean.
   */
  public NoteMediaObjectClientBean[] getMedias() throws Exception {
    try {
      final JavaUtil ju = new JavaUtil();
      return (NoteMediaObjectClientBean[]) ju.convertArray(
          getRightwardRelationObjects(MediaRelationObjectClientBean.CLASS_NAME),
          (noteMediaObjectClientBeanClass != null ? noteMediaObjectClientBeanClass
                  : (noteMediaObjectClientBeanClass =
                      classForName("valdator.roi.ejb.client.beans.NoteMediaObjectClientBean")))
              .getName());
    } catch (final Exception e) {
      ExceptionUtils.handleException(e);
      return null;
    }
  }

  /**
   * Null until getMedias first resolves it.
   */
  static Class noteMediaObjectClientBeanClass;

  /**
   * Works like getFiles, but over link relations, converting to NoteLinkObjectClientBean.
   */
  public NoteLinkObjectClientBean[] getLinks() throws Exception {
    try {
      final JavaUtil ju = new JavaUtil();
      return (NoteLinkObjectClientBean[]) ju.convertArray(
          getRightwardRelationObjects(LinkRelationObjectClientBean.CLASS_NAME),
          (noteLinkObjectClientBeanClass != null ? noteLinkObjectClientBeanClass
                  : (noteLinkObjectClientBeanClass =
                      classForName("valdator.roi.ejb.client.beans.NoteLinkObjectClientBean")))
              .getName());
    } catch (final Exception e) {
      ExceptionUtils.handleException(e);
      return null;
    }
  }

  /**
   * Null until getLinks first resolves it.
   */
  static Class noteLinkObjectClientBeanClass;

  /**
   * Output order is: inherited XML, then the FILES, MEDIAS and LINKS sections, then the end tag.
   * When globalObjectOnly is set, the three sections are skipped entirely. A note with no files
   * still yields "<FILES>\n</FILES>\n", because the wrapper tags are written whether or not the
   * array is empty.
   */
  @Override
  public String getXml() throws Exception {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.getXml(false));
    // Each related bean's own getXml output is nested inside its section.
    if (!globalObjectOnly) {
      final NoteFileObjectClientBean[] nfocb = getFiles();
      sb.append("<FILES>\n");
      // A null array from a handled failure gives an empty section instead of an exception.
      if (nfocb != null) {
        final int len = nfocb.length;
        for (int i = 0; i < len; i++) {
          sb.append(nfocb[i].getXml());
        }
      }
      sb.append("</FILES>\n");
      final NoteMediaObjectClientBean[] nmocb = getMedias();
      sb.append("<MEDIAS>\n");
      if (nmocb != null) {
        final int len = nmocb.length;
        for (int i = 0; i < len; i++) {
          sb.append(nmocb[i].getXml());
        }
      }
      sb.append("</MEDIAS>\n");
      final NoteLinkObjectClientBean[] nlocb = getLinks();
      sb.append("<LINKS>\n");
      if (nlocb != null) {
        final int len = nlocb.length;
        for (int i = 0; i < len; i++) {
          sb.append(nlocb[i].getXml());
        }
      }
      sb.append("</LINKS>\n");
    }
    // The end tag is appended last so that the related sections sit inside this object's element.
    sb.append(getXMLEndTag(this.sessionController));
    return sb.toString();
  }

  /**
   * Get the Class for a given class name.
   *
   * @param className String
   * @return Class
   */
  static Class classForName(final String className) {
    try {
      return Class.forName(className);
    } catch (final ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
