/*
 * Definition counterpart of MailObjectClientBean, carrying the same mail attributes as setters
 * keyed by that class's constants. Each setter wraps its value with
 * AttributeValue.newAttributeValueObject and writes it through the inherited setAttribute. No
 * method here overrides setAttribute, so SEEN is stored like any other attribute instead of going
 * through the bean's access-counter handling.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

/**
 * Created by MailObjectClientBean.getNewDefinition with the one-argument constructor.
 */
public class MailObjectClientBeanDefinition extends FolderDocumentObjectClientBeanDefinition implements Serializable
{
	/**
	 * Defaults the class name to MailObjectClientBean.CLASS_NAME.
	 */
	public MailObjectClientBeanDefinition(SessionController sessionController) throws Exception {
		super(sessionController, MailObjectClientBean.CLASS_NAME);
	}
	
	/**
	 * Lets a definition be built for another class name while keeping all the mail setters below.
	 */
	public MailObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
		super(sessionController, className);
	}
  

  /**
   * Address fields take string arrays, matching the bean's getters that read them back with
   * getStringArrayObject.
   */
  public void setFromAddress(String[] value) throws Exception {
    setAttribute(MailObjectClientBean.FROMADDRESS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setToAddress(String[] value) throws Exception {
    setAttribute(MailObjectClientBean.TOADDRESS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setCcAddress(String[] value) throws Exception {
    setAttribute(MailObjectClientBean.CCADDRESS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setBccAddress(String[] value) throws Exception {
    setAttribute(MailObjectClientBean.BCCADDRESS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setSender(String[] value) throws Exception {
    setAttribute(MailObjectClientBean.SENDER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  /**
   * Subject is the value MailObjectClientBean.getDisplayName shows, with a TEXTKEY placeholder
   * when it is null or empty.
   */
  public void setSubject(String value) throws Exception {
    setAttribute(MailObjectClientBean.SUBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  /**
   * Date-valued setters store the Date as given through newAttributeValueObject.
   */
  public void setRFC822Date(Date value) throws Exception {
    setAttribute(MailObjectClientBean.RFC822DATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setReplayTo(String[] value) throws Exception {
    setAttribute(MailObjectClientBean.REPLAYTO_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setInReplayTo(String value) throws Exception {
    setAttribute(MailObjectClientBean.INREPLAYTO_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setMessageId(String value) throws Exception {
    setAttribute(MailObjectClientBean.MESSAGEID_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  /**
   * Integer-valued setters are read back on the bean with getInteger.
   */
  public void setRFC822Size(int value) throws Exception {
    setAttribute(MailObjectClientBean.RFC822SIZE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setRFC822Header(String[] value) throws Exception {
    setAttribute(MailObjectClientBean.RFC822HEADER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setContentType(String value) throws Exception {
    setAttribute(MailObjectClientBean.CONTENTTYPE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  /**
   * Object-valued attributes are read back on the bean with getGlobalObjectClientBean, which needs
   * the session.
   */
  public void setContentTypeParameters(GlobalObjectClientBean value) throws Exception {
    setAttribute(MailObjectClientBean.CONTENTTYPEPARAMETERS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setMessageuId(int value) throws Exception {
    setAttribute(MailObjectClientBean.MESSAGEUID_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setRecent(boolean value) throws Exception {
    setAttribute(MailObjectClientBean.RECENT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  /**
   * Stored as a plain attribute through the inherited setAttribute; access counters of the mail
   * bodies are not touched here.
   */
  public void setSeen(boolean value) throws Exception {
    setAttribute(MailObjectClientBean.SEEN_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setFlagged(boolean value) throws Exception {
    setAttribute(MailObjectClientBean.FLAGGED_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setAnswered(boolean value) throws Exception {
    setAttribute(MailObjectClientBean.ANSWERED_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setDraft(boolean value) throws Exception {
    setAttribute(MailObjectClientBean.DRAFT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setMessageLock(boolean value) throws Exception {
    setAttribute(MailObjectClientBean.MESSAGELOCK_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setByteCount(int value) throws Exception {
    setAttribute(MailObjectClientBean.BYTECOUNT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setLineCount(int value) throws Exception {
    setAttribute(MailObjectClientBean.LINECOUNT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setContentTransferEncoding(String value) throws Exception {
    setAttribute(MailObjectClientBean.CONTENTTRANSFERENCODING_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setMessageObject(GlobalObjectClientBean value) throws Exception {
    setAttribute(MailObjectClientBean.MESSAGEOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  /**
   * Expected values are the MAILSTATUS_ constants of MailObjectClientBean, such as "inbox" or
   * "drafts".
   */
  public void setMailStatus(String value) throws Exception {
    setAttribute(MailObjectClientBean.MAILSTATUS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setReadByOwner(boolean value) throws Exception {
    setAttribute(MailObjectClientBean.READBYOWNER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  /**
   * Paired with setOrgLastmodifyDate below; both write Date values under the ORG date keys.
   */
  public void setOrgCreateDate(Date value) throws Exception {
    setAttribute(MailObjectClientBean.ORGCREATEDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  

  public void setOrgLastmodifyDate(Date value) throws Exception {
    setAttribute(MailObjectClientBean.ORGLASTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
  
}
