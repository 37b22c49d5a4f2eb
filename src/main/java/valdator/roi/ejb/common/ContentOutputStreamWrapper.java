package valdator.roi.ejb.common;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Local class to wrap the content interface with an OutputStream
 */
public class ContentOutputStreamWrapper extends OutputStream {
    
    private byte[] internalBuffer = null;
    private int internalBufferLen = 0;
    private int internalBufferPos = 0;
    private long blockNumber = 0;
    private boolean bufferFilled = false;
    private boolean closing = false;
    
    private SessionController sessionController = null;
    private ContentInterface contentInterface = null;
    
    
    /**
     * Constructor for a content output stream wrapper
     * @param sessionController
     * @param contentInterface
     * @throws Exception
     */
    public ContentOutputStreamWrapper (
			SessionController sessionController,
                        ContentInterface contentInterface
			) throws Exception {

        // The block size must fit in an int; every block sent except the last one is full.
        internalBuffer = new byte[(int)contentInterface.getBlockSize()];
        internalBufferLen = internalBuffer.length;
        
        this.sessionController = sessionController;
        this.contentInterface = contentInterface;

        // openTransfer must succeed before any write; closeTransfer in close() is the matching
        // call.
        contentInterface.openTransfer();
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.OutputStream#flush()
     */
    public void flush() throws IOException {
        
        try {
            if (internalBufferPos >= internalBufferLen || (closing && internalBufferPos > 0)) {
                byte[] tmpBuf = null;
                // A full buffer is handed over without copying, which is fine because the position
                // is reset before it is written again.
                if (internalBufferPos >= internalBufferLen) {
                    tmpBuf = internalBuffer;
                }
                else {
                    // A partial block is trimmed so the receiver never sees stale bytes past
                    // internalBufferPos.
                    tmpBuf = new byte[internalBufferPos];
                    System.arraycopy(internalBuffer, 0, tmpBuf, 0, internalBufferPos);
                }
                
                ContentTransferBean ctb = new ContentTransferBean(tmpBuf, internalBufferPos);
                ctb.setModifiedLength(internalBufferPos);
                ctb.setFirstBytePos(0);
                contentInterface.transferContent(ctb, blockNumber);
                tmpBuf = null;
                
                internalBufferPos = 0;
                // Each flush sends the next block; a short block is only sent by close(), so it is
                // always the last one.
                blockNumber++;
            }
        }
        catch (Exception e) {
            IOException ioException = new IOException(e.getMessage());
            ioException.initCause(e);
            
            throw ioException;
        }
    }
    

    
    /* (non-Javadoc)
     * @see java.io.OutputStream#write(int)
     */
    public void 
    write(int oneByte) throws IOException {
        byte[] tmpBuf = new byte[1];
        tmpBuf[0] = (byte)oneByte;
        write(tmpBuf, 0, 1);
    }
    


    
    // ------------------------------------------------------------
    // write(byte buffer[])
    //
    // Description :
    //     Writes the complete contents of the specified byte array
    //     to the output stream. It invokes write(byte buffer[],0,
    //     buffer.length). 
    // Exception(s) :
    //     IOException : If an I/O error has occurred. 
    //
    /* (non-Javadoc)
     * @see java.io.OutputStream#write(byte[])
     */
    public void 
    write(byte buffer[]) throws IOException {
        this.write(buffer, 0 , buffer.length);
    }
    
    
    
    
    // ------------------------------------------------------------
    // write(byte buffer[],int start,int len)
    //
    // Description :
    //     Writes 'len' bytes from the specified byte array starting at 
    //     offset 'start' to the output stream. 
    // Exception(s) :
    //     IOException : If an I/O error has occurred. 
    //
    /* (non-Javadoc)
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    public void 
    write(byte buffer[],int start,int len) throws IOException {
        
        for (int i = start; i < start + len; i++) {
            // Flushes only when the next byte has no room, so a full last block waits until
            // close().
            if (internalBufferPos >= internalBufferLen) {
                flush();
            }
            internalBuffer[internalBufferPos] = buffer[i];
            internalBufferPos++;
        }
    }
    
 
    
    /**
     * @throws IOException
     */
    public void 
    close() throws IOException {
        // Remaining bytes go out before the transfer is closed; if flush throws, closeTransfer is
        // never called.
        closing = true;
        flush();
        try {
            contentInterface.closeTransfer();
            internalBuffer = null;
        }
        catch (Exception e) {
            IOException ioException = new IOException(e.getMessage());
            ioException.initCause(e);
            
            throw ioException;
        }
    }
    
}
