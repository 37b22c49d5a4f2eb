package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Carries one block between the cache, the streams and the storage layer. bufferLength is the
 * number of valid bytes and may be less than buffer.length.
 */
public class ContentTransferBean 
implements Serializable {
        
    private byte[] buffer = null;
    /**
     * Set only through the constructor; setBuffer does not change it, so both must be kept
     * consistent by hand.
     */
    private int bufferLength = 0;
    /**
     * Readers treat an unfilled bean as having no data and stop reading, not as an error.
     */
    private boolean isFilled = false;
    private long firstBytePos = 0;
    private boolean isEmptyBlock = false;

    private boolean hasBeenModified = false;
    /**
     * Counted from firstBytePos, so the changed range runs from firstBytePos to firstBytePos plus
     * modifiedLength, end excluded.
     */
    private int modifiedLength = 0;
    
    private boolean cacheEnabled = false;
    
    /**
     * @param buffer
     * @param bufferLength
     */
    public ContentTransferBean (byte[] buffer, int bufferLength) {
        this.buffer = buffer;
        this.bufferLength = bufferLength;
    }
    
    
    /**
     * Default constructor
     */
    public ContentTransferBean () {
    }
    
    
    /**
     * @param buffer
     */
    public void setBuffer (byte[] buffer) {
        this.buffer = buffer;
    }
    
    
    /**
     * @return buffer
     */
    public byte[] getBuffer() {
        return(buffer);
    }
    
    
    /**
     * @return buffer length
     */
    public int getBufferLength() {
        return(bufferLength);
    }
    
    /**
     * Check if this is a filled block
     * @return boolean
     */
    public boolean isFilled() {
        return(isFilled);
    }
    
    /**
     * Method to mark, if this is a filled block
     */
    public void setIsFilled(boolean filled) {
        isFilled = filled;
    }
    
    
    /**
     * Getter method
     * @return firstBytePos
     */
    public long getFirstBytePos() {
        return(firstBytePos);
    }
    
    /**
     * Setter method
     * @param firstBytePos
     */
    public void setFirstBytePos(long firstBytePos) {
        this.firstBytePos = firstBytePos;
    }
    
    /**
     * Method to check if this block is empty
     */
    public boolean getIsEmptyBlock() {
        return isEmptyBlock;
    }

    /**
     * Setter method for isEmpty property
     */
    public void setIsEmptyBlock(boolean isEmptyBlock) {
        this.isEmptyBlock = isEmptyBlock;
    }
    
    
    /**
     * Method to check if data in this block has been modified
     */
    public boolean getHasBeenModified() {
        return hasBeenModified;
    }

    /**
     * Setter method
     */
    public void setHasBeenModified(boolean hasBeenModified) {
        this.hasBeenModified = hasBeenModified;
    }
    
    
    /**
     * Method to get the length of the modified data in this block
     */
    public int getModifiedLength() {
        return modifiedLength;
    }

    /**
     * Setter method
     */
    public void setModifiedLength (int modifiedLength) {
        this.modifiedLength = modifiedLength;
    }
    
    
    /**
     * Method to check if caching is enabled for this block
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Setter method
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

}
