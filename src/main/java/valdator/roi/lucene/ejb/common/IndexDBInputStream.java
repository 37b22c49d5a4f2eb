/*
 * Reads a database-stored index file as a Lucene IndexInput by delegating to an
 * IndexDbRandomAccessFile, keeping its own read position in filePos. Seeks only move filePos, and
 * the file is repositioned at the next read. Clones share the same underlying file, so reads lock
 * on it and only the original closes it.
 */
package valdator.roi.lucene.ejb.common;

import java.io.IOException;
import java.sql.Connection;

import org.apache.lucene.store.IndexInput;

public class IndexDBInputStream extends IndexInput {
    boolean isClone;
    private IndexDbRandomAccessFile file = null;
	private long length = -1;
    private long filePos = 0;

	public IndexDBInputStream(Connection conn, long fileLength, long id, String fileName, long contentTransferBufferSize) throws IOException {
		super();
		length = fileLength;
		filePos = 0;
		file = new IndexDbRandomAccessFile(conn, fileLength, id, fileName, contentTransferBufferSize);
	}


	public final int readInternal(byte[] b, int pos, int len) throws IOException {
		int total = 0;
		// A clone may have moved the shared file, so its position is compared and re-seeked inside
		// the lock before reading.
		synchronized(file) {
			long position = getFilePointer();
			if (position !=  file.getPosition())
              file.seek(position);
		   // Loops because read may return fewer bytes than asked: len 10 can arrive as 6 then 4.
		   // A -1 before len bytes throws.
		   do {
			  int read = file.read(b, pos + total, len - total);
			  if (read == -1)
				throw new IOException("read past EOF");
			  total += read;
              filePos += read;
			} while (total < len);
		}
		return total;
	}
	/**
	 * Method close.
	 * @throws IOException
	 */
	public void close() throws IOException {
        // Clones skip closing so the shared file stays open for the original and other clones.
        if (!isClone)
        	file.close();
	}

	/**
	 * Method seekInternal.
	 * @param pos
	 * @throws IOException
	 */
	public final void seekInternal(long pos) throws IOException {
		filePos = pos;
	}

	public Object clone() {
        IndexDBInputStream clone = (IndexDBInputStream)super.clone();
        clone.isClone = true;
        return clone;
    }

	/**
	 * Method getFilePointer.
	 * @return long
	 */
	public long getFilePointer() {
		return filePos;
	}

	/**
	 * Method length.
	 * @return long
	 */
	public long length() {
		return length;
	}

	/**
	 * Method readByte.
	 * @return byte
	 * @throws IOException
	 */
	public byte readByte() throws IOException {
		byte[] buf = new byte[1];
		readInternal(buf, 0, 1);
		return buf[0];
	}

	/**
	 * Method readBytes.
	 * @param b
	 * @param offset
	 * @param len
	 * @throws IOException
	 */
	public void readBytes(byte[] b, int offset, int len) throws IOException {
		readInternal(b, offset, len);
	}

	/**
	 * Method seek.
	 * @param pos
	 */
	public void seek(long pos) throws IOException {
		seekInternal(pos);
	}
}
