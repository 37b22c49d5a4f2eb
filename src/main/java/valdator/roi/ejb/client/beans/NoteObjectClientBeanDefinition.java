/*
 * Sets note attributes through a definition: the one-argument constructor fixes the class name to
 * NoteObjectClientBean.CLASS_NAME, while the two-argument constructor takes the name from its
 * caller. The setters write the same attribute keys as NoteObjectClientBean, each value wrapped as
 * an AttributeValue.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class NoteObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements
    Serializable {

  public NoteObjectClientBeanDefinition(final SessionController sessionController) throws Exception {
    super(sessionController, NoteObjectClientBean.CLASS_NAME);
  }

  /**
   * Lets a caller give a class name other than the note's own.
   */
  public NoteObjectClientBeanDefinition(final SessionController sessionController,
      final String className) throws Exception {
    super(sessionController, className);
  }

  /**
   * These setters mirror the bean's and reuse its constants. The date setters store Date values;
   * the others store strings.
   */
  public void setUserName(final String value) throws Exception {
    setAttribute(NoteObjectClientBean.USERNAME_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(value));
  }

  public void setSubject(final String value) throws Exception {
    setAttribute(NoteObjectClientBean.SUBJECT_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(value));
  }

  public void setText(final String value) throws Exception {
    setAttribute(NoteObjectClientBean.TEXT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDatefrom(final Date value) throws Exception {
    setAttribute(NoteObjectClientBean.DATEFROM_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(value));
  }

  public void setDateto(final Date value) throws Exception {
    setAttribute(NoteObjectClientBean.DATETO_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(value));
  }

  public void setPrioritaet(final String value) throws Exception {
    setAttribute(NoteObjectClientBean.PRIORITAET_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(value));
  }
}
