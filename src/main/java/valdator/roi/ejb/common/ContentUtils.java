/*
 * Wraps one ContentInterface object and moves its content to and from a remote ContentRemote
 * service in numbered blocks of blockSize bytes. A write runs openTransfer, then transferContent
 * once per block, then closeTransfer, which stores the summed byte count as the content size;
 * setContent drives this whole sequence from an InputStream. Reads take the format table name from
 * openForRead and fetch blocks with getBuffer, and closeForRead ends the read inside its own
 * transaction. The remote handle, block size, transfer flags, running size and cached write-access
 * result are instance state shared by all methods, and the write paths run the access check first.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.interfaces.home.ContentHome;
import valdator.roi.ejb.interfaces.remote.ContentRemote;

public class ContentUtils implements java.io.Serializable
{
  private SessionController sessionController=null;
  private ContentInterface contentInterface=null;
  /**
   * Bytes sent since the last openTransfer, summed from each block's buffer length; closeTransfer
   * stores it as the content size only while setSize is true.
   */
  private long fileSize=0;
  /**
   * Set by openTransfer, getRandomAccessFile and transferContentUpdate; closeTransfer and
   * clearCache call the remote only while it is true.
   */
  private boolean isOpen=false;
  /**
   * Null until openTransfer or openForRead runs; the block calls, getBuffer and truncate pass it
   * to the remote as is.
   */
  private String formatTableName=null;
  /**
   * Together with hasWriteAccess, caches the access check for this instance's own content.
   */
  private boolean hasBeenChecked=false;
  private boolean hasWriteAccess=false;
  /**
   * Created on first use by getContentRemote and reused by every later call.
   */
  private ContentRemote contentRemote=null;
  /**
   * Stays 0 if the constructor's fetch fails; setContent fetches it again in that case.
   */
  private long blockSize=0;
  /**
   * True only between openTransfer and closeTransfer, so opens made through getRandomAccessFile or
   * transferContentUpdate never overwrite the content size.
   */
  private boolean setSize=false;

  public ContentUtils(SessionController sessionController,ContentInterface contentInterface)
  {
    this.sessionController=sessionController;
    this.contentInterface=contentInterface;
    // Blockgroesse holen
    try
    {
      // Any failure here is swallowed and leaves blockSize at 0.
      this.blockSize=contentInterface.getBlockSize();
    }
    catch(Exception e)
    {
    }
  }

  public java.io.InputStream getContentStream() throws Exception
  {
    // The stream's length is the content size recorded at this moment.
    return new ContentInputStreamWrapper(sessionController,
        contentInterface,
        contentInterface.getContentSize());
  }

  public java.io.InputStream getContentStreamNoRead() throws Exception
  {
    // Same as getContentStream, but passes false as the wrapper's extra argument.
    return new ContentInputStreamWrapper(sessionController,
        contentInterface,
        contentInterface.getContentSize(),
        false);
  }

  public DbRandomAccessFile getRandomAccessFile() throws java.io.IOException
  {
    // Marks the transfer open, so a later closeTransfer calls the remote close without writing a
    // size.
    isOpen=true;
    return new DbRandomAccessFile(sessionController,contentInterface);
  }

  public java.io.OutputStream getContentOutputStream() throws Exception
  {
    // A caller without write access gets an exception before any stream is created.
    checkFileObjectAcces();
    return new ContentOutputStreamWrapper(sessionController,contentInterface);
  }

  /**
   * oeffnet den Transfer fuer den contentInterface.
   */
  public void openTransfer() throws Exception
  {
    openTransfer(null);
  }

  /**
   * oeffnet den Transfer fuer den contentInterface.
   */
  public void openTransfer(GlobalObjectClientBeanDefinition def) throws Exception
  {
    // Order matters: access is checked, the history entry is made before data changes, and the
    // format table name is set before the remote open so that later transferContent calls have it.
    checkFileObjectAcces();

    ContentRemote remContent=getContentRemote();
    ChangeHistoryUtils chu=new ChangeHistoryUtils(sessionController);
    chu.makeHistoryWithUpdate((GlobalObjectClientBean)contentInterface,def,null);
    formatTableName=contentInterface.getFormat().getTableName();
    remContent.openTransfer(sessionController,contentInterface.getContent(),formatTableName);
    // Resetting the count here makes closeTransfer record only the bytes sent in this transfer.
    fileSize=0;
    isOpen=true;
    setSize=true;
  }

  /**
   * schliesst den Transfer fuer den contentInterface.
   */
  public void closeTransfer() throws Exception
  {
    // The remote handle is fetched even when nothing is open; in that case only the flags are
    // reset.
    ContentRemote remContent=getContentRemote();
    if(isOpen)
    {
      remContent.closeTransfer(sessionController,contentInterface.getContent());
      if(setSize)
      {
        contentInterface.setContentSize(fileSize);
      }
    }
    setSize=false;
    isOpen=false;
  }

  public void clearCache() throws Exception
  {
    ContentRemote remContent=getContentRemote();
    if(isOpen)
    {
      // Uses the object's id, unlike the transfer calls, which pass getContent().
      remContent.clearCache(sessionController,contentInterface.getId());
    }
  }

  /**
   * Ein ContentTransferBean wird in die Datenbank mit der uebergebenen BlockNummer geschrieben.
   */
  public void transferContent(ContentTransferBean ctb,long blockNumber) throws Exception
  {
    transferContent(ctb,blockNumber,null);
  }

  /**
   * Ein ContentTransferBean wird in die Datenbank mit der uebergebenen BlockNummer geschrieben.
   */
  public void transferContent(ContentTransferBean ctb,long blockNumber,
      GlobalObjectClientBeanDefinition def) throws Exception
  {
    checkFileObjectAcces();

    ChangeHistoryUtils chu=new ChangeHistoryUtils(sessionController);
    // A history entry is requested for every block, not once per transfer.
    chu.makeHistory((GlobalObjectClientBean)contentInterface,def);

    // The count grows before the remote call, so a block whose remote write fails is still
    // counted.
    fileSize+=ctb.getBufferLength();
    ContentRemote remContent=getContentRemote();
    remContent.transferContent(sessionController,
        ctb,
        contentInterface.getContent(),
        blockNumber,
        formatTableName,
        (int)blockSize);
  }

  public void transferContentUpdate(ContentTransferBean ctb,long blockNumber,boolean makeHistory) throws Exception
  {
    // Set before the access check, so a refused call still leaves the transfer marked open; this
    // path neither adds to fileSize nor sets setSize.
    isOpen=true;
    checkFileObjectAcces();

    if(makeHistory)
    {
      ChangeHistoryUtils chu=new ChangeHistoryUtils(sessionController);
      chu.makeHistoryWithUpdate((GlobalObjectClientBean)contentInterface,null,null);
    }
    ContentRemote remContent=getContentRemote();
    remContent.transferContentUpdate(sessionController,
        ctb,
        contentInterface.getContent(),
        blockNumber,
        formatTableName,
        (int)blockSize);
  }

  /**
   * Ein InputStream wird in die Datenbank geschrieben.
   */
  public void setContent(java.io.InputStream is) throws Exception
  {
    setContent(is,null);
  }

  /**
   * Ein InputStream wird in die Datenbank geschrieben.
   */
  public void setContent(java.io.InputStream is,GlobalObjectClientBeanDefinition def) throws Exception
  {
    // Creates the remote handle before the transfer starts.
    getContentRemote();

    try
    {
      // Covers the case where the constructor could not fetch the block size.
      if(blockSize<=0)
      {
        blockSize=contentInterface.getBlockSize();
      }
      openTransfer(def);
      // countMax is the block size; count counts down the bytes still missing from the current
      // block.
      int countMax=(int)blockSize;
      int count=countMax;
      long blockNumber=0;
      // Filedaten in die Tabelle Content schreiben
      if(is!=null)
      {
        while(true)
        {
          // tempTime is assigned but never read.
          long tempTime=System.currentTimeMillis();
          java.io.ByteArrayOutputStream baos=new java.io.ByteArrayOutputStream();
          int read=0;
          int wholeRead=0;
          count=countMax;
          while(true)
          {
            // Sizing the buffer to the remaining count keeps each block at most blockSize bytes.
            byte[] buffer=new byte[count];
            read=is.read(buffer);
            if(read>0)
            {
              wholeRead+=read;
            }
            // At end of stream read is -1 and count grows by one, but the loop breaks on the next
            // check.
            count-=read;
            if(read<=0)
            {
              break;
            }
            baos.write(buffer,0,read);
            if(count<=0)
            {
              break;
            }
          }
          // No bytes in a pass means the stream ended on a block boundary or was empty; for
          // example, with blockSize 4096 and 10000 bytes, blocks 0 and 1 get 4096, block 2 gets
          // 1808, and the fourth pass reads nothing and stops here.
          if(wholeRead<=0)
          {
            baos.close();
            baos=null;
            is.close();
            break;
          }

          // es gibt noch etwas zu kopieren.
          ContentTransferBean ctb=new ContentTransferBean(baos.toByteArray(),baos.size());
          // Block numbers start at 0 and rise by one per block; an empty or null stream still
          // opens and closes the transfer, setting the size to 0.
          transferContent(ctb,blockNumber,def);
          baos.close();
          baos=null;
          ctb=null;
          blockNumber++;
        }
      }
      closeTransfer();
    }
    catch(Exception e)
    {
      // Failures are printed and then passed to ExceptionUtils.handleException; closeTransfer is
      // not reached in that case.
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
  }

  public void openForRead() throws Exception
  {
    // Only fetches the format table name; no remote call is made.
    formatTableName=contentInterface.getFormat().getTableName();
  }


  public void closeForRead() throws Exception
  {
    RoiTransactionHandler rth=null;
    try
    {
      rth=new RoiTransactionHandler();
      rth.begin();
      ContentRemote remContent=getContentRemote();
      remContent.closeForRead(sessionController,contentInterface);
      rth.end();
      // Clearing rth after end keeps the catch block from aborting a finished transaction.
      rth=null;
    }
    catch(Exception e)
    {
      try
      {
        if(rth!=null)
        {
          rth.abort();
        }
      }
      catch(Exception e1)
      {
      }
      // Any failure is rethrown as an IOException that keeps the original cause; errors from abort
      // are swallowed.
      java.io.IOException ioException=new java.io.IOException(e.getMessage());
      ioException.initCause(e);
      throw ioException;
    }
  }


  /**
   * Needs formatTableName from openForRead or openTransfer first.
   */
  public ContentTransferBean getBuffer(long blockNumber,
      long contentSize,
      boolean bufferd) throws Exception
  {
    ContentRemote remContent=getContentRemote();
    return remContent.getBuffer(sessionController,
        contentInterface.getContent(),
        blockNumber,
        formatTableName,
        contentSize,
        blockSize,
        bufferd);
  }

  /**
   * Prueft die Zugriffsrechte auf das contentInterface.
   */
  private void checkFileObjectAcces() throws Exception
  {
    checkFileObjectAcces(contentInterface);
  }

  /**
   * Prueft die Zugriffsrechte auf das uebergebene contentInterface.
   */
  private void checkFileObjectAcces(ContentInterface contentInterface) throws Exception
  {
    // Any other object is checked on every call and its result is not cached.
    if(contentInterface!=this.contentInterface)
    {
      // For another object, the lock is checked and then the set-content right; a missing right is
      // raised through ExceptionUtils.
      LockUtils otherLockUtils=new LockUtils();
      otherLockUtils.checkLock(sessionController,(GlobalObjectClientBean)contentInterface,null);
      if(!contentInterface.checkEffectiveAccess(AccessLevel.ACCESSLEVEL_SET_CONTENT))
      {
        ExceptionUtils.handleException("No Access",
            "valdator.roi.remote.exception.SystemFlagsNotDelete",
            ExceptionUtils.SYSTEMFLAGS_NOTDELETE_CODE);
      }
      return;
    }
    // The lock and rights check for this instance's content runs once; its result is cached, so
    // later rights changes are not seen.
    if(!hasBeenChecked)
    {
      // The flag is set before checkLock runs, so if checkLock throws, later calls skip the lock
      // check and, with hasWriteAccess still false, are refused.
      hasBeenChecked=true;
      LockUtils lockUtils=new LockUtils();
      lockUtils.checkLock(sessionController,(GlobalObjectClientBean)contentInterface,null);

      // 8 = Schreibrecht
      if(!contentInterface.checkEffectiveAccess(AccessLevel.ACCESSLEVEL_SET_CONTENT))
      {
        hasWriteAccess=false;
      }
      else
      {
        hasWriteAccess=true;
      }
    }
    // A refusal is raised on every call from the cached result.
    if(!hasWriteAccess)
    {
      String text="No Access";
      ExceptionUtils.handleException(text,
		"valdator.roi.remote.exception.SystemFlagsNotDelete",
		ExceptionUtils.SYSTEMFLAGS_NOTDELETE_CODE);
    }
  }
  /**
   * Forwards straight to the remote with no access check or history entry.
   */
  public void moveContent(Long docId,String sourceTable, String destinationTable) throws Exception
  {
    ContentRemote remContent=getContentRemote();
    remContent.moveContent(sessionController, docId, sourceTable, destinationTable);
  }
  public void copyContent(Long sourceDocId,Long destinationDocId, String sourceTable, String destinationTable) throws Exception
  {
    ContentInterface cf=(ContentInterface)sessionController.getGlobalObjectById(destinationDocId);
    // Checks the destination, not this instance's content; a destination other than this
    // instance's content is checked on every call.
    checkFileObjectAcces(cf);
    ChangeHistoryUtils chu=new ChangeHistoryUtils(sessionController);
    // The history entry is made on the destination before the copy.
    chu.makeHistoryWithUpdate((GlobalObjectClientBean)cf,null, null);
    ContentRemote remContent=getContentRemote();
    remContent.copyContent(sessionController, sourceDocId, destinationDocId, sourceTable, destinationTable);
  }
  public ContentRemote getContentRemote() throws Exception
  {
    try
    {
      if(contentRemote==null)
      {
        // Looks up the home under "ejb/Content" and creates the remote once.
        ContentHome home=(ContentHome)EJBHomeHolder.getHome("ejb/Content");
        contentRemote=home.create();
      }
      return contentRemote;
    }
    catch(Exception e)
    {
      // If handleException returns instead of throwing, the caller gets null.
      ExceptionUtils.handleException(e);
      return null;
    }
  }

  /**
   * Startet den in den RoiProperties zum Content hinterlegten Task ueber
   * dessen Methode runTask.
   */
  public void performContentTask() throws Exception
  {
    RoiProperties roiProperties=new RoiProperties();
    // The task class name is looked up by the content's name and its class name; null means no
    // task is configured.
    String contentTask=roiProperties.getContentTask(contentInterface.getName(),
        ((GlobalObjectClientBean)contentInterface).getClassName());
    if(contentTask!=null)
    {
      ContentTaskInterface contentTaskImpl=null;
      try
      {
        // Needs a public no-argument constructor; creation and run failures are only logged and
        // never thrown to the caller.
        contentTaskImpl=(ContentTaskInterface)Class.forName(contentTask).newInstance();
      }
      catch(Exception e)
      {
		System.err.println("Error creating contentTaskInterface: " + contentTask + ", please check your properties");
      }
      if(contentTaskImpl!=null)
      {
        try
        {
          contentTaskImpl.runTask(sessionController,contentInterface);
        }
        catch(Exception e)
        {
          e.printStackTrace(System.err);
        }
      }
    }
  }


  /**
   * Die Datei wird auf die neue Laenge gekuerzt. Die History wird dabei
   * auf Wunsch vor dem Kuerzen angelegt.
   */
  public void truncate(long newFileLength,boolean setContentSize,boolean makeHistory) throws Exception
  {
    ContentRemote remContent=getContentRemote();
    checkFileObjectAcces(contentInterface);
    // With makeHistory true, the history entry is written before the data is cut.
    if(makeHistory)
    {
      ChangeHistoryUtils chu=new ChangeHistoryUtils(sessionController);
      chu.makeHistoryWithUpdate((GlobalObjectClientBean)contentInterface,null,null);
    }
    // Uses formatTableName, which is null unless openTransfer or openForRead ran before.
    remContent.truncate(sessionController,
        contentInterface.getContent(),
        formatTableName,
        newFileLength,
        blockSize);
    if(setContentSize)
    {
      contentInterface.setContentSize(newFileLength);
    }
  }

public ContentInterface getContentInterface() {
	return contentInterface;
}

/**
 * The cached access result and the remote handle are kept, so the cached check then applies to the
 * new object.
 */
public void setContentInterface(ContentInterface contentInterface) {
	this.contentInterface = contentInterface;
}
}
