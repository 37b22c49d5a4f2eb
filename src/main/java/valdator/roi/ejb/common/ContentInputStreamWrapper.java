package valdator.roi.ejb.common;

import java.io.IOException;
import java.io.InputStream;

/**
 * Local class to wrap the content interface with an InputStream
 */
public class ContentInputStreamWrapper extends InputStream {
    
    private byte[] internalBuffer = null;
    private int internalBufferLen = 0;
    private int internalBufferPos = 0;
    private long blockNumber = 0;
    private boolean bufferFilled = false;
    
    private SessionController sessionController = null;
    private ContentInterface contentInterface = null;
    private long fileSize = 0;
    private long totalyRead = 0;
    private long blockSize = 0;
    private boolean isClosed = false;
    
    
    /**
     * Constructor for a content input stream wrapper; 
     * the content is marked as read
     * 
     * @param sessionController - the current session controller
     * @param contentInterface  - the content interface that should be streamed
     * @param contentSize   - size of the content
     */
    public ContentInputStreamWrapper (
            SessionController sessionController,
            ContentInterface contentInterface,
            long contentSize) {
		// The one-argument form always counts the open as a read.
		construct(sessionController, contentInterface, contentSize, true);
    }

    
    /**
     * Constructor for a content input stream wrapper
     * 
     * @param sessionController - the current session controller
     * @param contentInterface  - the content interface that should be streamed
     * @param contentSize       - size of the content
     * @param markAsRead        - true, if the content should be marked as read; 
     * 								false if not (meaning opening the stream has been started by
     * 								internal process like parser as a notarized mail)
     */
    public ContentInputStreamWrapper (
                SessionController sessionController,
                ContentInterface contentInterface,
                long contentSize,
                boolean markAsRead) { 
		construct(sessionController, contentInterface, contentSize, markAsRead);
    }
    
    
    /**
     * Initializes the wrapper; shared by both constructors
     * 
     * @param sessionController - the current session controller
     * @param contentInterface  - the content interface that should be streamed
     * @param contentSize       - size of the content
     * @param markAsRead        - true, if the content should be marked as read; 
     * 								false if not (meaning opening the stream has been started by
     * 								internal process like parser as a notarized mail)
     */
    private void construct (
            SessionController sessionController,
            ContentInterface contentInterface,
            long contentSize,
            boolean markAsRead) { 
        
        fileSize = contentSize;
        
        this.sessionController = sessionController;
        this.contentInterface = contentInterface;
        
        // Open the content stream
        try {
            // Failures are only printed, so the stream is still built and blockSize may stay 0.
            contentInterface.openForRead();
            blockSize = contentInterface.getBlockSize();
        }
        catch (Exception e) { 
            e.printStackTrace(System.err);
        }
        
        // Mark the content as read
        try {
        	// Internal readers pass false so that opening the stream does not count as a user
        	// read.
        	if (markAsRead == true) {
	            AccessCounterUtils acu = new AccessCounterUtils(sessionController);
	            acu.sendReadEvent(contentInterface);
        	}
        }
        catch (Exception e) {  
            e.printStackTrace(System.err);
        }
    }

    
    /* (non-Javadoc)
     * @see java.io.InputStream#markSupported()
     */
    public boolean markSupported() {
        return(false);
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#mark(int)
     */
    public void 
    mark(int readLimit) {
    	System.err.println("ContentInputStreamWrapper: Mark not supported");
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#skip(long)
     */
    public long skip(long n) {
    	System.err.println("ContentInputStreamWrapper: Long Skip not supported");
        // Returns -1 rather than a skipped count; the int overload below is the working skip.
        return(-1);
    }
    
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object 
    clone() {
    	System.err.println("Clone not supported");
        return(null);
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
        byte[] tmpBuf = new byte[1];
        int read = read(tmpBuf, 0, 1);
        if (read == -1) {
            return(-1);
        }
        // Masked so byte values come back as 0 to 255 and -1 still means end of stream.
        return(tmpBuf[0] & 0xff);
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#read(byte[])
     */
    public int read(byte[] buffer)  throws IOException {
        return(read(buffer, 0, buffer.length));
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] buffer, int pos, int len)  throws IOException {
        try {
            int read = 0;
            for (int i = pos; i < pos + len; i++) {
                if (bufferFilled == false || internalBufferPos >= internalBufferLen) {
                    // The file size is handed over as the offset argument; blockNumber advances
                    // only when a filled block comes back.
                    ContentTransferBean ctb = contentInterface.getBuffer(blockNumber, fileSize);
                    if (ctb == null) {
                        return(-1);
                    }
                    if (ctb.isFilled()) {
                        internalBuffer = ctb.getBuffer();
                        internalBufferPos = 0;
                        internalBufferLen = ctb.getBufferLength();
                        blockNumber++;
                        bufferFilled = true;
                    }
                    else {
                        // An unfilled bean ends this call but leaves blockNumber unchanged, so the
                        // next read asks for the same block again.
                        bufferFilled = false;
                    }
                }
                
                if (! bufferFilled) {
                    break;
                }
                
                // A null buffer lets skip(int) consume bytes without storing them.
                if (buffer != null) {
                    buffer[i] = internalBuffer[internalBufferPos];
                }
                internalBufferPos++;
                totalyRead++;
                read++;
            }
            // Zero bytes read becomes -1, so a read asking for length 0 also reports end of
            // stream.
            return( (read == 0) ? -1 : read);
        }
        catch (Exception e) {
            IOException ioException = new IOException(e.getMessage());
            ioException.initCause(e);
            
            throw ioException;
        }
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#reset()
     */
    public void reset() throws IOException {
        // Restarts from block 0 without clearing totalyRead, so available() still counts bytes
        // read before the reset.
        blockNumber = 0;
        internalBufferPos = 0;
        bufferFilled = false;
        isClosed = false;
    }

    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
        if (isClosed == false) {
            isClosed = true;
            try {
                contentInterface.closeForRead();
                internalBuffer = null;
            }
            catch (Exception e) {
                IOException ioException = new IOException(e.getMessage());
                ioException.initCause(e);
                
                throw ioException;
            }
        }
    }
    
    
    
    /* (non-Javadoc)
     * @see java.io.InputStream#available()
     */
    public int available() throws IOException {
        // Cast to int, so sizes above Integer.MAX_VALUE remaining give wrong results.
        return((int)(fileSize - totalyRead));
    }

    /**
     * Skips len bytes by reading them without storing
     */
    public void skip(int len) throws IOException {
        read(null, 0, len);
    }
    
    
    /**
     * @return block size
     */
    public long
    getBlockSize () {
        return(blockSize);
    }

}
