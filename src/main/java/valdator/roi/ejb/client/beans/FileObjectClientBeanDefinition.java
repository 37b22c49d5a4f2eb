/*
 * Carries the attributes for creating or updating a file object, plus an input stream kept outside
 * the attribute store. FileObjectClientBean.setContent(definition) later passes that stream to
 * ContentUtils. The format and block-size setters write under the key names defined in
 * FileObjectClientBean.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.InputStream;
import java.io.Serializable;

public class FileObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  /**
   * Stays null until setContentStream is called; the stream is only held here, never read or
   * closed.
   */
  private InputStream contentStream = null;
  
  /**
   * Fixes the class name to FILEOBJECT; the second constructor takes the name from the caller.
   */
  public FileObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, FileObjectClientBean.CLASS_NAME);
  }

  public FileObjectClientBeanDefinition(SessionController sessionController,
                                        String className) throws Exception {
    super(sessionController, className);
  }

  public void setContentStream(InputStream is) throws Exception {
    contentStream = is;
  }

  public InputStream getContentStream() throws Exception {
    return contentStream;
  }

  public void setFormat(FormatObjectClientBean formatObject) throws Exception {
    setAttribute(FileObjectClientBean.FORMATOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(formatObject));
  }

  /**
   * Unlike FileObjectClientBean.getFormat, this returns null instead of dereferencing a missing
   * FORMATOBJECT attribute.
   */
  public FormatObjectClientBean getFormat() throws Exception {
    AttributeValue tmp_att = getAttribute(FileObjectClientBean.FORMATOBJECT_ATTRIBUTE);
    FormatObjectClientBean fob = null;
    if (tmp_att != null) {
      fob = (FormatObjectClientBean)tmp_att.getInternalObjectClientBean(sessionController);
    }
    return fob;
  }

  public void setBlockSize(long blockSize) throws Exception {
    setAttribute(FileObjectClientBean.BLOCKSIZE_ATTRIBUTE, AttributeValue.newAttributeValueObject(blockSize));
  }

  /**
   * Writes the same attribute as setFormat.
   */
  public void setFormatObject(FormatObjectClientBean value) throws Exception {
    setAttribute(FileObjectClientBean.FORMATOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
}
