/*
 * Client-side bean for a stored file object whose content is handled apart from its plain
 * attributes. Most content operations (opening, block buffers, transfers, truncation, random
 * access, output streams) call initContentUtils first and then hand off to one lazily created
 * ContentUtils bound to this bean and its session controller. The attribute accessors read and
 * write CONTENTSIZE, FORMATOBJECT, BLOCKSIZE and LASTCONTENTMODIFYDATE through the inherited
 * attribute store. setContentSize instead sends a fresh definition through update. Access-count
 * queries build a new AccessCounterUtils on each call. Content can be copied to another content
 * holder, and a history restore rewrites the content before the superclass restores the rest.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AccessCounterUtils;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ContentTransferBean;
import valdator.roi.ejb.common.ContentUtils;
import valdator.roi.ejb.common.DbRandomAccessFile;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

public class FileObjectClientBean extends GlobalObjectClientBean implements Serializable, ContentInterface {

  // == public members =========================================================
  public static String CLASS_NAME = "FILEOBJECT";
  /**
   * Key strings for the inherited attribute store; getContent reads the CONTENT entry as a long.
   */
  public static String CONTENT_ATTRIBUTE = "CONTENT";
  /**
   * CONTENTSIZE is read with getAttribute but written only through setContentSize, which goes
   * through update rather than setAttribute.
   */
  public static String CONTENTSIZE_ATTRIBUTE = "CONTENTSIZE";
  public static String FORMATOBJECT_ATTRIBUTE = "FORMATOBJECT";
  public static String BLOCKSIZE_ATTRIBUTE = "BLOCKSIZE";
  public static String LASTCONTENTMODIFYDATE_ATTRIBUTE = "LASTCONTENTMODIFYDATE";

  // == private members ========================================================
  private long contentsize = -1;
  /**
   * Shared by every delegating content method; it stays null until initContentUtils runs and is
   * then reused, so open, transfer and close calls all reach the same ContentUtils instance.
   */
  protected ContentUtils contentUtils = null;
  /**
   * Set only by setSystemOptions and read only by setContentSize; null means no system options are
   * added to the definition.
   */
  private Hashtable systemOptions = null;

  // == public methods =========================================================

  /**
   * Liefert eine neue Definitionsklasse für den Aufruf von create
   * oder update zurueck.
   */
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    // setContentSize and restoreHistoryObject cast this result to
    // GlobalObjectClientBeanDefinition, which FileObjectClientBeanDefinition extends.
    return new FileObjectClientBeanDefinition(sessionController);
  }

  // TODO: documentation!!!
  public void closeForRead() throws Exception {
    // Every delegating method calls initContentUtils first, so any of them may be the first
    // content call on a new bean.
    initContentUtils();
    contentUtils.closeForRead();
  }

  // TODO: documentation!!!
  public void clearCache() throws Exception {
    initContentUtils();
    contentUtils.clearCache();
  }

  // TODO: documentation!!!
  public void closeTransfer() throws Exception {
    initContentUtils();
    contentUtils.closeTransfer();
  }

  // TODO: documentation!!!
  public ContentTransferBean getBuffer(long blockNumber, long contentSize) throws Exception {
    // Asks for an unbuffered block: getBuffer(3, size) runs as getBuffer(3, size, false).
    return getBuffer(blockNumber, contentSize, false);
  }

  // TODO: documentation!!!
  public ContentTransferBean getBuffer(long blockNumber, long contentSize, boolean bufferd) throws Exception {
    initContentUtils();
    return contentUtils.getBuffer(blockNumber, contentSize, bufferd);
  }

  // TODO: documentation!!!
  public void openForRead() throws Exception {
    initContentUtils();
    contentUtils.openForRead();
  }
  
  // TODO: documentation!!!
  public void openTransfer() throws Exception {
    initContentUtils();
    contentUtils.openTransfer();
  }

  // TODO: documentation!!!
  public void transferContent(ContentTransferBean ctb, long blockNumber) throws Exception {
    initContentUtils();
    contentUtils.transferContent(ctb, blockNumber);
  }

  // TODO: documentation!!!
  public void transferContentUpdate(ContentTransferBean ctb, long blockNumber, boolean makeHistory) throws Exception {
    initContentUtils();
    contentUtils.transferContentUpdate(ctb, blockNumber, makeHistory);
  }

  /**
   * The first call builds ContentUtils from the current sessionController and this bean. Later
   * calls keep that instance, even if sessionController has changed since.
   */
  public void initContentUtils() throws Exception {
    if (contentUtils == null)
      contentUtils = new ContentUtils(sessionController, this);
  }

  // --fileobject---------------------------
  // TODO: documentation!!!
  public Long getContent() throws Exception {
	  // Boxes the long stored under CONTENT into a Long.
	  return new Long(getAttribute(CONTENT_ATTRIBUTE).getLong());
  }

  // TODO: documentation - auch aus Content Interface!!!
  public void setContentSize(long value) throws Exception {
    // The size goes into a new definition that is handed to update, not into this bean's own
    // attributes; stored system options are copied into that definition first.
    GlobalObjectClientBeanDefinition def =
        (GlobalObjectClientBeanDefinition)getNewDefinition(sessionController);
    // TODO: SystemOptions mit in die Parameter-Uebernahme einbauen
    // Dann kann die Methode hier entfallen.
    if (systemOptions != null)
      def.setAllSystemOption(systemOptions);
    // The primitive long is wrapped as an AttributeValue before it is stored in the definition.
    def.setAttribute(CONTENTSIZE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    update(def);
  }

  // TODO: documentation!!!
  public void setFormatObject(FormatObjectClientBean value) throws Exception {
    // Writes the same FORMATOBJECT attribute as setFormat.
    setAttribute(FORMATOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  // TODO: documentation!!!
  public FormatObjectClientBean getFormatObject() throws Exception {
    // Turns the stored reference into a bean through the session controller and casts it; a stored
    // object of another type fails the cast. getFormat does the same.
    return (FormatObjectClientBean)getAttribute(FORMATOBJECT_ATTRIBUTE).getInternalObjectClientBean(sessionController);
  }

  public long getContentSize() throws Exception {
	return getAttribute(CONTENTSIZE_ATTRIBUTE).getLong();
  }

  /**
   * Returns whatever date the attribute holds; setLastContentModifyDate only sets it locally and
   * does not call update.
   */
  public Date getLastContentModifyDate() throws Exception {
    return getAttribute(LASTCONTENTMODIFYDATE_ATTRIBUTE).getDate();
  }

  public void setLastContentModifyDate(Date date) throws Exception {
    setAttribute(LASTCONTENTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(date));
  }

  /**
   * Takes the stream held by the definition; if setContentStream was never called on it, null is
   * passed on to ContentUtils.
   */
  public void setContent(FileObjectClientBeanDefinition def) throws Exception {
    initContentUtils();
    contentUtils.setContent(def.getContentStream());
  }

  public InputStream getContentStream() throws Exception {
    // Builds a separate ContentUtils on each call instead of using the cached contentUtils, so the
    // stream is not tied to the instance used by the other content methods.
    return (new ContentUtils(sessionController, this)).getContentStream();
  }

  public void setContent(InputStream is) throws Exception {
    // Passes a null definition to the two-argument form.
    setContent(is, null);
  }

  public void setContent(InputStream is,
                         GlobalObjectClientBeanDefinition def) throws Exception {
    initContentUtils();
    contentUtils.setContent(is, def);
  }

  public FormatObjectClientBean getFormat() throws Exception {
    return (FormatObjectClientBean)getAttribute(FORMATOBJECT_ATTRIBUTE).
      getInternalObjectClientBean(sessionController);
  }

  public void setFormat(FormatObjectClientBean formatObject) throws Exception {
    setAttribute(FORMATOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(formatObject));
  }

  public DbRandomAccessFile getRandomAccessFile() throws Exception {
    initContentUtils();
    return contentUtils.getRandomAccessFile();
  }

  /**
   * Liefert einen OutputStream zum Schreiben des Contents.
   */
  public OutputStream getContentOutputStream() throws Exception {
    // Goes through the cached contentUtils, unlike getContentStream.
    initContentUtils();
    return contentUtils.getContentOutputStream();
  }

  public void setBlockSize(long blockSize) throws Exception {
    // Stored as a long attribute on the bean; getBlockSize reads it back with getLong.
    setAttribute(BLOCKSIZE_ATTRIBUTE, AttributeValue.newAttributeValueObject(blockSize));
  }

  public long getBlockSize() throws Exception {
	return getAttribute(BLOCKSIZE_ATTRIBUTE).getLong();
  }

  // TODO: documentation!!!
  public AccessCounterObjectClientBean getAccessCounterObject() throws Exception {
    // Each access-counter query creates its own AccessCounterUtils from the session controller;
    // none is kept on the bean.
    AccessCounterUtils acu = new AccessCounterUtils(sessionController);
    return acu.getAccessCounterObject(this);
  }

  // TODO: documentation!!!
  public AccessCounterUserObjectClientBean getAccessCounterUserObject(DirectoryUserObjectClientBean user) throws Exception {
    AccessCounterUtils acu = new AccessCounterUtils(sessionController);
    return acu.getAccessCounterUserObject(this, user);
  }

  // TODO: documentation!!!
  public AccessCounterUserObjectClientBean[] getAllAccessCounterUserObjects() throws Exception {
    AccessCounterUtils acu = new AccessCounterUtils(sessionController);
    return acu.getAllAccessCounterUserObject(this);
  }

  // TODO: documentation!!!
  public boolean hasUserRead() throws Exception {
    AccessCounterUtils acu = new AccessCounterUtils(sessionController);
    // Checks the user currently logged in on the session controller; no user argument is taken.
    return acu.hasUserContentRead(this, sessionController.getLoginUser());
  }

  // TODO: documentation!!!
  public void truncate(long newFileLength, boolean setContentSize, boolean makeHistory) throws Exception {
    initContentUtils();
    // Both flags are passed unchanged; whether the size attribute and history are written is
    // decided inside ContentUtils.
    contentUtils.truncate(newFileLength, setContentSize, makeHistory);
  }

  // --ContentInterface-------------------------------
  public void open() throws Exception { // TODO: Open fehlt noch
  }

  // TODO: implement:
  public ContentTransferBean read(int len, long filePos) throws Exception {
    ExceptionUtils.handleException("'read' not implemented in FileObject", "valdator.roi.remote.exception.NotImplemented", ExceptionUtils.NOTIMPLEMENTED_CODE);
    return null;
  }

  // TODO: implement:
  public void write(ContentTransferBean ctb, int bufferPos, int len, long filePos) throws Exception {
    ExceptionUtils.handleException("'write' not implemented in FileObject", "valdator.roi.remote.exception.NotImplemented", ExceptionUtils.NOTIMPLEMENTED_CODE);
  }

  public boolean supportsServerSideStreaming(GlobalObjectClientBean destObject) throws Exception {
    // TODO: Do something more intelligent here
    if (getClassId().longValue() == destObject.getClassId().longValue()) {
      return true;
    } else {
      return false;
    }
  }

  public void streamContent(ContentInterface contentInterface) throws Exception {
    // Copies the stored content from this object's id to the destination's id, naming each side's
    // format table, then gives the destination this object's content size. Both objects need a
    // format object, because getTableName is called on each getFormat result.
    initContentUtils();
    // TODO: Do not copy always, but only when it's done during commit (handle history)...
    contentUtils.copyContent(getId(), contentInterface.getId(), getFormat().getTableName(), contentInterface.getFormat().getTableName());

    // TODO: Set real values here...
    contentInterface.setContentSize(getContentSize());
  }

  public void setSystemOptions(Hashtable sysOptions) {
    // Keeps the reference passed in; later changes to that Hashtable are seen by setContentSize.
    systemOptions = sysOptions;
  }

  public void restoreHistoryObject(GlobalObjectClientBean historyBean, GlobalObjectClientBeanDefinition def) throws Exception {
    // Writes both ids to standard error before anything else runs.
    System.err.println("HistoryObjectID (FileObject): " + historyBean.getId());
    System.err.println("OriginalObjectg (FileObject): " + this.getId());
    // The history bean is flagged before its content stream is read.
    historyBean.setHistoryObjectRestoreFlag();
    
    // A null def is replaced with a fresh definition, so the superclass always receives a non-null
    // one.
    if (def==null) {
      def = (GlobalObjectClientBeanDefinition)getNewDefinition(sessionController);
    }
    // The history bean must implement ContentInterface, or the cast fails. Its content is copied
    // into this object before super.restoreHistoryObject runs.
    setContent(((ContentInterface)historyBean).getContentStream());
    super.restoreHistoryObject(historyBean, def);
  }
}
