/*
 * Keeps a directory of index files as database rows, each found by file name plus directoryName,
 * with all SQL text taken from the DatabaseInterface implementation. A file's document id, size
 * and block size are looked up, or taken from readOnlyHash when it was preloaded. They are then
 * passed to IndexDBInputStream or IndexDBOutputStream, which move the bytes. openFileForWrite
 * first inserts a metadata row with a fresh sequence id when none exists. Methods use the
 * connection given at construction, except getSequenceId, which takes its own, and SQL failures
 * are mostly rethrown as IOException.
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.ejb.common.LuceneProperties;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class IndexDBFileUtil {
    private Connection conn = null;
    private String directoryName = null;
    private DatabaseInterface dbi = null;
    /**
     * Filled only when constructed with initReadOnly true; deleteFile, renameFile and
     * openFileForWrite never update it, so a cached name keeps the id and size it had at
     * construction.
     */
    private Hashtable readOnlyHash = null;
    private boolean initReadOnly = false;

	public IndexDBFileUtil(Connection conn, String directoryName) throws Exception {
		super();
		init(conn, directoryName, false);
	}

	public IndexDBFileUtil(Connection conn, String directoryName, boolean initReadOnly) throws Exception {
		super();
		init(conn, directoryName, initReadOnly);
	}


	private void init(Connection conn, String directoryName, boolean initReadOnly) throws Exception {
		this.conn = conn;
		this.initReadOnly = initReadOnly;
		this.directoryName = directoryName;
		dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
		// Preloading runs last because it needs conn, directoryName and dbi to be set already.
		if (this.initReadOnly)
			initReadOnly();
	}


	public IndexDBInputStream openFileForRead(String name) throws IOException {
		FileInfoBean fileInfoBean = null;
		// A cache hit skips the query; an uncached name still falls back to the database, so
		// read-only mode does not hide files created later.
		if (readOnlyHash != null && readOnlyHash.containsKey(name))
			fileInfoBean = (FileInfoBean)readOnlyHash.get(name);
		else
			fileInfoBean = getContentIdAndFileSize(name);
		// With no matching row the bean keeps id -1, size 0 and block size 0, and the stream is
		// still built from those values.
		IndexDBInputStream is = null;
		is = new IndexDBInputStream(conn, fileInfoBean.getFileSize(), fileInfoBean.getDocumentId(), name, fileInfoBean.getBlockSize());
		return is;
	}

	/**
	 * Liest die Id, die Dateigröße und die Blockgröße für eine bestimmte Resource (identifiziert durch den Namen)
	 *
	 * @param name
	 * @return FileInfoBean
	 * @throws IOException
	 */
	private FileInfoBean getContentIdAndFileSize(String name) throws IOException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		FileInfoBean fileInfoBean = new FileInfoBean();
		// -1 is the not-found marker that openFileForWrite tests; it survives when the query
		// returns no row.
		fileInfoBean.setDocumentId(-1L);
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement5());
			pstmt.setString(1, name);
			pstmt.setString(2, directoryName);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// Columns are read as strings and parsed; a non-numeric value throws
				// NumberFormatException, which is not caught here and reaches the caller
				// unwrapped.
				fileInfoBean.setDocumentId(Long.parseLong(rs.getString(1)));
				fileInfoBean.setFileSize(Long.parseLong(rs.getString(2)));
				fileInfoBean.setBlockSize(Integer.parseInt(rs.getString(3)));
			}
			return fileInfoBean;
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in getContentIds()");
		} finally {
			close(rs, pstmt);
		}
	}

	/**
	 * Liest die Id, die Dateigröße und die Blockgröße für alle Resourcen des Verzeichnisses
	 */
	private void initReadOnly() throws IOException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement12InitReadOnly());
			pstmt.setString(1, directoryName);
			rs = pstmt.executeQuery();
			if (rs != null) {
				readOnlyHash = new Hashtable();
				while (rs.next()) {
					FileInfoBean fileInfoBean = new FileInfoBean();
					String name = rs.getString(1);
					fileInfoBean.setDocumentId(Long.parseLong(rs.getString(2)));
					fileInfoBean.setFileSize(Long.parseLong(rs.getString(3)));
					fileInfoBean.setBlockSize(Integer.parseInt(rs.getString(4)));
					// A repeated name replaces the earlier entry; Hashtable rejects null, so a
					// null name from the row throws NullPointerException.
					readOnlyHash.put(name, fileInfoBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in getContentIds()");
		} finally {
			close(rs, pstmt);
		}
	}

	public void emptyDirectory() throws IOException {
		String files[] = this.list();
		if (files != null) {
			for (int i = 0, len = files.length; i < len; i++) {
				try {
					// Each delete is tried on its own and its failure swallowed, so one bad entry
					// does not stop the rest; a failure inside list still propagates.
					this.deleteFile(files[i]);
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Raises the counter in one statement, then reads the value it had on this connection, so two
	 * callers never receive the same id. Any failure, or a missing counter row, returns null.
	 */
	public Long getSequenceId(Connection conn) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			String update = dbi.getIndexStatement7();
			pstmt = conn.prepareStatement(update);
			// No updated row means there is no counter to read, so null is returned before the
			// select runs.
			if (pstmt.executeUpdate() < 1)
				return null;
			// Closed before the variable is reused, since finally only closes the last statement
			// assigned to it.
			pstmt.close();
			String select = dbi.getIndexStatement6();
			pstmt = conn.prepareStatement(select);
			rs = pstmt.executeQuery();
			// An empty result makes getString throw SQLException, which the catch turns into null.
			rs.next();
			long seqId = Long.parseLong(rs.getString(1));
			return new Long(seqId);
		} catch (Exception e) {
			return null;
		} finally {
			// rs is still null after the early return, so its close throws NullPointerException,
			// which is swallowed; the statement still closes on the next line.
			try { rs.close(); rs = null; } catch (Exception e) {}
			try { pstmt.close(); pstmt = null; } catch (Exception e) {}
		}
	}
	public IndexDBOutputStream openFileForWrite(String name) throws IOException {
		PreparedStatement pstmt = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			FileInfoBean fileInfoBean = getContentIdAndFileSize(name);
			// A negative id means no metadata row, so one is inserted with size 0; an existing
			// file keeps its stored size and block size and the output stream is built on its
			// existing blocks.
			if (fileInfoBean.getDocumentId() < 0) {
				// A null from getSequenceId fails when unboxed to long; that NullPointerException
				// is turned into IOException by the second catch.
				long id = getSequenceId(conn);
				fileInfoBean.setDocumentId(id);
				fileInfoBean.setFileSize(0);
				// hier lesen wir die block size um die Dokumente in Blöcke einzuteilen
				LuceneProperties lp = new LuceneProperties();
				// Only new files get the configured block size; it is stored in the row, so later
				// opens use the stored value.
				fileInfoBean.setBlockSize(lp.getContentTransferBufferSize());
				pstmt = conn.prepareStatement(dbi.getIndexStatement8());
				pstmt.setLong(1, id);
				pstmt.setString(2, name);
				pstmt.setString(3, directoryName);
				pstmt.setLong(4, 0);
				pstmt.setInt(5, (int)fileInfoBean.getBlockSize());
				pstmt.executeUpdate();
			}
			IndexDBOutputStream os = null;
			os = new IndexDBOutputStream(conn, fileInfoBean.getFileSize(), fileInfoBean.getDocumentId(), name, fileInfoBean.getBlockSize());
			return os;
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in openFileForWrite()");
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in openFileForWrite()");
		} finally {
			close(pstmt);
			close(rs, stmt);
		}
	}

	public void deleteFile(String name) throws IOException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement9());
			pstmt.setString(1, name);
			pstmt.setString(2, directoryName);
			// The id is looked up first because both deletes below are keyed by id, not name; a
			// name with no row deletes nothing.
			rs = pstmt.executeQuery();
			if (rs != null) {
				if (rs.next()) {
					long id = Long.parseLong(rs.getString(1));
					PreparedStatement pstmtDel = null;
					try {
						// Each delete has its own try, so a failure in the first still lets the
						// second run; errors from both are discarded and deleteFile returns
						// normally.
						pstmtDel = conn.prepareStatement(dbi.getIndexStatement10());
						pstmtDel.setLong(1, id);
						pstmtDel.executeUpdate();
					} catch (Exception e) {
					} finally {
						close(pstmtDel);
					}
					try {
						pstmtDel = conn.prepareStatement(dbi.getIndexStatement11());
						pstmtDel.setLong(1, id);
						pstmtDel.executeUpdate();
					} catch (Exception e) {
					} finally {
						close(pstmtDel);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in deleteFile()");
		} finally {
			close(rs, pstmt);
		}
	}

	public String[] list() throws IOException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement12());
			pstmt.setString(1, directoryName);
			rs = pstmt.executeQuery();
			String name = null;
			Vector vNames = new Vector();
			if (rs != null) {
				while (rs.next()) {
					name = rs.getString(1);
					vNames.addElement(name);
				}
			}
			int len = vNames.size();
			// An empty directory gives a zero-length array, not null.
			String sRet[] = new String[len];
			for (int i = 0; i < len; i++)
				sRet[i] = vNames.elementAt(i).toString();
			return sRet;
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in list()");
		} finally {
			close(rs, pstmt);
		}
	}

	public boolean fileExists(String name) throws IOException {
		boolean exists = false;
		// Only a cache hit skips the query; a miss always asks the database.
		if (readOnlyHash != null && readOnlyHash.containsKey(name)) {
			exists = true;
			return exists;
		} else {
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try {
				pstmt = conn.prepareStatement(dbi.getIndexStatement13());
				pstmt.setString(1, name);
				pstmt.setString(2, directoryName);
				rs = pstmt.executeQuery();
				exists = rs.next();
				return exists;
			} catch (SQLException e) {
				e.printStackTrace(System.err);
				throw new IOException("Fehler in fileExists()");
			} finally {
				close(rs, pstmt);
			}
		}
	}

	public long fileModified(String name) throws IOException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement14());
			pstmt.setString(1, name);
			pstmt.setString(2, directoryName);
			rs = pstmt.executeQuery();
			// With no row, next() is false and getString throws SQLException, reported as
			// IOException; fileLength behaves the same way.
			rs.next();
			return Long.parseLong(rs.getString(1));
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in fileModified()");
		} finally {
			close(rs, pstmt);
		}
	}

	public void touchFile(String name) throws IOException {
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement15());
			// The timestamp is milliseconds since the epoch from the application's clock, not the
			// database's.
			pstmt.setLong(1, System.currentTimeMillis());
			pstmt.setString(2, name);
			pstmt.setString(3, directoryName);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in touchFile()");
		} finally {
			close(pstmt);
		}
	}

	public void renameFile(String from, String to) throws IOException {
		PreparedStatement pstmt = null;
		try {
			// The target name is cleared through deleteFile before the update; a missing target is
			// a no-op there.
			deleteFile(to);
			pstmt = conn.prepareStatement(dbi.getIndexStatement16());
			pstmt.setString(1, to);
			pstmt.setString(2, from);
			pstmt.setString(3, directoryName);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in renameFile()");
		} finally {
			close(pstmt);
		}
	}

	public long fileLength(String name)	throws IOException	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(dbi.getIndexStatement17());
			pstmt.setString(1, name);
			pstmt.setString(2, directoryName);
			rs = pstmt.executeQuery();
			rs.next();
			return Long.parseLong(rs.getString(1));
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new IOException("Fehler in fileLength()");
		} finally {
			close(rs, pstmt);
		}
	}

	/**
	 * Each close has its own try, so a failing ResultSet close still lets the statement close;
	 * null arguments are skipped.
	 */
	private void close(ResultSet rs, Statement stmt) {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {}
		try {
			if (stmt != null) stmt.close();
		} catch (Exception e) {}
	}

	private void close(PreparedStatement pstmt) {
		try {
			if (pstmt != null) pstmt.close();
		} catch (Exception e) {}
	}

	private void close(ResultSet rs, PreparedStatement pstmt) {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {}
		try {
			if (pstmt != null) pstmt.close();
		} catch (Exception e) {}
	}

	/**
	 * in this bean the information for a resource is stored
	 */
	private class FileInfoBean {
		/**
		 * Defaults match the not-found state: id -1, size 0, block size 0.
		 */
		private long documentId = -1;
		private long fileSize = 0;
		private long blockSize = 0;
		public FileInfoBean() {}

		public long getDocumentId() {
			return documentId;
		}

		public void setDocumentId(long documentId) {
			this.documentId = documentId;
		}

		public long getFileSize() {
			return fileSize;
		}

		public void setFileSize(long fileSize) {
			this.fileSize = fileSize;
		}

		public long getBlockSize() {
			return blockSize;
		}

		public void setBlockSize(long blockSize) {
			this.blockSize = blockSize;
		}
	}
}
