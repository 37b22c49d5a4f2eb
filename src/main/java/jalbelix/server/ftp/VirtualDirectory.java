package jalbelix.server.ftp;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.ftp.common.FtpCacheContainer;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The directory tree a user sees. Virtual names are the paths the client uses, starting with
 * '/' at the user's root; physical names are the ROI paths below the root directory.
 */
public class VirtualDirectory {

	private static final String NEWLINE = "\r\n";

	/**
	 * Entries older than this many milliseconds are listed with the year instead of the time.
	 */
	private static final long HALF_YEAR = 183L * 24 * 60 * 60 * 1000;

	private String mstRoot = "/";
	private String mstCurrDir = "/";
	private boolean mbWritePerm = false;
	private SessionController sessionController = null;

	/**
	 * Sets the ROI path of the user's root; the current directory becomes the root.
	 */
	public void setRootDirectory(String root) {
		mstRoot = normalize(root);
		mstCurrDir = "/";
	}

	public String getRootDirectory() {
		return mstRoot;
	}

	public void setWritePermission(boolean perm) {
		mbWritePerm = perm;
	}

	public boolean getWritePermission() {
		return mbWritePerm;
	}

	public void setSessionController(SessionController sessionController) {
		this.sessionController = sessionController;
	}

	/**
	 * @return the virtual name of the current directory
	 */
	public String getCurrentDirectory() {
		return mstCurrDir;
	}

	/**
	 * Turns a name the client gave, absolute or relative to the current directory, into an
	 * absolute virtual name; "." and ".." are resolved, and ".." does not lead above the root.
	 */
	public String getAbsoluteName(String name) {
		if (name == null || name.length() == 0) {
			return mstCurrDir;
		}
		if (!name.startsWith("/")) {
			name = mstCurrDir + "/" + name;
		}
		return normalize(name);
	}

	/**
	 * @return the ROI path of an absolute virtual name
	 */
	public String getPhysicalName(String virtualName) {
		virtualName = normalize(virtualName);
		if (mstRoot.equals("/")) {
			return virtualName;
		}
		if (virtualName.equals("/")) {
			return mstRoot;
		}
		return mstRoot + virtualName;
	}

	/**
	 * @return the virtual name of a ROI path below the root
	 */
	public String getVirtualName(String physicalName) {
		physicalName = normalize(physicalName);
		if (mstRoot.equals("/")) {
			return physicalName;
		}
		if (physicalName.equals(mstRoot)) {
			return "/";
		}
		if (physicalName.startsWith(mstRoot + "/")) {
			return physicalName.substring(mstRoot.length());
		}
		return null;
	}

	/**
	 * Changes the current directory to a folder.
	 *
	 * @return false if there is no folder of that name
	 */
	public boolean changeDirectory(String dirName) {
		String virtualName = getAbsoluteName(dirName);
		GlobalObjectClientBean folder = findObject(getPhysicalName(virtualName));
		if (folder == null || !sessionController.isFolder(folder)) {
			return false;
		}
		mstCurrDir = virtualName;
		return true;
	}

	/**
	 * @param checkAccess whether the object's access control list is checked as well
	 */
	public boolean hasReadPermission(GlobalObjectClientBean object, boolean checkAccess) {
		return object != null && checkAccess(object, AccessLevel.ACCESSLEVEL_GET_CONTENT, checkAccess);
	}

	/**
	 * @param checkAccess whether the object's access control list is checked as well
	 */
	public boolean hasWritePermission(GlobalObjectClientBean object, boolean checkAccess) {
		return mbWritePerm && object != null
			&& checkAccess(object, AccessLevel.ACCESSLEVEL_SET_ATTR, checkAccess);
	}

	/**
	 * @param checkAccess whether the folder's access control list is checked as well
	 */
	public boolean hasCreatePermission(FolderObjectClientBean parent, boolean checkAccess) {
		return mbWritePerm && parent != null
			&& checkAccess(parent, AccessLevel.ACCESSLEVEL_ADDITEM, checkAccess);
	}

	/**
	 * @param parent the folder the object is removed from; null if not known
	 * @param checkAccess whether the access control lists are checked as well
	 */
	public boolean hasDeletePermission(FolderObjectClientBean parent, GlobalObjectClientBean object, boolean checkAccess) {
		return mbWritePerm && object != null
			&& checkAccess(object, AccessLevel.ACCESSLEVEL_DELETE, checkAccess)
			&& (parent == null || checkAccess(parent, AccessLevel.ACCESSLEVEL_REMOVEITEM, checkAccess));
	}

	private boolean checkAccess(GlobalObjectClientBean object, long accessLevel, boolean checkAccess) {
		if (!checkAccess) {
			return true;
		}
		try {
			return object.checkEffectiveAccess(accessLevel);
		}
		catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Writes the listing of LIST: one line for each object of the folder (or for the file) in
	 * the form of "ls -l". Options before the path ("-la") are skipped.
	 *
	 * @return false if there is no such folder or file
	 */
	public boolean printList(String argument, Writer out) throws IOException {
		GlobalObjectClientBean[] objects = getObjects(argument);
		if (objects == null) {
			return false;
		}
		SimpleDateFormat recentFmt = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
		SimpleDateFormat oldFmt = new SimpleDateFormat("MMM dd  yyyy", Locale.US);
		long now = System.currentTimeMillis();
		for (int i = 0; i < objects.length; i++) {
			try {
				boolean isFolder = sessionController.isFolder(objects[i]);
				long size = 0;
				if (objects[i] instanceof FileObjectClientBean) {
					size = ((FileObjectClientBean) objects[i]).getContentSize();
				}
				Date date = objects[i].getLastModifyDate();
				if (date == null) {
					date = new Date(now);
				}
				String sizeStr = String.valueOf(size);
				StringBuffer line = new StringBuffer();
				line.append(isFolder ? 'd' : '-');
				line.append(mbWritePerm ? "rw" : "r-");
				line.append(isFolder ? "xr-xr-x" : "-r--r--");
				line.append("   1 ftp      ftp      ");
				for (int j = sizeStr.length(); j < 12; j++) {
					line.append(' ');
				}
				line.append(sizeStr).append(' ');
				if (Math.abs(now - date.getTime()) > HALF_YEAR) {
					line.append(oldFmt.format(date));
				}
				else {
					line.append(recentFmt.format(date));
				}
				line.append(' ').append(objects[i].getName()).append(NEWLINE);
				out.write(line.toString());
			}
			catch (IOException ex) {
				throw ex;
			}
			catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
		}
		out.flush();
		return true;
	}

	/**
	 * Writes the listing of NLST: the names of the objects of the folder (or of the file), one on
	 * each line.
	 *
	 * @return false if there is no such folder or file
	 */
	public boolean printNList(String argument, Writer out) throws IOException {
		GlobalObjectClientBean[] objects = getObjects(argument);
		if (objects == null) {
			return false;
		}
		for (int i = 0; i < objects.length; i++) {
			try {
				out.write(objects[i].getName() + NEWLINE);
			}
			catch (IOException ex) {
				throw ex;
			}
			catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
		}
		out.flush();
		return true;
	}

	/**
	 * @return the objects of the folder the argument names, the file it names alone, or null
	 */
	private GlobalObjectClientBean[] getObjects(String argument) {
		String path = null;
		if (argument != null) {
			path = argument.trim();
			while (path.startsWith("-")) {
				int pos = path.indexOf(' ');
				path = (pos == -1) ? "" : path.substring(pos + 1).trim();
			}
		}
		GlobalObjectClientBean object = findObject(getPhysicalName(getAbsoluteName(path)));
		if (object == null) {
			return null;
		}
		try {
			if (sessionController.isFolder(object)) {
				GlobalObjectClientBean[] items = ((FolderObjectClientBean) object).getItems();
				return items == null ? new GlobalObjectClientBean[0] : items;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
		return new GlobalObjectClientBean[] {object};
	}

	private GlobalObjectClientBean findObject(String physicalName) {
		if (sessionController == null) {
			return null;
		}
		try {
			return FtpCacheContainer.getInstance().findGlobalObjectByPath(sessionController, physicalName);
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * @return the path with single slashes, "." and ".." resolved and no slash at the end
	 */
	private static String normalize(String path) {
		if (path == null) {
			return "/";
		}
		StringTokenizer st = new StringTokenizer(path, "/");
		String[] parts = new String[st.countTokens()];
		int count = 0;
		while (st.hasMoreTokens()) {
			String part = st.nextToken();
			if (part.equals(".")) {
				continue;
			}
			if (part.equals("..")) {
				if (count > 0) {
					count--;
				}
				continue;
			}
			parts[count++] = part;
		}
		if (count == 0) {
			return "/";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			sb.append('/').append(parts[i]);
		}
		return sb.toString();
	}
}
