package valdator.roi.lucene.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.lucene.store.IndexOutput;

/**
 * Writes a file as numbered blocks of contentTransferBufferSize bytes. vectorPos is the current
 * block index, pointer the offset within it, and endPointer the used length of that block.
 */
public class IndexDBOutputStream extends IndexOutput {
    private long contentTransferBufferSize = 1024;
	private Connection conn = null;
	private long id = 0;
	private byte[] internBuffer = null;
	private long pointer = 0;
    private long endPointer = 0;
    private long size = 0;
	private long vectorPos = 0;
    private boolean modified = false;
    private IndexDBOutputStream self = null;
	private boolean isClosed = false;
	private long globalSequenceId = 0;
	private static long counter = 0;
	private long myCounter = 0;
	private DatabaseInterface dbi = null;

	/**
	 * Constructor for IndexDBOutputStream.
	 */
	public IndexDBOutputStream(Connection conn, long filesize, long id, String fileName, long contentTransferBufferSize) throws IOException, Exception {
		super();
		init(conn, filesize, id, fileName, contentTransferBufferSize);
		dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
	}

	private void init(Connection conn, long filesize, long id, String fileName, long contentTransferBufferSize) {
		this.contentTransferBufferSize = contentTransferBufferSize;
		internBuffer = new byte[(int)contentTransferBufferSize];
		counter++;
		myCounter = counter;
		self = this;
		this.conn = conn;
		this.id = id;
		if (filesize > 0) {
			// Number of blocks already stored, rounded up. For example, filesize 2500 with block
			// size 1024 gives 2 + 1 = 3 blocks, ids 0 to 2.
			globalSequenceId = filesize / contentTransferBufferSize + (filesize % contentTransferBufferSize > 0 ? 1 : 0);
			this.size = filesize;
			try {
				// Reopening an existing file loads block 0. A read failure is printed and aborts
				// the constructor.
				readBuffer(false);
			} catch (Exception e) {
				e.printStackTrace(System.err);
				throw new IllegalStateException("Fehler beim Lesen des ersten Blocks", e);
			}
		}
	}

	/**
	 * Method writeToBuffer.
	 * @param buf
	 * @param pos
	 * @param len
	 */
	public synchronized void writeToBuffer(byte[] buf, int pos, int len) throws IOException {
		int end = pos+len;
		for (int i = pos; i < end; i++) {
	        if (pointer >= getContentTransferBufferSize())
	            writeBuffer(true); //Puffer voll: wegschreiben und den nächsten Block laden
		    modified = true;
			internBuffer[(int)pointer] = buf[i];
		    pointer++;
		    if (pointer > endPointer){
                endPointer = pointer;
                // size grows only when the absolute position passes the old end. Overwriting
                // inside the file leaves its length unchanged.
                if ((vectorPos * getContentTransferBufferSize() + pointer) > size) {
                    size++;
                }
			}
        }
	}
	/**
	 * Method writeBuffer.
	 * @param readNextBlock
	 * @throws IOException
	 */
	private synchronized void writeBuffer(boolean readNextBlock) throws IOException {
        modified = false;
		// Blocks below globalSequenceId already have rows and are updated. Any other block is
		// inserted with the next sequence id.
		if (globalSequenceId > vectorPos) { //nur wenn der Block bereits in der Datenbank existiert
			long contentId = vectorPos;
			//update
			dbi.indexDBOutputStreamUpdateContent(conn, internBuffer, endPointer, id, contentId);
			if (readNextBlock) {
				vectorPos++;
				readBuffer(false);
			}
		} else {
			//insert
			if (endPointer > 0) { //wenn endPointer = 0 wurde der Puffer nicht beschrieben
				long seqId = globalSequenceId++;
				dbi.indexDBOutputStreamInsertContent(conn, internBuffer, endPointer, seqId, id);
				vectorPos++;
			}
            // After an insert the buffer is reset for the next block. After an update without
            // readNextBlock, pointer and endPointer are kept.
            pointer = 0;
            endPointer = 0;
		}
	}


	/**
	 * Method readBuffer.
	 * @param gotoEnd
	 * @throws IOException
	 */
	private void readBuffer(boolean gotoEnd) throws IOException {
        PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Only existing blocks are loaded. A block past the end starts empty, so blocks must
			// be appended in order.
			if (globalSequenceId > vectorPos) { //lies nur wenn der Block bereits in der Datenbank existiert
				long contentId = vectorPos;
				//select
				pstmt = conn.prepareStatement("select CONTENT from INDEX_CONTENT_T where DOCID=? and ID=?");
				pstmt.setLong(1, id);
				pstmt.setLong(2, contentId);
				rs = pstmt.executeQuery();
				if (rs.next()) {
					Blob blob = rs.getBlob(1);
					pointer = 0;
                    // The blob must not be longer than the block size, or the arraycopy overflows
                    // internBuffer.
                    byte[] buffer = blob.getBytes(1, (int)blob.length());
					java.lang.System.arraycopy(buffer, 0, internBuffer, 0, buffer.length);
                    endPointer = buffer.length;
					if (gotoEnd) {
		                pointer = endPointer;
					}
				}
			} else {
	            pointer = 0;
	            endPointer = 0;
			}
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in IndexDBOutputStream.writeBuffer");
		} finally {
			try { rs.close(); rs = null; } catch (Exception e) {}
			try { pstmt.close(); pstmt = null; } catch (Exception e) {}
		}
	}

	/**
	 * Method close.
	 * @throws IOException
	 */
	public synchronized void close() throws IOException {
		isClosed = true;
		// The pending block is flushed before the length is stored, so the recorded size matches
		// the stored blocks.
		writeBuffer(false);
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement18());
			pstmt.setLong(1, size);
			long lastModified = System.currentTimeMillis();
			pstmt.setLong(2, lastModified);
			pstmt.setLong(3, id);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler beim Schreiben der Dateigröße");
		} finally {
			try { pstmt.close(); pstmt = null; } catch (Exception e) {}
		}
	}

	/**
	 * Method flushBuffer.
	 * @param buf
	 * @param len
	 * @throws IOException
	 */
	public final synchronized void flushBuffer(byte[] buf, int len) throws IOException {
	   writeToBuffer(buf, 0, len);
	}

	/**
	 * Method length.
	 * @return long
	 */
	public final long length() throws IOException {
		return size;
	}

	/**
	 * Method seek.
	 * @param pos
	 */
	public synchronized void seek(long pos) throws IOException {
		// Example with block size 1024: pos 2500 gives block 2 and pointer 2500 - 2048 = 452.
		long newVectorPos = pos/getContentTransferBufferSize();

		if (newVectorPos != vectorPos) { //muss nur aktiv werden wenn IM STREAM gesprungen wird
			// A changed buffer is written without moving to the next block, so the target block
			// can then be loaded.
			if (modified) { //wurde der Buffer veraendert muss er zunächst weggeschrieben werden
				writeBuffer(false);
			}
			vectorPos = newVectorPos;
			readBuffer(false);
		}

		pointer = (pos-(vectorPos*getContentTransferBufferSize()))%getContentTransferBufferSize();
	}


	/**
	 * Method finalize.
	 * @throws IOException
	 */
	public final void finalize() throws IOException {
		if (!isClosed) {
			makeMegaLog("ERROR: FINALIZE without CLOSE");
		}
	}

	/**
	 * Method makeMegaLog.
	 * @param msg
	 */
	public static void makeMegaLog(String msg) {
		System.err.println("****************************************************");
		System.err.println("* " + msg + " *");
		System.err.println("****************************************************");
	}

	/**
	 * Returns the contentTransferBufferSize.
	 * @return long
	 */
	public long getContentTransferBufferSize() {
		return contentTransferBufferSize;
	}

	/**
	 * Sets the contentTransferBufferSize.
	 * @param contentTransferBufferSize The contentTransferBufferSize to set
	 */
	public void setContentTransferBufferSize(long contentTransferBufferSize, String nurZumDebuggen) {
		this.contentTransferBufferSize = contentTransferBufferSize;
	}

	/**
	 * @throws IOException
	 */
	public void flush() throws IOException {
	}
	/**
	 * Method getFilePointer.
	 * @return long
	 */
	public long getFilePointer() {
		return vectorPos * getContentTransferBufferSize() + pointer;
	}

	/**
	 * Method writeByte.
	 * @param b
	 * @throws IOException
	 */
	public void writeByte(byte b) throws IOException {
		writeToBuffer(new byte[]{b}, 0, 1);
	}

	/**
	 * Method writeBytes.
	 * @param b
	 * @param offset
	 * @param len
	 * @throws IOException
	 */
	public void writeBytes(byte[] b, int offset, int len) throws IOException {
		writeToBuffer(b, offset, len);
	}

	/**
	 * @see org.apache.lucene.store.IndexOutput#writeBytes(byte[], int)
	 */
	public void writeBytes(byte[] b, int len) throws IOException {
		writeToBuffer(b, 0, len);
	}

}
