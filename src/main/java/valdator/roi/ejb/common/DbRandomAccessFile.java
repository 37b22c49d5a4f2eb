/*
 * Gives file-like random access to stored content, paging it through a ContentInterface in blocks
 * whose size the interface reports. Only one block is cached, in internalBuffer. read and write
 * copy bytes between it and the caller, and checkBuffer moves to the block that holds
 * filePosition: it writes the old block back if it was modified and then loads the new one.
 * firstBytePos and lastBytePos record which part of the cached block changed, and that range is
 * sent with transferContentUpdate. flush stores the pending block and the new size; close then
 * either ends the transfer or records a read. syncRW serializes public reads and writes, and
 * syncCache guards the buffer array.
 */
package valdator.roi.ejb.common;

import java.io.IOException;

/* Provide random access to DB objects
 * 
 */
public class DbRandomAccessFile {

	private String formatTableName = null;
	/**
	 * Set once any block has been written back; decides whether flush stores the size and which
	 * branch close takes.
	 */
	private boolean fileHasBeenModified = false;
	/**
	 * True while internalBuffer holds changes not yet sent to the content interface.
	 */
	private boolean blockIsModified     = false;
	/**
	 * Index of the cached block; -1 means no block is loaded.
	 */
	private long    blockNumber         = -1;
	private long    blockCount          = 0;
	/**
	 * Count of valid bytes in the cached block, which can be less than blockSize for the last
	 * block.
	 */
	private long    actualBlockSize     = 0;
	private long    filePosition        = 0;
	private byte[]  internalBuffer = null;
	private long    fileSize       = 0;
	private long    blockPosition  = 0;
	private long    blockSize      = 0;
	
	/**
	 * The pair firstBytePos = blockSize+1 and lastBytePos = 0 marks an empty modified range.
	 */
	private long    firstBytePos   = 0;
	private long    lastBytePos    = 0;
	
	/**
	 * True when readBuffer got no filled block back; writeBuffer then sends the range from 0 to
	 * actualBlockSize instead of the tracked range.
	 */
	private boolean newBlock = true;
	
	private SessionController sessionController = null;
	private ContentInterface contentInterface = null;
	
	private static int myGlobalCounter = 0;
	private        int myCounter       = 0;
	private        long lastTransTime  = 0;
	
	/**
	 * Passed to the first transfer or truncate of a session and then cleared; close sets it again
	 * after success.
	 */
	private boolean firstWrite = true;
	
	public Object syncRW = new Object();
	public Object syncCache = new Object();

	private boolean useCache = true;
	
	public DbRandomAccessFile() {

		firstWrite = true;
	}
	
	
	/**
	 * Opens the content for reading at once; any failure is wrapped in an IOException that keeps
	 * the original as its cause.
	 */
	public DbRandomAccessFile(SessionController sessionController , ContentInterface contentInterface) throws IOException {
		
		this.firstWrite = true;
		
		DbRandomAccessFile.myGlobalCounter++;
		this.myCounter = DbRandomAccessFile.myGlobalCounter;
		
		try {
			this.sessionController = sessionController;
			contentInterface.openForRead();
			this.contentInterface = contentInterface;
			this.blockSize = contentInterface.getBlockSize();
			this.firstBytePos = this.blockSize+1;
			synchronized(this.syncCache) {
				this.internalBuffer = new byte[(int)(blockSize)];
			}
			this.blockNumber = -1;
			this.filePosition = 0;
			this.fileSize = contentInterface.getContentSize();
			this.blockPosition = 0;
			// Integer division, e.g. 2500 bytes in 1024-byte blocks gives 2.
			blockCount = this.fileSize/this.blockSize;
			
		}
		catch (Exception e) {
			IOException ioException = new IOException(e.getMessage());
			ioException.initCause(e);
    		throw ioException;
		}
		
	}
	
	
	public long available() {
		return(this.fileSize - this.filePosition);
	}
	
	
	/**
	 * Reads up to the given byte count into the given buffer.
	 * 
	 * @param buffer Buffer for read bytes
	 * @param bufOffset Offset in buffer
	 * @param bytesToRead Bytes to read
	 * @return number of bytes read, -1 if buffer is null or bytesToRead is not positive.
	 * @throws IOException
	 */
	public int read(byte[] buffer, int bufOffset, int bytesToRead) throws IOException {
		
		synchronized(this.syncRW) {
			
			long bytesRead = -1;
			
			// -1 is returned only for a null buffer or a non-positive count; at end of file the
			// loop stops at once and 0 is returned.
			if (buffer != null && bytesToRead > 0) {
				
				bytesRead = 0;
				checkBuffer();
				long intBlockPosition = this.blockPosition;
				
				// Example: blockSize 1024, filePosition 1020, 10 bytes: four bytes come from block
				// 0, then intBlockPosition reaches 1024, checkBuffer loads block 1 and the
				// remaining six bytes come from its start.
				for (int i = 0; i < bytesToRead; i++) {
					if (intBlockPosition >= this.blockSize) {
						checkBuffer();
						intBlockPosition = this.blockPosition;
					}
					// Stops at fileSize, so the count returned can be smaller than requested.
					if (this.filePosition >= this.fileSize) {
						break;
					}
					synchronized(this.syncCache) {
						buffer[i + bufOffset] = this.internalBuffer[(int)(intBlockPosition)];
					}
					intBlockPosition++;
					this.filePosition++;
					bytesRead++;
				}
			}
			return((int)bytesRead);
		}
	}
	
	
	/**
	 * Write given bytes to content.
	 * 
	 * @param buffer Buffer with data to write
	 * @param bufOffset Offset in buffer
	 * @param bytesToWrite Bytes to write
	 * @throws IOException
	 */
	public void write(byte[] buffer, int bufOffset, int bytesToWrite) throws IOException {
		
		synchronized(this.syncRW) {
			
			// A count of zero is accepted and still marks the block as modified, so the next flush
			// sends it.
			if (buffer != null && bytesToWrite>=0) {
				
				checkBuffer();
				long intBlockPosition = this.blockPosition;
				
				// Widens the modified range to include the starting offset.
				if (this.firstBytePos > this.blockPosition) {
					this.firstBytePos = this.blockPosition;
				}
				
				if (this.lastBytePos < intBlockPosition) {
					this.lastBytePos = intBlockPosition;
				}
				
				for (int i = 0; i < bytesToWrite; i++) {
					if (intBlockPosition >= this.blockSize) {
						checkBuffer();
						intBlockPosition = this.blockPosition;
						if (this.firstBytePos > this.blockPosition) {
							this.firstBytePos = this.blockPosition;
						}
					}
					
					this.blockIsModified = true;
					synchronized(this.syncCache) {
						this.internalBuffer[(int)(intBlockPosition)] = buffer[i + bufOffset];
					}
					intBlockPosition++;
					this.filePosition++;
					// Writing past the end grows the file.
					if (this.filePosition > this.fileSize) {
						this.fileSize = this.filePosition;
					}
					if (this.lastBytePos < intBlockPosition) {
						this.lastBytePos = intBlockPosition;
					}
				}
				
				if (bytesToWrite == 0) {
					this.blockIsModified = true;
				}
			}
			
			// Brings blockPosition in line with filePosition; for a write ending inside a block
			// this also extends actualBlockSize to cover the new bytes, and for one ending on a
			// block boundary it writes the full block back.
			this.checkBuffer();
			
		}
		
	} 
	
	
	/**
	 * Strore all changes in database
	 * @throws IOException
	 */
	public void flush() throws IOException {
		
		synchronized(this.syncRW) {
			
			writeBuffer();
			
			try {
				// The size is stored only when at least one block has been written back.
				if (this.fileHasBeenModified) {
					this.contentInterface.setContentSize(this.fileSize);
				}
			} catch (Exception e) {
				IOException ioException = new IOException(e.getMessage());
				ioException.initCause(e);
				throw ioException;
			}
			
		}
		
	}
	
	
	/**
	 * Raise access events and strore all changes in database
	 * @throws IOException 
	 */
	public void close() throws IOException {
		
		// Runs flush and the close-out in one transaction; any failure aborts it and is rethrown
		// as an IOException, and firstWrite is reset only on success.
		synchronized(this.syncRW) {
			
			RoiTransactionHandler rth = null;
			
			try {
				rth = new RoiTransactionHandler();
				rth.begin();
				
				this.flush();
				try {
					// A written file ends its transfer; a file that was only read sends a read
					// event and closes for read instead.
					if (this.fileHasBeenModified) {
						this.contentInterface.closeTransfer();
					}
					else {
						AccessCounterUtils acu = new AccessCounterUtils(this.sessionController);
						acu.sendReadEvent(this.contentInterface);
						this.contentInterface.closeForRead();
					}
				} catch (Exception e) {
					throw e;
				}
				
				rth.end();
				rth = null;
				
			}
			catch (Exception e) {
				try {
					if (rth != null) {
						rth.abort();
					}
				}
				catch (Exception eIn) {
				}
				IOException ioException = new IOException(e.getMessage());
				ioException.initCause(e);
				throw ioException;
			}
			
			this.firstWrite = true;
			
		}
		
	}
	
	/**
	 * Resets length of current object in tansaction.
	 * 
	 * @param newFileLength the length of the file 
	 * @throws IOException
	 */
	public void setLength(long newFileLength) throws IOException {
		
		synchronized(this.syncRW) {
			
			try {
				
				// Moving the position first makes a following write continue at the new end;
				// growing the length only moves the position, and fileSize grows on the next
				// write.
				this.seek(newFileLength);
				
				if (newFileLength < this.fileSize) {
					
					// Pending changes are stored before truncating; invalidateCache then drops the
					// cached block, which flush left unmodified.
					this.flush();
					this.contentInterface.truncate(newFileLength, true, firstWrite);
					firstWrite = false;
					this.fileSize = newFileLength;
					invalidateCache();
				}
			}
			catch (Exception e) {
				IOException ioException = new IOException(e.getMessage());
				ioException.initCause(e);
				throw ioException;
			}
		}
		
	}
	
	/**
	 * Sets the internal file length without touching the stored content.
	 * @param fileLength the length of current file
	 */
	public void setFileLengthInternal(long fileLength) {
		// Changes neither the cache nor the stored content.
		this.fileSize = fileLength;
	}
	
	
	/**
	 * Reset the current file position for read and write operations.
	 * @param seekPosition Position for <code>read</code> or <code>write</code>
	 */
	public void seek(long seekPosition) throws IOException {
		// No range check here; the next read or write maps this position to a block through
		// checkBuffer.
		this.filePosition = seekPosition;
	}
	
	
	/**
	 * Return the current length of this file object in transaction.
	 * @return lenght of the file.
	 */
	public long length() throws IOException {
		return this.fileSize;
	}
	
	private void checkBuffer() throws IOException {
		
		// Compares the position implied by the cached block with filePosition; e.g. blockSize 1024
		// and filePosition 2500 give block 2, offset 452.
		if (this.filePosition != (this.blockNumber*this.blockSize + this.blockPosition)) {
			long newBlockNumber = this.filePosition/this.blockSize;
			long newBlockPosition = this.filePosition - (newBlockNumber * this.blockSize);
			
			// With no block loaded, if the target lies beyond the block holding the current end,
			// that end block is loaded first and marked modified up to blockSize. Example:
			// fileSize 1500 and a target of 5000 load block 1 with firstBytePos 476, so the gap is
			// written before the jump.
			if (this.blockNumber == -1) {
				this.blockNumber = this.fileSize/this.blockSize;
				if (this.blockNumber < newBlockNumber) { // Es wird geschrieben?
					this.readBuffer(); // blockSize etc. werden hier gesetzt
					this.firstBytePos = (this.fileSize - (this.blockNumber*this.blockSize)); // Da schreiben neu ist, wird wohl hier neu beschrieben
					this.lastBytePos = blockSize;
					this.blockIsModified = true;
				}
				else {
					this.blockNumber = -1;
					
				}
			}
			
			// Within the same block, the valid length grows to the new offset.
			if (newBlockNumber == this.blockNumber) {
				if (newBlockPosition > this.actualBlockSize) {
					this.actualBlockSize = newBlockPosition;
				}
			}
			else if (newBlockNumber > this.blockNumber) {
				this.actualBlockSize = this.blockSize;
				this.lastBytePos = this.blockSize;
			}
			
			// Writes back the old block only if it was modified, then loads the target block.
			if (newBlockNumber != this.blockNumber) {
				this.writeBuffer();
				this.blockNumber = newBlockNumber;
				this.blockPosition = newBlockPosition;
				this.readBuffer();
			}
			else {
				this.blockPosition = newBlockPosition;
			}
		}
	}
	
	
	/**
	 * Sends the cached block in its own transaction; e.g. firstBytePos 100 and lastBytePos 300
	 * send 200 modified bytes starting at offset 100, with actualBlockSize bytes valid in the
	 * buffer.
	 */
	private void writeBuffer() throws IOException {
		
		RoiTransactionHandler rth = null; 
		
		try {
			byte[] tmpBuf = null;
			if (this.blockIsModified) {
				
				if (this.newBlock) {
					this.firstBytePos = 0;
					this.lastBytePos = this.actualBlockSize;
				}
				
				synchronized(this.syncCache) {
					tmpBuf = this.internalBuffer;
				}
				
				rth = new RoiTransactionHandler();
				rth.begin();
				
				ContentTransferBean ctb = new ContentTransferBean(tmpBuf,(int)(this.actualBlockSize));
				ctb.setCacheEnabled(this.useCache);
				ctb.setModifiedLength((int)(this.lastBytePos - this.firstBytePos));
				ctb.setFirstBytePos(this.firstBytePos);
				
				this.fileHasBeenModified = true;
				this.contentInterface.transferContentUpdate(ctb, this.blockNumber, firstWrite);
				firstWrite = false;
				rth.end();
				rth = null;
				tmpBuf = null;
				
			}
			
			// Cleared even when nothing was sent.
			this.blockIsModified = false;
			
		}
		
		catch (IOException e) {
			throw e;
		}
		
		catch (Exception e) {
			e.printStackTrace(System.err);
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception e2) {
			}
			IOException ioException = new IOException(e.getMessage());
			ioException.initCause(e);
			throw ioException;
		}
		
	}
	
	
	private String getCacheKey() throws Exception {
		
		// The key combines the session id and the content id.
		return "DbRandomAccessFile_" + this.sessionController.getSessionId() + "_" + this.contentInterface.getId();
	}


	/**
	 * Loads block blockNumber into the cache with an empty modified range. A filled block copies
	 * getBufferLength bytes, and a block reported as empty marks its whole range as modified.
	 * Anything else leaves actualBlockSize 0 and the range starting at 0.
	 */
	private void readBuffer() throws IOException {
		
		try {
			
			int read = -1;
			this.newBlock = true;
			this.firstBytePos = this.blockSize + 1;
			this.lastBytePos = 0;
			
			ContentTransferBean ctb = this.contentInterface.getBuffer(this.blockNumber, this.fileSize, true);
			byte[] tmpBuf = null;
			
			if (ctb != null) {
				tmpBuf = ctb.getBuffer();
				if (ctb.isFilled() && tmpBuf != null) {
					this.newBlock = false;
					read = ctb.getBufferLength();
					if (ctb.getIsEmptyBlock()) {
						this.firstBytePos = 0;
						this.lastBytePos  = this.blockSize;
						
					}
				}
			}
			
			// Lösche alten Inhalt
			
			cleanUpBuffer(read);
			if (read >= 0) {
				synchronized(this.syncCache) {
					System.arraycopy(tmpBuf, 0, this.internalBuffer, 0, read);
				}
				this.actualBlockSize = read;
			}
			else {
				this.actualBlockSize = 0;
				this.firstBytePos = 0;
				
			}
			this.blockIsModified = false;
			
		}
		catch (IOException e) {
			throw e;
		}
		
		catch (Exception e) {
			e.printStackTrace(System.err);
			IOException ioException = new IOException(e.getMessage());
			ioException.initCause(e);
			throw ioException;
		}
		
	}
	
	private void cleanUpBuffer_OLD(int start) throws IOException {
		
		synchronized(this.syncCache) {
			int len = this.internalBuffer.length;
			for (int i=(start>=0?start:0); i<len; i++) {
				this.internalBuffer[i] = 0;
			}
		}
	}
	
	/**
	 * Clears the buffer in 1024-byte chunks with arraycopy, shortening the last one; e.g. a length
	 * of 2500 from 0 clears 1024, 1024 and 452 bytes.
	 */
	private void cleanUpBuffer(int start) throws IOException {
		
		int deleteSize = 1024;
		byte[] clearBuffer = new byte[deleteSize];
		for (int i=0; i<deleteSize; i++) {
			clearBuffer[i] = 0; 
		}
		
		synchronized(this.syncCache) {
			int len = this.internalBuffer.length;
			for (int i=(start>=0?start:0); i<len; i+= deleteSize) {
				int myLen = deleteSize;
				if (i > len - deleteSize) {
					myLen = len - i;
				}
				System.arraycopy(clearBuffer, 0, this.internalBuffer, i, myLen);
			}
		}
	}

	public long getBlockSize() {
		return blockSize;
	}

	public ContentInterface getContentInterface() {
		return contentInterface;
	}
	
	public void setContentInterface(ContentInterface contentInterface) {
		this.contentInterface = contentInterface;
	}
	
	public long getFileSize() {
		return this.fileSize;
	}
	
	/**
	 * Drops the cache only when it holds no unsent changes; resetting blockNumber to -1 makes the
	 * next read or write reload through checkBuffer.
	 */
	public void invalidateCache() {
		if (!blockIsModified) {
			synchronized(this.syncCache) {
				this.internalBuffer = new byte[(int)(blockSize)];
				this.blockNumber = -1;
				this.blockPosition = 0;
				this.firstBytePos = this.blockSize+1;
				this.lastBytePos = 0;
				this.actualBlockSize = 0;
			}
		}
	}
	public boolean isUseCache() {
		return useCache;
	}

	/**
	 * Applied to each ContentTransferBean when a block is written back.
	 */
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
