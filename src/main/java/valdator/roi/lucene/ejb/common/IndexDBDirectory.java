package valdator.roi.lucene.ejb.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.IndexInput;
import org.apache.lucene.store.IndexOutput;
import org.apache.lucene.store.Lock;

/**
 * Lucene directory whose files are rows of the database, reached through IndexDBFileUtil on the
 * caller's connection; the directory name keeps several indexes apart. The connection stays the
 * caller's: close() does not close it.
 */
public class IndexDBDirectory extends Directory {
	private Connection conn = null;
	private String directoryName = null;
	private IndexDBFileUtil fileUtil = null;

	/**
	 * With create, all files of the directory are deleted first.
	 */
	public IndexDBDirectory(Connection conn, String directoryName, boolean create) throws Exception {
		this(conn, directoryName, create, false);
	}

	/**
	 * With readOnly, the listing of the files is read once here (for searching); files written
	 * later are not seen through it.
	 */
	public IndexDBDirectory(Connection conn, String directoryName, boolean create, boolean readOnly) throws Exception {
		super();
		this.conn = conn;
		this.directoryName = directoryName;
		fileUtil = new IndexDBFileUtil(conn, directoryName, readOnly);
		if (create)
			fileUtil.emptyDirectory();
	}

	public String[] list() throws IOException {
		return fileUtil.list();
	}

	public boolean fileExists(String name) throws IOException {
		return fileUtil.fileExists(name);
	}

	public long fileModified(String name) throws IOException {
		return fileUtil.fileModified(name);
	}

	public void touchFile(String name) throws IOException {
		fileUtil.touchFile(name);
	}

	public void deleteFile(String name) throws IOException {
		fileUtil.deleteFile(name);
	}

	public void renameFile(String from, String to) throws IOException {
		fileUtil.renameFile(from, to);
	}

	public long fileLength(String name) throws IOException {
		return fileUtil.fileLength(name);
	}

	/**
	 * A file of that name is replaced by a new, empty one.
	 */
	public IndexOutput createOutput(String name) throws IOException {
		if (fileUtil.fileExists(name))
			fileUtil.deleteFile(name);
		return fileUtil.openFileForWrite(name);
	}

	public IndexInput openInput(String name) throws IOException {
		if (!fileUtil.fileExists(name))
			throw new FileNotFoundException(directoryName + "/" + name);
		return fileUtil.openFileForRead(name);
	}

	/**
	 * The locks Lucene takes here do nothing; writers are kept apart by the IndexDBLock row that
	 * the caller takes with obtainLock() before it opens the directory.
	 */
	public Lock makeLock(String name) {
		try {
			return new IndexDBLock(conn, directoryName, name);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public void close() throws IOException {
	}
}
