/*
 * Abstract base for one connected share. makeNewTree creates a tree and registers it in a static
 * table under its tree id, and lookupTree finds it again. The tree maps small integer handles to
 * open SmbFile objects and keeps directory queries in a cache keyed by search id: openQuery
 * creates a query, nextQuery or hasMore read it, and the query is dropped once it runs out. The
 * tree also turns client wildcard patterns into Java regular expressions. Subclasses supply the
 * storage work, and the *Intern methods pass paths through getCorrectPathName before calling them.
 */
package valdator.roiprotocols.smb.service;

import valdator.commons.cache.GenericCache;
import valdator.commons.string.StringUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

public abstract class SmbTree {
	/**
	 * Shared by every connection; it maps the decimal string of a tree id to its SmbTree.
	 */
	public static Hashtable treeHash = new Hashtable();

	public int seqId = 0;

	private int internalId = 0;

	private static int globalTreeId = 0;
	private int treeId = 0;
	protected String treeName = null;

	/**
	 * getNextFileHandle starts counting here and reduces each value modulo 65535.
	 */
	private int nextHandle = 0x800;

	/**
	 * Integer handle to SmbFile. getNextFileHandle locks on this table while it looks for a free
	 * key.
	 */
	protected Hashtable fileHandles = new Hashtable();

	public Object seqIdLock = new Object();

	private UserConnection userConnection = null;

	/**
	 * Defaults to true; makeNewTree overwrites it from the share for non-IPC trees.
	 */
	protected boolean useCache = true;

	public SmbTree() {
		treeId = getSequenceId();
	}

	/**
	 * Ids wrap within 0..65534: a counter of 65535 gives 0, and 65536 gives 1.
	 */
	public static synchronized int getSequenceId() {
		globalTreeId++;
		return ((globalTreeId % 65535) & 0xFFFF);
	}

	/**
	 * Returns null if the id is not registered, or if both user names are known and differ
	 * ignoring case, e.g. a tree owned by "A" is returned to "a" but not to "b". If either
	 * connection or user name is null, the tree is returned without that check.
	 */
	public static SmbTree lookupTree(final UserConnection userConnection, final int treeId) {
		if (treeHash.containsKey("" + treeId)) {
			final SmbTree smbTree = (SmbTree) treeHash.get("" + treeId);
			if (smbTree != null) {
				SmbLog.log(3, "TREELOG: look for Tree: " + treeId + " = " + smbTree.getTreeId() + ", " + smbTree.getTreeName() + ", " + "of user: " + userConnection.getUserName() + ", owning user: " + (smbTree.getUserConnection() == null ? "null" : smbTree.getUserConnection().getUserName()), userConnection);
				if ((smbTree != null) && (smbTree.getUserConnection() != null) && (userConnection != null) && (userConnection.getUserName() != null) && (smbTree.getUserConnection().getUserName() != null)
						&& (!smbTree.getUserConnection().getUserName().equalsIgnoreCase(userConnection.getUserName()))) {
					SmbLog.log(3, "TREELOG: SMB CLIENT ERROR, wrong tree id: " + smbTree.getTreeId() + ", " + smbTree.getTreeName() + ", " + "user of tree: " + smbTree.getUserConnection().getUserName() + ", " + "requesting user: "
							+ userConnection.getUserName(), userConnection);
					return null;
				}
			}
			return smbTree;
		}
		return null;
	}

	public static void removeTree(final UserConnection userConnection, final int treeId) {
		if (treeHash.containsKey("" + treeId)) {
			treeHash.remove("" + treeId);
		}
	}

	/**
	 * The share is resolved before registration, so an unknown path throws "Share not found" and
	 * leaves treeHash unchanged. IPC trees skip init and the cache setting but are still named and
	 * registered.
	 */
	public static SmbTree makeNewTree(final UserConnection userConnection, final String path, final boolean isIPC) throws Exception {
		SmbTree smbTree = null;

		smbTree = SmbConstants.getNewTree();
		smbTree.setUserConnection(userConnection);

		final SharePointManager sharePointManager = SmbConstants.getNewSharePointManager();

		final ShareInfo shareInfo = sharePointManager.getShareInfoByPath(userConnection, path);

		if (shareInfo != null) {
			if (!isIPC) {
				smbTree.init(userConnection, shareInfo);
				smbTree.setUseCache(shareInfo.isUseCache());
			}
		} else {
			throw new Exception("Share not found");
		}

		smbTree.setTreeName(shareInfo.getName());

		// Hashtable.put replaces any earlier tree under the same id, which can happen once
		// getSequenceId wraps.
		treeHash.put("" + smbTree.getTreeId(), smbTree);

		return smbTree;
	}

	public abstract void init(UserConnection userConnection, ShareInfo shareInfo);

	public abstract SmbInfo getSmbInfo(UserConnection userConnection);

	public SmbFile getItemByPathIntern(final UserConnection userConnection, String treePath) throws Exception {

		treePath = getCorrectPathName(treePath);

		return getItemByPath(userConnection, treePath);
	}

	public abstract SmbFile getItemByPath(UserConnection userConnection, String treePath) throws Exception;

	/**
	 * The id is looked up as a file handle, and the cast keeps only its low 32 bits.
	 */
	public final SmbFile getItemById(final UserConnection userConnection, final long uniqueId) {

		final SmbFile smbFile = getItemByHandle(userConnection, (int) uniqueId);

		if (smbFile != null) {
			SmbLog.log(3, "   found - " + smbFile.getFileName(), userConnection);
		} else {
			SmbLog.log(3, "   not found", userConnection);
		}
		return smbFile;
	}

	public abstract Vector getItemsOfPath(UserConnection userConnection, String treePath) throws Exception;

	public Vector getItemsOfPathIntern(final UserConnection userConnection, String path) throws Exception {

		path = getCorrectPathName(path);

		return getItemsOfPath(userConnection, path);
	}
	
	public abstract SmbFile getItem(UserConnection userConnection, Object item);
	
	public int openQuery(final UserConnection userConnection, String path) throws Exception {
		//
		// QueryOfPath (open)
		//
		path = getCorrectPathName(path);
		// The listing is read once here; nextQuery and hasMore later walk this stored Vector.
		final Vector queryElements = getItemsOfPath(userConnection, path);
		if (queryElements != null) {
			SmbLog.log(3, "  -- query, found: "+queryElements.size(), userConnection);
		}
		

		final SmbQuery smbQuery = new SmbQuery();
		smbQuery.setQueryElements(queryElements);
		
		GenericCache gc = getQueryCache();
		
		int searchId = 0;
		synchronized (seqIdLock) {
			// Skips ids still held in this tree's query cache; reducing modulo 65535 makes 65535
			// wrap to 0.
			do {
				searchId = seqId++;
				searchId = ((searchId % 65535) & 0xFFFF);
			} while (gc.contains(""+searchId));
		
			// Storing the query inside the lock stops two concurrent calls from picking the same
			// free id.
			gc.put(""+searchId, smbQuery);
			smbQuery.setSearchId(searchId);
		}
		
		return searchId;
	}

	private GenericCache getQueryCache() {
		return GenericCache.getInstance("SmbQueryCache_"+treeId, Integer.MAX_VALUE, 10000, 600000);
	}

	/**
	 * Returns the item at the stored index and advances it, removing the query once its last item
	 * is handed out. With 2 items, the first call returns item 0 and the second returns item 1 and
	 * closes the query.
	 */
	public SmbFile nextQuery(final UserConnection userConnection, final int searchId) {
		//
		// QueryOfPath (next)
		//
		SmbFile smbFile;

		SmbQuery smbQuery = (SmbQuery)getQueryCache().get(""+searchId);
	
		final int itemCount = smbQuery.getItemCount();
		int index = smbQuery.getIndex();

		if (index< itemCount) {
			smbFile = getItem(userConnection, smbQuery.getItem(index));
			index++;
			smbQuery.setIndex(index);
			
			if (index >= itemCount) {
				closeQuery(userConnection, searchId);
			}
		} else {
			smbFile = null;
			closeQuery(userConnection, searchId);
		}

		return smbFile;
	}

	public void closeQuery(final UserConnection userConnection, final int searchId) {
		//
		// QueryOfPath (closeQuery)
		//
		getQueryCache().remove(""+searchId);
	}

	/**
	 * True while nextQuery still has an item. An exhausted query is removed here as well, and a
	 * search id that is not in the cache gives false.
	 */
	public boolean hasMore(final UserConnection userConnection, final int searchId) {
		//
		// QueryOfPath (hasMore)
		//
		final SmbQuery smbQuery = (SmbQuery)getQueryCache().get(""+searchId);
		if (smbQuery != null) {
			final int itemCount = smbQuery.getItemCount();
			int index = smbQuery.getIndex();
			SmbLog.log(3, "  -- query, index: "+index, userConnection);
			SmbLog.log(3, "  -- query, itemCount: "+itemCount, userConnection);
			
			boolean bRet = index < itemCount;
			
			if(bRet== false) {
				closeQuery(userConnection, searchId);
			}
			return bRet;
		}
		SmbLog.log(3, "  -- no query in cache", userConnection);
		return false;
	}

	public int getTreeId() {
		return (treeId);
	}

	/**
	 * An existing item with failIfExists throws ERRfilexists. A missing item is created and opened
	 * as FILE_CREATED if createIfNotExistant is set; otherwise ERRbadfile is thrown. An existing
	 * item is opened as FILE_OPENED and then emptied for overwrite or supersede. Both successful
	 * paths end in checkAttributes.
	 */
	public final SmbFile getItemByPathIntern(final UserConnection userConnection, final SmbTree smbTree, final String pathName, final boolean fileShouldBeDirectory, final boolean createIfNotExistant, final boolean overwrite, final boolean supersede, final boolean failIfExists, final boolean appendOnly,
			final boolean deleteFileOnClose, final int extFileAttr, final FileAccessBean accessBean, final int oplockLevel) throws Exception {

		SmbFile smbFile = null;

		smbFile = getItemByPathIntern(userConnection, pathName);

		if ((smbFile != null) && (failIfExists)) {
			SmbLog.log(4, "Object exists, and I should fail", userConnection);
			throw new SmbError(SmbError.ERRDOS, SmbError.ERRfilexists);
		}

		if ((smbFile == null) && (createIfNotExistant)) {
			SmbLog.log(4, "Object not found, but create one", userConnection);

			smbFile = createItemIntern(userConnection, smbTree, pathName, fileShouldBeDirectory, extFileAttr);
			smbFile.open(userConnection, smbTree, deleteFileOnClose, appendOnly, FileOptions.FILE_CREATED, extFileAttr, accessBean, oplockLevel);

			SmbLog.log(4, "created", userConnection);
			checkAttributes(smbFile, extFileAttr, userConnection, accessBean);
			return (smbFile);
		}

		if (smbFile == null) {
			SmbLog.log(4, "Object not found", userConnection);
			throw new SmbError(SmbError.ERRDOS, SmbError.ERRbadfile);
		}

		if (smbFile == null) {
			SmbLog.log(4, "Object not found", userConnection);
			throw new SmbError(2, 4);
		}

		smbFile.open(userConnection, smbTree, deleteFileOnClose, appendOnly, FileOptions.FILE_OPENED, extFileAttr, accessBean, oplockLevel);

		if ((overwrite) || (supersede)) {
			smbFile.empty(userConnection);
		}
		
		checkAttributes(smbFile, extFileAttr, userConnection, accessBean);

		return (smbFile);
	}

	/**
	 * Writes attributes only if the value is not -1, differs from the current attributes, is
	 * neither 128 nor 0, and the desired access has bit 0x2 set.
	 */
	private void checkAttributes(final SmbFile smbFile, final int extFileAttr, final UserConnection userConnection, final FileAccessBean accessBean) throws Exception {
		if ((smbFile != null) && (extFileAttr != -1) && (smbFile.haveAttributesChanged(extFileAttr))) {
			if ( (extFileAttr != 128) && (extFileAttr != 0)) {
				if (accessBean != null && ((accessBean.getDesiredAccess() & 2) != 0)) {
					smbFile.setFileAttributes(userConnection, extFileAttr);
				}
			}
		}
	}

	public abstract SmbFile createItem(UserConnection userConnection, SmbTree smbTree, String pathName, boolean fileShouldBeDirectory, int extFileAttr) throws Exception;

	public SmbFile createItemIntern(final UserConnection userConnection, final SmbTree smbTree, String pathName, final boolean fileShouldBeDirectory, final int extFileAttr) throws Exception {
		pathName = getCorrectPathName(pathName);

		return createItem(userConnection, smbTree, pathName, fileShouldBeDirectory, extFileAttr);
	}

	private long counter = 0;

	/**
	 * Tries up to 65535 counter values and returns the first one not in fileHandles; if all are
	 * taken it throws too-many-open-files. The handle is not reserved here: it counts as taken
	 * only after listFile stores it. Starting from 0x800, the first call returns 2048.
	 */
	public int getNextFileHandle(final UserConnection userConnection) throws Exception {
		int handle;

		synchronized (fileHandles) {
			int c = 65535;
			while (true) {
				handle = nextHandle++;
				if (c == 0) {
					throw new SmbError(SmbError.ERRDOS, SmbError.ERRORCODE_TOO_MANY_OPEN_FILES);
				}

				c--;
				handle = handle % (65535);
				if (!fileHandles.containsKey(new Integer(handle))) {
					break;
				}
			}
		}
		return handle;
	}

	public void listFile(final UserConnection userConnection, final int handle, final SmbFile smbFile) {
		final Integer fileHandle = new Integer(handle);

		SmbLog.log(3, "generating handle: " + handle + ", " + smbFile.getFileName(), userConnection);

		if (fileHandles.containsKey(fileHandle)) {
			fileHandles.remove(fileHandle);
		}
		fileHandles.put(fileHandle, smbFile);

		SmbLog.log(4, "listFile: " + handle + ", " + hashCode(), userConnection);
	}

	public void unlistFile(final int handle, final UserConnection userConnection) {
		final Integer fileHandle = new Integer(handle);

		if (fileHandles.containsKey(fileHandle)) {
			fileHandles.remove(fileHandle);
		}

		SmbLog.log(4, "unlistFile: " + handle + ", " + hashCode(), userConnection);
	}

	public final SmbFile getItemByHandle(final UserConnection userConnection, final int handle) {
		SmbLog.log(4, "getItemByHandle: " + handle + ", " + hashCode(), userConnection);

		return ((SmbFile) fileHandles.get(new Integer(handle)));
	}

	/**
	 * The keys are copied into a list first, so no close runs while the table is being enumerated.
	 * A failure on one handle is printed, and the remaining handles are still closed.
	 */
	public final void closeAllHandles(final UserConnection userConnection) {
		Enumeration enumer;
		Object key;
		SmbFile smbFile;

		enumer = fileHandles.keys();

		final ArrayList al = new ArrayList();

		while (enumer.hasMoreElements()) {
			key = enumer.nextElement();
			al.add(key);
		}

		final int len = al.size();

		for (int i = 0; i < len; i++) {
			try {
				key = al.get(i);

				smbFile = (SmbFile) fileHandles.get(key);

				SmbLog.log(3, "Auto-Closing handle: " + key, userConnection);
				smbFile.close(userConnection, this, (Integer) key);
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}

	public abstract void moveItem(UserConnection userConnection, int sattr, String pathName, String pathName2) throws Exception;

	public void moveItemIntern(final UserConnection userConnection, final int sattr, String pathName, String pathName2) throws Exception {
		pathName = getCorrectPathName(pathName);
		pathName2 = getCorrectPathName(pathName2);

		moveItem(userConnection, sattr, pathName, pathName2);
	}

	public Vector listSharePoints(final UserConnection userConnection) throws Exception {
		final SharePointManager sharePointManager = SmbConstants.getNewSharePointManager();

		return sharePointManager.listSharePoints(userConnection);
	}

	/**
	 * Returns its argument unchanged, but every *Intern method and openQuery still pass paths
	 * through it.
	 */
	public static String getCorrectPathName(final String pathName) {
		return pathName;
	}

	/**
	 * After normalizeRequest, a '"' in the pattern splits both sides at their last dot, and name
	 * and extension are matched apart. Without it the whole name is matched, and the extension is
	 * checked only if the pattern ends in '<'. For example, "*." normalizes to "<", which needs an
	 * empty extension: "a.txt" fails, "a." matches, and "readme" (extension null) matches on its
	 * name alone.
	 */
	protected boolean pathMatch(String pattern, final String path, final UserConnection userConnection) {
		String p = pattern;
		p = normalizeRequest(p);

		String fileName = path;
		String extension = null;

		String pattName = p;
		String pattExtension = null;

		int caseSens;

		caseSens = (userConnection.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);

		int dotPos = fileName.lastIndexOf(".");

		if (dotPos != -1) {
			extension = path.substring(dotPos + 1);
		}

		// For "*.*" the normalized pattern is <"*, so name pattern < and extension pattern * are
		// matched separately.
		if (p.indexOf("\"") > -1) {
			dotPos = fileName.lastIndexOf(".");

			if (dotPos != -1) {
				fileName = path.substring(0, dotPos);
				extension = path.substring(dotPos + 1);
			}

			dotPos = p.lastIndexOf("\"");
			if (dotPos != -1) {
				pattName = p.substring(0, dotPos);
				pattExtension = p.substring(dotPos + 1);
			}
		} else if (p.endsWith("<")) {
			pattExtension = "";
		}

		pattName = buildPattern(pattName);
		pattExtension = buildPattern(pattExtension);

		boolean matches = true;

		if ((fileName != null) && (pattName != null)) {
			final Pattern p1 = Pattern.compile(pattName, caseSens);
			matches = p1.matcher(fileName).matches();
		}

		if ((extension != null) && (pattExtension != null) && (matches)) {
			if (pattExtension.length() == 0) {
				matches = (extension.length() == 0);
			} else {
				final Pattern p1 = Pattern.compile(pattExtension, caseSens);
				matches = p1.matcher(extension).matches();
			}
		}

		return matches;
	}

	/**
	 * Escapes regex metacharacters first. If the pattern holds '<', a trailing run of n '>'
	 * becomes .{0,n}. Then '*' becomes .*, any remaining '>' runs become .{1,n}, and '<' becomes
	 * .*. For example, <.>> escapes to <\.>> and ends as .*\..{0,2}. A null pattern comes back
	 * null.
	 */
	protected String buildPattern(String pattern) {
		final StringUtils stringUtils = new StringUtils();

		if (pattern != null) {
			//replace regexp equivalents
			StringBuffer newPattern = new StringBuffer();
			// Works on the characters of the pattern one by one.
			char[] bytes = pattern.toCharArray();
			int len = bytes.length;

			char c;

			for (int i = 0; i < len; i++) {
				c = bytes[i];

				// Escaping runs first so that the '.', '{' and '}' added by the later steps stay
				// unescaped.
				switch (c) {
				case '$':
				case '(':
				case ')':
				case '+':
				case '.':
				case '/':
				case '?':
				case '[':
				case ']':
				case '^':
				case '{':
				case '|':
				case '}': {
					newPattern.append("\\");
					break;
				}
				default: {
				}
				}
				newPattern.append(c);
			}

			pattern = newPattern.toString();

			bytes = pattern.toCharArray();
			len = bytes.length;

			int countGT = 0;

			// Only when '<' is present may a trailing '>' run match zero characters; without '<'
			// the loop below makes it need at least one.
			if (pattern.indexOf("<") != -1) {
				for (int i = len - 1; i >= 0; i--) {
					c = bytes[i];
					if (c != '>') {
						break;
					}
					countGT++;
				}

				if (countGT > 0) {
					pattern = pattern.substring(0, len - countGT);
					pattern = pattern + ".{0," + countGT + "}";
				}
			}

			pattern = pattern.replaceAll("\\*", ".*");

			// Each run of '>' becomes ".{1,n}", so "a>>b" turns into "a.{1,2}b". The string is
			// rebuilt in place while the loop goes on reading the original characters.
			if (pattern.indexOf(">") != -1) {
				char[] bArr = pattern.toCharArray();
				int len1 = bArr.length;

				char b;

				int count = 0;
				int beg = 0;
				int shift = 0;
				boolean isIn = false;
				for (int i = 0; i < len1; i++) {
					b = bArr[i];

					if (b == '>') {
						count++;
						if (!isIn) {
							beg = i;
						}
						isIn = true;
					} else {
						if (isIn) {
							String s = pattern.substring(0, beg + shift);
							s = s + ".{1," + count + "}";
							if (i <= len1) {
								s = s + pattern.substring(i + shift);
							}
							// shift is how much longer the rebuilt string is than the original, so
							// beg + shift and i + shift point to the same place in it. For a>>b
							// the result is a.{1,2}b and shift is 8 - 4 = 4.
							shift = s.length() - len1;
							pattern = s;
							count = 0;
							isIn = false;
							beg = 0;
						}
					}
				}

				// A run that ends the pattern has no following character, so nothing is appended
				// after it.
				if (isIn) {
					String s = pattern.substring(0, beg + shift);
					s = s + ".{1," + count + "}";

					pattern = s;
					count = 0;
					isIn = false;
					beg = 0;
				}
			}

			// This must follow the '*' step, or the '*' in this .* would be expanded again into
			// ..*.
			pattern = pattern.replaceAll("\\<", ".*");
		}

		return pattern;
	}

	/**
	 * Rewrites '?' to '>' and '*.' to '<.', drops one trailing '.', and turns a last dot followed
	 * by '*' or '>' into '"'. Examples: abc.* becomes abc"*, file?.t* becomes file>.t*, and *.
	 * becomes <.
	 */
	protected String normalizeRequest(String path) {
		final StringUtils stringUtils = new StringUtils();

		path = path.replaceAll("\\?", ">");
		path = path.replaceAll("\\*\\.", "<.");

		if (path.endsWith(".")) {
			path = path.substring(0, path.length() - 1);
		}

		int dotPos = path.lastIndexOf(".");
		char[] bytes = path.toCharArray();

		if ((dotPos > -1) && (dotPos < bytes.length - 1) && ((bytes[dotPos + 1] == '*') || (bytes[dotPos + 1] == '>'))) {
			bytes[dotPos] = '"';
		}

		path = new String(bytes);

		return path;
	}

	private boolean hasNextChar(final int pos, final int len) {
		return pos < len - 1;
	}

	/**
	 * Keeps only the part after the last slash or backslash, so dir\sub\*.txt gives *.txt.
	 */
	protected String getPatternOfPath(String path) {
		path = path.replace('\\', '/');

		final int slashPos = path.lastIndexOf("/");
		if (slashPos != -1) {
			path = path.substring(slashPos + 1);
		}
		return path;
	}

	/**
	 * Covers the < > and " forms that normalizeRequest produces, as well as the raw * and ?.
	 */
	protected boolean hasWildCards(final String path) {
		return ((path.indexOf("*") != -1) || (path.indexOf("<") != -1) || (path.indexOf(">") != -1) || (path.indexOf("?") != -1) || (path.indexOf("\"") != -1));
	}

	public abstract void disconnect();

	public String getTreeName() {
		return treeName;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}

	public UserConnection getUserConnection() {
		return userConnection;
	}

	public void setUserConnection(UserConnection userConnection) {
		this.userConnection = userConnection;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
