/*
 * Folder bean that also holds file content and exposes the same content operations as the file
 * object bean. Most of them call initContentUtils and then delegate to one lazily built
 * ContentUtils bound to this bean. Attributes such as CONTENTSIZE, FORMATOBJECT, BLOCKSIZE and
 * LASTCONTENTMODIFYDATE go through the inherited attribute store, while setContentSize writes
 * through a fresh definition and update. Access-count queries build a new AccessCounterUtils on
 * each call. Content can be copied to another content holder and given this object's size.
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

public class FolderDocumentObjectClientBean extends FolderObjectClientBean implements ContentInterface, Serializable {

  // == public members =========================================================
  public static String CLASS_NAME = "FOLDERDOCUMENTOBJECT";
  /**
   * Same key strings as in FileObjectClientBean; getContent takes its key from that class, which
   * holds the same value.
   */
  public static String CONTENT_ATTRIBUTE = "CONTENT";
  public static String CONTENTSIZE_ATTRIBUTE = "CONTENTSIZE";
  public static String FORMATOBJECT_ATTRIBUTE = "FORMATOBJECT";
  public static String BLOCKSIZE_ATTRIBUTE = "BLOCKSIZE";
  public static String LASTCONTENTMODIFYDATE_ATTRIBUTE = "LASTCONTENTMODIFYDATE";

  // == private members ========================================================
  private long contentsize = -1;
  /* package */ ContentUtils contentUtils = null;
  /**
   * Set only by setSystemOptions and read only by setContentSize; null means no system options are
   * copied.
   */
  private Hashtable systemOptions = null;

  // == public methods =========================================================
  /**
   * Liefert eine neue Definitionsklasse für den Aufruf von create
   * oder update zurueck.
   */
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    // setContentSize casts this result to GlobalObjectClientBeanDefinition.
    return new FolderDocumentObjectClientBeanDefinition(sessionController);
  }

  public void closeForRead() throws Exception {
    // Each delegating method calls initContentUtils first, so any of them may be the first content
    // call on a new bean.
    initContentUtils();
    contentUtils.closeForRead();
  }

  // TODO: documentation!!!
  public void closeTransfer() throws Exception {
    initContentUtils();
    contentUtils.closeTransfer();
  }

  // TODO: documentation!!!
  public ContentTransferBean getBuffer(long blockNumber, long contentSize) throws Exception {
    // Asks for an unbuffered block: getBuffer(2, size) runs as getBuffer(2, size, false).
    return getBuffer(blockNumber, contentSize, false);
  }

  // TODO: documentation!!!
  public ContentTransferBean getBuffer(long blockNumber, long contentSize, boolean bufferd) throws Exception {
    initContentUtils();
    return contentUtils.getBuffer(blockNumber, contentSize, bufferd);
  }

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

  public void initContentUtils() throws Exception {
    // The first call builds ContentUtils from the current sessionController and this bean. The
    // instance is then kept, and the package-level field can also be read by other classes in this
    // package.
    if (contentUtils == null)
      contentUtils = new ContentUtils(sessionController, this);
  }

  // --fileobject---------------------------
  // TODO: documentation!!!
  public Long getContent() throws Exception {
	  // Uses FileObjectClientBean's CONTENT key rather than this class's own field; both hold
	  // "CONTENT", so the same attribute is read.
	  return new Long(getAttribute(FileObjectClientBean.CONTENT_ATTRIBUTE).getLong());
  }

  // TODO: documentation - auch aus Content Interface!!!
  public void setContentSize(long value) throws Exception {
    // The size goes into a new definition that is sent with update, not into this bean's
    // attributes; stored system options are added first.
    GlobalObjectClientBeanDefinition def =
        (GlobalObjectClientBeanDefinition)getNewDefinition(sessionController);
    // TODO: SystemOptions mit in die Parameter-Uebernahme einbauen
    // Dann kann die Methode hier entfallen.
    if (systemOptions != null)
      def.setAllSystemOption(systemOptions);
    def.setAttribute(CONTENTSIZE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    update(def);
  }

  public long getContentSize() throws Exception {
	// Reads the stored CONTENTSIZE attribute as a long.
	return getAttribute(CONTENTSIZE_ATTRIBUTE).getLong();
  }

  // TODO: documentation!!!
  public void setFormatObject(FormatObjectClientBean value) throws Exception {
    // Writes the same attribute as setFormat.
    setAttribute(FORMATOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  // TODO: documentation!!!
  public FormatObjectClientBean getFormatObject() throws Exception {
    // Turns the stored reference into a bean through the session controller; getFormat reads it
    // the same way.
    return (FormatObjectClientBean)getAttribute(FORMATOBJECT_ATTRIBUTE).getInternalObjectClientBean(sessionController);
  }

  public Date getLastContentModifyDate() throws Exception {
    return getAttribute(LASTCONTENTMODIFYDATE_ATTRIBUTE).getDate();
  }

  public void setLastContentModifyDate(Date date) throws Exception {
    setAttribute(LASTCONTENTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(date));
  }

  /**
   * Takes the definition's stream; if setContentStream was never called on it, null reaches
   * ContentUtils.
   */
  public void setContent(FileObjectClientBeanDefinition def) throws Exception {
    initContentUtils();
    contentUtils.setContent(def.getContentStream());
  }

  public InputStream getContentStream() throws Exception {
    // Builds a separate ContentUtils for each call instead of using the cached contentUtils.
    return (new ContentUtils(sessionController, this)).getContentStream();
  }

  public void setContent(InputStream is) throws Exception {
    // Calls the one-argument ContentUtils.setContent, so no definition is passed, unlike the file
    // bean's setContent(InputStream).
    initContentUtils();
    contentUtils.setContent(is);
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
    initContentUtils();
    // Goes through the cached contentUtils, unlike getContentStream.
    return contentUtils.getContentOutputStream();
  }

  public void setBlockSize(long blockSize) throws Exception {
    // Stored as a long attribute; getBlockSize reads it back with getLong.
    setAttribute(BLOCKSIZE_ATTRIBUTE, AttributeValue.newAttributeValueObject(blockSize));
  }

  public long getBlockSize() throws Exception {
	return getAttribute(BLOCKSIZE_ATTRIBUTE).getLong();
  }

  // TODO: documentation!!!
  public AccessCounterObjectClientBean getAccessCounterObject() throws Exception {
    // Each access-counter query creates its own AccessCounterUtils; none is kept on the bean.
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
    // Checks the user currently logged in on the session controller.
    return acu.hasUserContentRead(this, sessionController.getLoginUser());
  }

  // TODO: documentation!!!
  public void truncate(long newFileLength, boolean setContentSize, boolean makeHistory) throws Exception {
    initContentUtils();
    // Passes both flags unchanged to ContentUtils.
    contentUtils.truncate(newFileLength, setContentSize, makeHistory);
  }

  // --ContentInterface-------------------------------
  public void open() throws Exception { // TODO: Open fehlt noch
  }

  // TODO: implement:
  public ContentTransferBean read(int len, long filePos) throws Exception {
    ExceptionUtils.handleException("'read' not implemented in FolderDocumentObject", "valdator.roi.remote.exception.NotImplemented", ExceptionUtils.NOTIMPLEMENTED_CODE);
    return null;
  }

  // TODO: implement:
  public void write(ContentTransferBean ctb, int bufferPos, int len, long filePos) throws Exception {
    ExceptionUtils.handleException("'write' not implemented in FolderDocumentObject", "valdator.roi.remote.exception.NotImplemented", ExceptionUtils.NOTIMPLEMENTED_CODE);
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
    // Copies the content from this object's id to the destination's id using each side's format
    // table name, then sets the destination's size to this object's. Both sides need a format
    // object, because getTableName is called on each getFormat result.
    initContentUtils();
    // TODO: Do not copy always, but only when it's done during commit (handle history)...
    contentUtils.copyContent(getId(), contentInterface.getId(), getFormat().getTableName(), contentInterface.getFormat().getTableName());

    // TODO: Set real values here...
    contentInterface.setContentSize(getContentSize());
  }

  public void setSystemOptions(Hashtable sysOptions) {
    // Keeps the reference passed in, so later changes to that Hashtable are seen by
    // setContentSize.
    systemOptions = sysOptions;
  }
}
