/*
 * Client-side mail object stored as a folder document, exposing header and flag attributes as
 * typed accessors over the inherited attribute store. SEEN is handled apart: for mails without the
 * private ACL it is not stored but derived from the login user's access counters on the mail
 * bodies, and cached per bean until SEEN is set again. Bodies and attachments come from allocation
 * relations and are nested into the XML output. Content is taken from a single related .MSG object
 * when the name ends in .MSG and RFC mode is off. Otherwise it comes from this bean, and RFC822
 * content is generated through SendMail when its stored size is zero.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.agents.mail.SendMail;
import valdator.roi.ejb.common.AccessCounterUtils;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueBoolean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ContentUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * The attribute-name constants below are the keys handed to the inherited setAttribute and
 * getAttribute by every accessor in this class and in its definition class.
 */
public class MailObjectClientBean extends FolderDocumentObjectClientBean implements Serializable
{
	/**
	 * When true, initContentUtils skips any related .MSG object and serves this bean's own
	 * content; change it through setRFCMode so the cached ContentUtils is dropped as well.
	 */
	private boolean rfcMode = false;
	/**
	 * Passed by MailObjectClientBeanDefinition's one-argument constructor as the class name of the
	 * definition.
	 */
	public static String CLASS_NAME = "MAILOBJECT";

	public final static String	FROMADDRESS_ATTRIBUTE	= "FROMADDRESS";
	public final static String	TOADDRESS_ATTRIBUTE	= "TOADDRESS";
	public final static String	CCADDRESS_ATTRIBUTE	= "CCADDRESS";
	public final static String	BCCADDRESS_ATTRIBUTE	= "BCCADDRESS";
	public final static String	SENDER_ATTRIBUTE	= "SENDER";
	public final static String	SUBJECT_ATTRIBUTE	= "SUBJECT";
	public final static String	RFC822DATE_ATTRIBUTE	= "RFC822DATE";
	public final static String	REPLAYTO_ATTRIBUTE	= "REPLAYTO";
	public final static String	INREPLAYTO_ATTRIBUTE	= "INREPLAYTO";
	public final static String	MESSAGEID_ATTRIBUTE	= "MESSAGEID";
	public final static String	RFC822SIZE_ATTRIBUTE	= "RFC822SIZE";
	public final static String	RFC822HEADER_ATTRIBUTE	= "RFC822HEADER";
	public final static String	CONTENTTYPE_ATTRIBUTE	= "CONTENTTYPE";
	public final static String	CONTENTTYPEPARAMETERS_ATTRIBUTE	= "CONTENTTYPEPARAMETERS";
	public final static String	MESSAGEUID_ATTRIBUTE	= "MESSAGEUID";
	public final static String	RECENT_ATTRIBUTE	= "RECENT";
	public final static String	SEEN_ATTRIBUTE	= "SEEN";
	public final static String	FLAGGED_ATTRIBUTE	= "FLAGGED";
	public final static String	ANSWERED_ATTRIBUTE	= "ANSWERED";
	public final static String	DRAFT_ATTRIBUTE	= "DRAFT";
	public final static String	MESSAGELOCK_ATTRIBUTE	= "MESSAGELOCK";
	public final static String	BYTECOUNT_ATTRIBUTE	= "BYTECOUNT";
	public final static String	LINECOUNT_ATTRIBUTE	= "LINECOUNT";
	public final static String	CONTENTTRANSFERENCODING_ATTRIBUTE	= "CONTENTTRANSFERENCODING";
	public final static String	MESSAGEOBJECT_ATTRIBUTE	= "MESSAGEOBJECT";
	public final static String	MAILSTATUS_ATTRIBUTE	= "MAILSTATUS";
	public final static String	READBYOWNER_ATTRIBUTE	= "READBYOWNER";
	public final static String	ORGCREATEDATE_ATTRIBUTE	= "ORGCREATEDATE";
	public final static String	ORGLASTMODIFYDATE_ATTRIBUTE	= "ORGLASTMODIFYDATE";
	/**
	 * Values written under MAILSTATUS_ATTRIBUTE through setMailStatus.
	 */
	public final static String	MAILSTATUS_INBOX	= "inbox";
	public final static String	MAILSTATUS_OUTBOX	= "outbox";
	public final static String	MAILSTATUS_SENTBOX	= "sentbox";
	public final static String	MAILSTATUS_DRAFTS	= "drafts";
	public final static String	MAILSTATUS_ERROR	= "error";

	/**
	 * Cache for getSeen on non-private mails. Once loaded, the access counters are not queried
	 * again until SEEN is set on this bean.
	 */
	private boolean	seenHasBeenLoaded	= false;
	/**
	 * Last result of getSeen; for non-private mails it is reused only while seenHasBeenLoaded is
	 * true.
	 */
	private boolean	seen	= false;

		/**
		 * For SEEN on a non-private mail nothing is stored: every body gets a read event when the
		 * value is true, or loses the login user's access counter when false. All other
		 * attributes, and SEEN on private mails, go to the parent. The cast expects a boolean
		 * value, so another AttributeValue type for SEEN throws ClassCastException.
		 */
		public void setAttribute(String attribute, AttributeValue av) throws Exception
		{
			if (attribute.equalsIgnoreCase(SEEN_ATTRIBUTE) && !hasPrivateAcl())
			{
				GlobalObjectClientBean[] mbd = getMailBodies();
				boolean setSeen = ((AttributeValueBoolean)av).getBoolean();
				// Reset before touching the counters so the next getSeen recomputes from them;
				// this happens even when there are no bodies.
				seenHasBeenLoaded = false;
				// Null means no bodies, including when getMailObjects swallowed a conversion
				// failure, so the flag is then recorded nowhere.
				if(mbd != null)
				{
					int len = mbd.length;
					for(int i = 0; i < len; i++)
					{
						if(setSeen)
						{
							AccessCounterUtils acsu = new AccessCounterUtils(sessionController);
							// Each body must implement ContentInterface, or this cast throws.
							acsu.sendReadEvent((ContentInterface) mbd[i]);
						}
						else
						{
							AccessCounterUtils acsu = new AccessCounterUtils(sessionController);
			    			// Only the current login user's counter for this body is removed;
			    			// other users' read state is untouched.
			    			acsu.deleteAccessCounterForUser(mbd[i].getId(), sessionController.getLoginUser().getId());
						}
					}
				}
			}
			else
			{
				super.setAttribute(attribute, av);
			}
		}

/**
 * Definitions created here are bound to the given session, not to this bean's own
 * sessionController.
 */
public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception{
    return new MailObjectClientBeanDefinition(sessionController);
  }

    



   

  /**
   * Every setter wraps its value with AttributeValue.newAttributeValueObject and calls this
   * class's setAttribute, so setSeen reaches the access-counter path above.
   */
  public void setFromAddress(String[] value) throws Exception {
    setAttribute(FROMADDRESS_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setToAddress(String[] value) throws Exception {
    setAttribute(TOADDRESS_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setCcAddress(String[] value) throws Exception {
    setAttribute(CCADDRESS_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setBccAddress(String[] value) throws Exception {
    setAttribute(BCCADDRESS_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setSender(String[] value) throws Exception {
    setAttribute(SENDER_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setSubject(String value) throws Exception {
    setAttribute(SUBJECT_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setRFC822Date(Date value) throws Exception {
    setAttribute(RFC822DATE_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setReplayTo(String[] value) throws Exception {
    setAttribute(REPLAYTO_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setInReplayTo(String value) throws Exception {
    setAttribute(INREPLAYTO_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setMessageId(String value) throws Exception {
    setAttribute(MESSAGEID_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setRFC822Size(int value) throws Exception {
    setAttribute(RFC822SIZE_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setRFC822Header(String[] value) throws Exception {
    setAttribute(RFC822HEADER_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setContentType(String value) throws Exception {
    setAttribute(CONTENTTYPE_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setContentTypeParameters(GlobalObjectClientBean value) throws Exception {
    setAttribute(CONTENTTYPEPARAMETERS_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setMessageuId(int value) throws Exception {
    setAttribute(MESSAGEUID_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setRecent(boolean value) throws Exception {
    setAttribute(RECENT_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  /**
   * On a non-private mail this changes access counters of all bodies for the login user instead of
   * storing a SEEN attribute.
   */
  public void setSeen(boolean value) throws Exception {
    setAttribute(SEEN_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setFlagged(boolean value) throws Exception {
    setAttribute(FLAGGED_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setAnswered(boolean value) throws Exception {
    setAttribute(ANSWERED_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setDraft(boolean value) throws Exception {
    setAttribute(DRAFT_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setMessageLock(boolean value) throws Exception {
    setAttribute(MESSAGELOCK_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setByteCount(int value) throws Exception {
    setAttribute(BYTECOUNT_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setLineCount(int value) throws Exception {
    setAttribute(LINECOUNT_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setContentTransferEncoding(String value) throws Exception {
    setAttribute(CONTENTTRANSFERENCODING_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setMessageObject(GlobalObjectClientBean value) throws Exception {
    setAttribute(MESSAGEOBJECT_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setMailStatus(String value) throws Exception {
    setAttribute(MAILSTATUS_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setReadByOwner(boolean value) throws Exception {
    setAttribute(READBYOWNER_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setOrgCreateDate(Date value) throws Exception {
    setAttribute(ORGCREATEDATE_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   

  public void setOrgLastmodifyDate(Date value) throws Exception {
    setAttribute(ORGLASTMODIFYDATE_ATTRIBUTE , AttributeValue.newAttributeValueObject(value));
  }
   



  /**
   * String-array and object-valued getters need sessionController to resolve the stored value;
   * scalar getters read it directly.
   */
  public String[] getFromAddress() throws Exception {
    return getAttribute(FROMADDRESS_ATTRIBUTE).getStringArrayObject(sessionController);
  }  

  public String[] getToAddress() throws Exception {
    return getAttribute(TOADDRESS_ATTRIBUTE).getStringArrayObject(sessionController);
  }  

  public String[] getCcAddress() throws Exception {
    return getAttribute(CCADDRESS_ATTRIBUTE).getStringArrayObject(sessionController);
  }  

  public String[] getBccAddress() throws Exception {
    return getAttribute(BCCADDRESS_ATTRIBUTE).getStringArrayObject(sessionController);
  }  

  public String[] getSender() throws Exception {
    return getAttribute(SENDER_ATTRIBUTE).getStringArrayObject(sessionController);
  }  

  public String getSubject() throws Exception {
    return getAttribute(SUBJECT_ATTRIBUTE).getString();
  }  

  public Date getRFC822Date() throws Exception {
    return getAttribute(RFC822DATE_ATTRIBUTE).getDate();
  }  

  public String[] getReplayTo() throws Exception {
    return getAttribute(REPLAYTO_ATTRIBUTE).getStringArrayObject(sessionController);
  }  

  public String getInReplayTo() throws Exception {
    return getAttribute(INREPLAYTO_ATTRIBUTE).getString();
  }  

  public String getMessageId() throws Exception {
    return getAttribute(MESSAGEID_ATTRIBUTE).getString();
  }  

  public int getRFC822Size() throws Exception {
    return getAttribute(RFC822SIZE_ATTRIBUTE).getInteger();
  }  

  public String[] getRFC822Header() throws Exception {
    return getAttribute(RFC822HEADER_ATTRIBUTE).getStringArrayObject(sessionController);
  }  

  public String getContentType() throws Exception {
    return getAttribute(CONTENTTYPE_ATTRIBUTE).getString();
  }  

  public GlobalObjectClientBean getContentTypeParameters() throws Exception {
    return getAttribute(CONTENTTYPEPARAMETERS_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
  }  

  public int getMessageuId() throws Exception {
    return getAttribute(MESSAGEUID_ATTRIBUTE).getInteger();
  }  

  public boolean getRecent() throws Exception {
    return getAttribute(RECENT_ATTRIBUTE).getBoolean();
  }  

  /**
   * Private mails read the SEEN attribute on every call. Other mails compute it once from the best
   * body's access counter and then return the cached value until SEEN is set again.
   */
  public boolean getSeen() throws Exception {
	  // The ACL is checked on each call, so a mail that becomes private switches to reading the
	  // stored attribute at once.
	  if(hasPrivateAcl())
	  {
		  seen = getAttribute(SEEN_ATTRIBUTE).getBoolean();
	  }
	  else if(!seenHasBeenLoaded)
	  {
		  // Once set, later calls return the cached seen until setAttribute for SEEN clears the
		  // flag.
		  seenHasBeenLoaded = true;
		  seen = hasUserRead();
	  }
	  return seen;
  }  

  public boolean getFlagged() throws Exception {
    return getAttribute(FLAGGED_ATTRIBUTE).getBoolean();
  }  

  public boolean getAnswered() throws Exception {
    return getAttribute(ANSWERED_ATTRIBUTE).getBoolean();
  }  

  public boolean getDraft() throws Exception {
    return getAttribute(DRAFT_ATTRIBUTE).getBoolean();
  }  

  public boolean getMessageLock() throws Exception {
    return getAttribute(MESSAGELOCK_ATTRIBUTE).getBoolean();
  }  

  public int getByteCount() throws Exception {
    return getAttribute(BYTECOUNT_ATTRIBUTE).getInteger();
  }  

  public int getLineCount() throws Exception {
    return getAttribute(LINECOUNT_ATTRIBUTE).getInteger();
  }  

  public String getContentTransferEncoding() throws Exception {
    return getAttribute(CONTENTTRANSFERENCODING_ATTRIBUTE).getString();
  }  

  public GlobalObjectClientBean getMessageObject() throws Exception {
    return getAttribute(MESSAGEOBJECT_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
  }  

  public String getMailStatus() throws Exception {
    return getAttribute(MAILSTATUS_ATTRIBUTE).getString();
  }  

  public boolean getReadByOwner() throws Exception {
    return getAttribute(READBYOWNER_ATTRIBUTE).getBoolean();
  }  

  public Date getOrgCreateDate() throws Exception {
    return getAttribute(ORGCREATEDATE_ATTRIBUTE).getDate();
  }  

  public Date getOrgLastmodifyDate() throws Exception {
    return getAttribute(ORGLASTMODIFYDATE_ATTRIBUTE).getDate();
  }  

public GlobalObjectClientBean[] getMailBodies() throws Exception
{
	return getMailObjects(MailBodyRelationObjectClientBean.CLASS_NAME);
}

	/**
	 * Walks the bodies in order and returns the first whose format MIME type is text/html,
	 * ignoring case; without one it returns the last body, and null when there are none. Example:
	 * bodies [text/plain, text/html, text/plain] give the second; [text/plain, text/plain] give
	 * the second as the last. Each body must be a MailDocumentObjectClientBean or the cast throws.
	 */
	public GlobalObjectClientBean getBestBodyPart() throws Exception
	{
		GlobalObjectClientBean[] bodies = getMailBodies();
		MailDocumentObjectClientBean body = null;
		if(bodies != null)
		{
			int len = bodies.length;
			for(int i = 0; i < len; i++)
			{
				MailDocumentObjectClientBean mailBody = (MailDocumentObjectClientBean)bodies[i];
				body = mailBody;
				if(mailBody.getFormat().getMimeType().equalsIgnoreCase("text/html")) return body;
			}
			return body;
		}
		return body;
	}
public GlobalObjectClientBean[] getMailAttachments() throws Exception
{
	return getMailObjects(MailAttachmentsRelationObjectClientBean.CLASS_NAME);
}

/**
 * True whenever getRightwardRelations returns non-null; the attachment objects themselves are not
 * loaded or converted.
 */
public boolean hasAttachments() throws Exception
{

	return getRightwardRelations(MailAttachmentsRelationObjectClientBean.CLASS_NAME) != null;

}

/**
 * Converts the allocations of the given relation type into a GlobalObjectClientBean array through
 * JavaUtil.convertArray; any exception is swallowed and yields null, which every caller here
 * treats as "no objects".
 */
private GlobalObjectClientBean[] getMailObjects(String allocationType) throws Exception
{
	GlobalObjectClientBean[] mdoArr = null;
	JavaUtil ju = new JavaUtil();
    try{
        mdoArr = (GlobalObjectClientBean[])ju.convertArray(getAllocationFromType(allocationType), GlobalObjectClientBean.class.getName());
    }catch (Exception e){
    }
    
    return mdoArr;
}

/**
 * The parent part is written by super.getXml(false) and the end tag by getXMLEndTag at the end, so
 * the nested sections land inside the mail element.
 */
public String getXml() throws Exception{
    StringBuffer sb = new StringBuffer();
    sb.append(super.getXml(false));
    
    // Unless globalObjectOnly is set, MAILBODIES and MAILATTACHMENTS are both written, as empty
    // elements when there are no objects.
    if (!globalObjectOnly){
      GlobalObjectClientBean[] mbd = getMailBodies();
      sb.append("<MAILBODIES>\n");
      if(mbd != null)
      {
			int len = mbd.length;
			for(int i = 0; i < len; i++)
			{
				sb.append(mbd[i].getXml());
			}
      }
      sb.append("</MAILBODIES>\n");

      mbd = getMailAttachments();
      sb.append("<MAILATTACHMENTS>\n");
      if(mbd != null)
      {
			int len = mbd.length;
			for(int i = 0; i < len; i++)
			{
				sb.append(mbd[i].getXml());
			}
      }
      sb.append("</MAILATTACHMENTS>\n");
    }
    sb.append(getXMLEndTag(sessionController));
    
    return sb.toString();
 }

	public String getDisplayName() throws Exception
	{
		String displayName = getSubject();
		// A null or empty subject is replaced by a TEXTKEY string so the display name is never
		// empty.
		if(displayName == null || displayName.length() == 0) displayName = "TEXTKEY:valdator.roiwebui.mailobject.NoSubject";
		return displayName;
	}

	/**
	 * Checks the best body part's access counter for the login user; a mail with no body counts as
	 * read.
	 */
	public boolean hasUserRead() throws Exception
	{
		AccessCounterUtils acu = new AccessCounterUtils(sessionController);
		ContentInterface contentInterface = (ContentInterface) getBestBodyPart();
		if(contentInterface != null) return acu.hasUserContentRead(contentInterface, sessionController.getLoginUser());
			else return true;
	}	


  /**
   * Builds contentUtils lazily: for a name ending in .MSG in any case, with RFC mode off and
   * exactly one related msg object, content is read from that object; otherwise from this bean.
   */
  public void initContentUtils() throws Exception{

    if ( contentUtils == null ){
      if ( getName().toUpperCase().endsWith(".MSG") && !rfcMode ){
         ContentInterface msgObject = getMsgObject();
         if ( msgObject != null ){
             contentUtils = new ContentUtils(sessionController, msgObject);
         }
      }
      if ( contentUtils == null )
         contentUtils = new ContentUtils(sessionController, this);
    }
  }
    
  
/**
 * Clearing contentUtils makes the next initContentUtils rebuild it under the new mode.
 */
public void setRFCMode(boolean mode)
{
	contentUtils = null;
	rfcMode = mode;
}


public InputStream getRFC822Stream() throws java.lang.Exception
{
    InputStream is = null;

	// Called for its side effect: when the stored content is empty, getContentSize generates the
	// RFC822 content before the stream is opened.
	getContentSize();
	// A fresh ContentUtils on this bean is used instead of the cached one, so the stream is this
	// bean's own content whatever the RFC mode or .MSG object.
	ContentUtils myContentUtils = new ContentUtils(sessionController, this);
	is = myContentUtils.getContentStreamNoRead();

    return is;
}
/**
 * Starts from -1 as "not found". For a .MSG name with exactly one related msg object, that
 * object's size is returned. Otherwise this bean's own size is used, and a size of 0 first
 * triggers SendMail.generateRFC822 and then a re-read. Example: "Note.msg" with no msg relation
 * and empty content generates RFC822 content and returns its new size.
 */
public long getContentSize() throws java.lang.Exception
{
	long myContentSize = -1;
	if ( getName().toUpperCase().endsWith(".MSG") ){
		ContentInterface msgObject = getMsgObject();
		if ( msgObject != null ){
			myContentSize = msgObject.getContentSize();
		}
	}
	if (myContentSize == -1)
	{
		myContentSize = super.getContentSize();
		if(myContentSize == 0)
		{
			SendMail sendMail = new SendMail(sessionController);
			sendMail.generateRFC822(this);
		}
		// Re-read on both paths, so the returned size reflects any content just generated.
		myContentSize = super.getContentSize();
	}
	return myContentSize;
}
/**
 * Returns the related msg object only when there is exactly one; none or several give null, and
 * callers then fall back to this bean's own content.
 */
private ContentInterface getMsgObject() throws Exception
{
    GlobalObjectClientBean[] msgObjects = getRightwardRelationObjects(MailMsgRelationObjectClientBean.CLASS_NAME);

   	if ( msgObjects != null && msgObjects.length == 1 )
		return (ContentInterface)msgObjects[0];
	else
		return null;
}
/**
 * A missing ACL attribute counts as not private; otherwise its long value is compared with
 * SystemAclObjectClientBean.ACL_PRIVATE.
 */
private boolean hasPrivateAcl() throws Exception
{
	AttributeValue aclValue = getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE);
	if(aclValue != null && aclValue.getLong() == SystemAclObjectClientBean.ACL_PRIVATE) return true;
	return false;
}

}
