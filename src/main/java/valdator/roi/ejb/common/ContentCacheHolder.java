package valdator.roi.ejb.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

 /**
  * Class is used to cache blocks for a single {@link ContentInterface} before 
  * these blocks are transfered to the database.
  */
public class ContentCacheHolder {

    /**
     * Shared by all holders and only advanced through getSwapInstanceNumber, so each swap file
     * name is unique within this JVM.
     */
    public static long swapInstanceNumber = 0;
    
    private SessionController sessionController = null;
    private Long id = null;
    private long blockNumber = 0;
    private String tableName = null;
    private boolean hadWrites = false;

    private byte[] buffer = null;
    /**
     * Starts at -1 so the first stored bean always raises it; together with firstBytePos these
     * bound the modified range of the block.
     */
    private int lastBytePos = -1;
    private int firstBytePos = 0;
    
    private int blockSize = 0;

    private boolean isSwapped = false;
    private String swapName = null;

    
    /**
     * Lock guarding the state of this holder
     */
    public Object syncer = new Object();
    
    
    /**
     * Creates new {@link ContentCacheHolder}
     * 
     * @param sessionController    
     * @param id            ID of the {@link ContentInterface} that should be cached
     * @param blockNumber   Number of the block that is cached
     * @param tableName     Name of the underlying table
     * @param blockSize     the size of each block
     */
    public ContentCacheHolder (
                SessionController sessionController,
                Long id,
                long blockNumber,
                String tableName,
                int blockSize
            ) {
        this.sessionController = sessionController;
        this.id = id;
        this.blockNumber = blockNumber;
        this.tableName = tableName;
        this.blockSize = blockSize;
        
        // start above any valid position, so the first stored bean lowers it
        firstBytePos = blockSize + 1;
    }


    /**
     * Writes data from a {@link ContentTransferBean} into the internal buffer
     */
    public void storeTransferBean (ContentTransferBean ctb) {
		// All buffer and range state changes happen under syncer, so a swap cannot release the
		// buffer in the middle of a copy.
		synchronized (syncer) {
            // First revive cache if it was removed
            reactivateSwap();
            
            // Create buffer in any case when not existing (First write)
            if (buffer == null) {
                // Always blockSize bytes, so a later swap can write exactly blockSize bytes out of
                // it.
                buffer = new byte[blockSize];
            }
            
	        // Only set hasWrites when not already set 
	        if (hadWrites != true) {
	            // Once true the flag stays set; later unmodified beans cannot clear it, only
	            // setHadWrites can.
	            hadWrites = ctb.getHasBeenModified();
	        }
	        
	        // Set the first byte position
	        if ((int)ctb.getFirstBytePos() < firstBytePos) {
	            // Keeps the smallest start seen; for example beans starting at 100 and then 40
	            // leave firstBytePos at 40.
	            firstBytePos = (int)ctb.getFirstBytePos();
	        }
	        
	        // Set the last byte position
	        if (ctb.getModifiedLength() + ctb.getFirstBytePos() > lastBytePos) {
	            // End is exclusive: a bean at 40 with modified length 20 moves lastBytePos to 60
	            // unless it is already larger.
	            lastBytePos = (int)(ctb.getModifiedLength() + ctb.getFirstBytePos());
	        }
	        
	        // Store the buffer length
	        bufferLength = ctb.getBufferLength();
	         
	        // Modify the buffer if new data is stored
	        if (ctb.getBuffer() != null) {
	            int bufSize = ctb.getBuffer().length;
	            // Copies from index 0 regardless of the bean's first byte position, and throws if
	            // the incoming buffer is longer than blockSize.
	            System.arraycopy(ctb.getBuffer(), 0, buffer, 0, bufSize);
	        }
		}
    }
    
    
    private long blockLength = 0;
    private int bufferLength = 0;

    
    /**
     * Builds a {@link ContentTransferBean} from the internal buffer
     * 
     * @param forStore - If true, data is build for store, else data 
     *      is build for read operation
     */
    public ContentTransferBean buildTransferBean (boolean forStore) {
        // Shared by both branches and returned after the lock is released.
        ContentTransferBean ctb = null;
        synchronized (syncer) {
	        // First revive cache if it was removed
	        reactivateSwap();
	        
	        // Build a transfer bean for store operation
	        if (forStore) {
	            System.err.println("buildTransferBean : blockNumber="+blockNumber);
	            
	            byte[] tmpBuffer = buffer;
	            // Both branches start from the live buffer, so the receiver shares this holder's
	            // array unless a copy is made below.
	            ctb = new ContentTransferBean(buffer, bufferLength);
	            
	            ctb.setFirstBytePos(firstBytePos);
	            
	            // Indicate that data has been modified since last retrieval operation
	            ctb.setHasBeenModified(hadWrites);
	            ctb.setIsEmptyBlock(false);
	            ctb.setIsFilled(true);
	            
	            // With the end exclusive, positions 40 and 60 give a modified length of 20.
	            ctb.setModifiedLength(lastBytePos-firstBytePos);
	            if (firstBytePos != 0) {
		            System.err.println("buildTransferBean : arraycopy");
		            
	                // Hand over a copy of the buffer
	                int bufLen = buffer.length;
	                // Only bufferLength bytes are copied; the rest of the new array stays zero.
	                tmpBuffer = new byte[bufLen];
	                System.arraycopy(buffer, 0, tmpBuffer, 0, bufferLength);        
                        ctb.setBuffer(tmpBuffer);        
	            }
	            
	            
	        }
	        
	        // Build a transfer bean for retrieval operation - This transfers the complete array
	        else {
	            ctb = new ContentTransferBean(buffer, bufferLength);
	            ctb.setIsEmptyBlock(false);
	            ctb.setIsFilled(true);
	        }
		}
        return ctb;
    }
    
    
    
    /**
     * @return sessionController  
     *          current session controller
     */
    public SessionController getSessionController() {
        return sessionController;
    }
    
    
    /**
     * Method to set the session controller 
     * @param sessionController
     */
    public void setSessionController (SessionController sessionController) {
        this.sessionController = sessionController;
    }
    
    
    /**
     * @return id
     *      id of the object that is cached
     */
    public Long getId () {
        return id;
    }
    
    
    /**
     * Method to set the object ID
     * @param id
     */
    public void setId (Long id) {
        this.id = id;
    }

    
    /**
     * @return long
     *      number of the block that is cached
     */
    public long getBlockNumber () {
        return blockNumber;
    }
    
    
    /**
     * Method to set the number of the cached block
     * @param blockNumber
     */
    public void setBlockNumber (long blockNumber) {
        this.blockNumber = blockNumber;
    }

    
    /**
     * @return tableName
     *   name of the underlying table for this object
     */
    public String getTableName () {
        return tableName;
    }
    

    /**
     * Method to set the name of the underlying database table
     * @param tableName
     */
    public void setTableName (String tableName) {
        this.tableName = tableName;
    }

    
    /**
     * @return hadWrites
     *      true, if new data has been stored into cache
     */
    public boolean getHadWrites () {
        return hadWrites;
    }

    
    /**
     * Method to trigger the "hadWrites" flag
     * @param hadWrites
     */
    public void setHadWrites (boolean hadWrites) {
        this.hadWrites = hadWrites;
    }
    
    
    /**
     * @return buffer
     *      byte array that contains all cached data
     */
    public byte [] getBuffer () {
        // Runs without syncer, unlike the other paths that reload the buffer.
        reactivateSwap();
        return buffer;
    }
    

    /**
     * Method to set the internal buffer
     * @param buffer
     */
    public void setBuffer (byte [] buffer) {
        // Drops any swap file first, so a later reactivateSwap cannot overwrite the buffer set
        // here.
        invalidate();
        this.buffer = buffer;
    }
    
    
    /**
     * @return lastBytePos
     *      Position of the last byte that has been modified
     */
    public int getLastBytePos () {
        return lastBytePos;
    }
    
    
    /**
     * 
     * @param lastBytePos
     */
    public void setLastBytePos (int lastBytePos) {
        this.lastBytePos = lastBytePos;
    }

    
    /**
     * @return firstBytePos
     */
    public int getFirstBytePos () {
        return firstBytePos;
    }
    
    
    /**
     * @param firstBytePos
     */
    public void setFirstBytePos (int firstBytePos) {
        this.firstBytePos = firstBytePos;
    }
  
    
    /**
     * Writes the buffer to a swap file and releases it
     */
    public void swap () {
		synchronized (syncer) {
	        if (isSwapped == false) {
	            // Set before the write, so if the write fails the holder stays marked as swapped
	            // and the buffer is still kept.
	            isSwapped = true;
	            swapName = "ContentSwap_" + ContentCacheHolder.getSwapInstanceNumber();
	            try {
	                FileOutputStream fos = new FileOutputStream(swapName);
	                // Needs a non-null buffer of at least blockSize bytes, which storeTransferBean
	                // guarantees once it has run.
	                fos.write(buffer, 0, blockSize);
	                fos.flush();
	                fos.close();
	                fos = null;
	                // Cleared only after a complete write and close, so the data lives in memory
	                // or on disk.
	                buffer = null;
	            }
	            catch (Exception e) {
	                e.printStackTrace(System.err);
	            }
	        }
		}
    }
    
    
    /**
     * Discards the swap file, if any
     */
    public void invalidate () {
		synchronized (syncer) {
	        if (isSwapped == true && swapName != null) { 
	            try {
	                File file = new File(swapName);
	                file.delete();
	                file = null;
	            }
	            catch (Exception e) {
	                e.printStackTrace(System.err);
	            }
	        }
	        // Reset even when no file existed, so the holder always leaves here unswapped.
	        swapName = null;
	        isSwapped = false;
		}
    }

    
    /**
     * Method to reload the buffer from the swap file
     */
    private void reactivateSwap () {
        // Callers must hold syncer or accept races; the file is deleted once read back, so a swap
        // is reloaded only once.
        if (isSwapped == true && swapName != null && buffer == null) { 
            try {
                buffer = new byte[blockSize];
                
                FileInputStream fis = new FileInputStream(swapName);
                // A single read call may return fewer than blockSize bytes; the return value is
                // not checked.
                fis.read(buffer, 0, blockSize);
                fis.close();
                fis = null;
                File file = new File(swapName);
                file.delete();
                file = null;
            }
            catch (Exception e) {
                e.printStackTrace(System.err);
                // The block is not in memory: it stays swapped and the caller gets the error.
                buffer = null;
                throw new IllegalStateException("Cannot read swap file " + swapName, e);
            }
        }
        // Reset only once the buffer is in memory.
        swapName = null;
        isSwapped = false;
    }
    
    
    public static synchronized long 
    getSwapInstanceNumber() {
        // Pre-increment, so the first swap file ends in 1.
        swapInstanceNumber++;
        return(swapInstanceNumber);
    }
    
}
