/*
 * Gives random-access reads over a document's content stored block by block in the database table
 * INDEX_CONTENT_T, one blob row per block number (ID) and document id (DOCID). seek maps a byte
 * position to a block and an offset and loads that block unless it is the one in memory. read then
 * streams bytes from the buffer, pulling the next block when the current one is used up. The JDBC
 * connection is supplied by the caller and never closed here.
 */
package valdator.roi.lucene.ejb.common;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IndexFSRandomAccessFile {

  private Connection conn = null;

  private byte[] buffer = null;

  /**
   * Count of bytes not yet read from the current buffer; at zero the next read loads another
   * block.
   */
  private int pointer = 0;

  private int posBuffer = 0;

  private long size = 0;

  /**
   * Block number readBuffer fetches next; it is incremented on each load, so it ends one past the
   * loaded block.
   */
  private int vectorPos = 0;

  private boolean dbBufferLoaded = false;

  private int actBufferSize = 0;

  private long id = 0;

  private long contentTransferBufferSize = 1024;

  private long length = 0;

  private long position = 0;
  
  private String fileName = null;
  
  public IndexFSRandomAccessFile(Connection conn, long fileLength, long id, String fileName, long contentTransferBufferSize) throws IOException {
    this.id = id;
    this.contentTransferBufferSize = contentTransferBufferSize;
    this.conn = conn;
    this.length = fileLength;
    this.fileName = fileName;
  }

  public void seek(long pos) throws IOException {
    long blockSize = getContentTransferBufferSize();
    this.position = pos;

    // For example, with 1024-byte blocks, position 3000 lands in block 2 at offset 952.
    int newVectorPos = (int) (pos / blockSize);
    // The loaded block is vectorPos - 1, so seeking inside it only resets the counters.
    if (newVectorPos == vectorPos - 1 && dbBufferLoaded) {
      // nur verschieben
      pointer = actBufferSize;
    } else {
      // Block neu aus der Datenbank laden
      vectorPos = newVectorPos;
      readBuffer();
    }
    posBuffer = (int) (pos % blockSize);
    // pointer ends as the bytes left from the offset to the block end, e.g. 1024 - 952 = 72.
    pointer -= posBuffer;
  }

  public int read(byte[] dest, int offset, int length) throws IOException {
    int read = 0;
    for (int i = offset, end = offset + length; i < end; i++) {
      if (pointer == 0) {
        readBuffer();
        if (pointer == 0) {
          // -1 marks end of data only when no byte was copied on a non-empty request.
          if (read == 0) {
            if (length > 0) {
              read = -1;
            }
          }
          return read;
        }
        posBuffer = 0;
      }
      if (i >= dest.length || posBuffer >= buffer.length) {
        System.err.println("HALT");
      }
      dest[i] = buffer[posBuffer];
      read++;
      pointer--;
      posBuffer++;
      this.position++;
    }
    return read;
  }

  private void readBuffer() throws IOException {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      dbBufferLoaded = true;
      long contentId = vectorPos;
      vectorPos++;
      pstmt = conn.prepareStatement("select CONTENT from INDEX_CONTENT_T where ID=? and DOCID=?");
      pstmt.setLong(1, contentId);
      pstmt.setLong(2, id);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        Blob blob = rs.getBlob(1);
        long myPointer = blob.length();
        // The blob length is cut to int; blob positions start at 1.
        pointer = new Long(myPointer).intValue();
        actBufferSize = pointer;
        buffer = blob.getBytes(1, pointer);
      } else {
        System.err.println("LUCENE readBuffer() buffer NICHT gefunden docId = "+id+", contentId = "+contentId+", length = "+length);
      }
    } catch (SQLException e) {
      e.printStackTrace(System.err);
      throw new IOException("Fehler in IndexDBOutputStream.writeBuffer");
    } finally {
      // Swallowing exceptions here also covers a null result set or statement left by a failed
      // prepare or query.
      try {
        rs.close();
        rs = null;
      } catch (Exception ex) {
      }
      try {
        pstmt.close();
        pstmt = null;
      } catch (Exception ex) {
      }
    }
  }

  public void close() throws IOException {
    buffer = null;
  }
  
//getter
  public long getContentTransferBufferSize() {
        return contentTransferBufferSize;
    }

    public long getPosition() {
        return position;
    }
  
    //setter

    public void setPosition(long position) {
        this.position = position;
    }
}
