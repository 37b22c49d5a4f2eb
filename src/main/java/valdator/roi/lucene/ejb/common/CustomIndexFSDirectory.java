package valdator.roi.lucene.ejb.common;

import java.io.IOException;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.IndexInput;
import org.apache.lucene.store.IndexOutput;
import org.apache.lucene.store.Lock;

/**
 * Lucene directory on a folder of the file system (the index exported from the database), handing
 * every call on to Lucene's FSDirectory for that folder.
 */
public class CustomIndexFSDirectory extends Directory {
	private FSDirectory directory = null;

	/**
	 * With create, the files of an index already in the folder are deleted.
	 */
	public CustomIndexFSDirectory(String path, boolean create) throws IOException {
		super();
		directory = FSDirectory.getDirectory(path, create);
	}

	public String[] list() throws IOException {
		return directory.list();
	}

	public boolean fileExists(String name) throws IOException {
		return directory.fileExists(name);
	}

	public long fileModified(String name) throws IOException {
		return directory.fileModified(name);
	}

	public void touchFile(String name) throws IOException {
		directory.touchFile(name);
	}

	public void deleteFile(String name) throws IOException {
		directory.deleteFile(name);
	}

	public void renameFile(String from, String to) throws IOException {
		directory.renameFile(from, to);
	}

	public long fileLength(String name) throws IOException {
		return directory.fileLength(name);
	}

	public IndexOutput createOutput(String name) throws IOException {
		return directory.createOutput(name);
	}

	public IndexInput openInput(String name) throws IOException {
		return directory.openInput(name);
	}

	public IndexInput openInput(String name, int bufferSize) throws IOException {
		return directory.openInput(name, bufferSize);
	}

	public Lock makeLock(String name) {
		return directory.makeLock(name);
	}

	public void clearLock(String name) throws IOException {
		directory.clearLock(name);
	}

	public String getLockID() {
		return directory.getLockID();
	}

	public void close() throws IOException {
		directory.close();
	}
}
