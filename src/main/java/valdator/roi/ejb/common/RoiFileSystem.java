package valdator.roi.ejb.common;

import valdator.roi.common.utils.CycleUtils;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.interfaces.home.RoiFileSystemHome;
import valdator.roi.ejb.interfaces.remote.RoiFileSystemRemote;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The class handles the existing file system. This is an interface for folders, files, pools.
 * 
 */
public class RoiFileSystem
{
	private SessionController	sessionController	= null;

	/**
	 * Cached remote bean, created on the first getRoiFileSystemRemote call and reused for every
	 * later call on this instance.
	 */
	private RoiFileSystemRemote	roiFileSystemRemote	= null;

	/**
	 * Default constructor
	 *
	 * @param sessionController The controller to handle the access to the Roi session instance.
	 */
	public RoiFileSystem(SessionController sessionController)
	{
		this.sessionController = sessionController;
	}

	/**
	 * Fetches the remote file system bean, creating it on first use.
	 *
	 * @exception Exception is thrown if an error occurs within this call.
	 */
	public RoiFileSystemRemote getRoiFileSystemRemote() throws Exception
	{
		try {
			if (roiFileSystemRemote == null) {
				// If lookup or create throws, the field stays null, so the next call tries again.
				RoiFileSystemHome home = (RoiFileSystemHome)EJBHomeHolder.getHome("ejb/RoiFileSystem");
				roiFileSystemRemote = home.create();
			}
			return roiFileSystemRemote;
		}
		catch (Exception e) {
			ExceptionUtils.handleException(e);
			// Reached only if ExceptionUtils.handleException returns instead of throwing; the
			// caller then gets null.
			return null;
		}
	}

	/**
	 * Creates a fullpath in the ROI system
	 *
	 * @param fullpath a string with a fullpath as a unix path e.g. /Eingang/Eingangsdatum/2001/01/12
	 * @param leaveOwner Is the owner the used user in the session ?
	 *
	 * @return FolderObjectClientBean with information about the root folder in the list.
	 */
	public FolderObjectClientBean createFullpath(String fullpath, boolean leaveOwner) throws Exception
	{
		// A null root folder means the system root folder; a null acl means no access control list
		// is given for the created folders.
		return createFullpath(fullpath, null, null, leaveOwner);
	}

	public FolderObjectClientBean createFullpath(String fullpath) throws Exception
	{
		return createFullpath(fullpath, null, null, false);
	}

	/**
	 * Creates a fullpath in the ROI system
	 *
	 * @param fullpath a string with a fullpath as a unix path e.g. /Eingang/Eingangsdatum/2001/01/12
	 * @param rootFolder a folder on which the ist fullpath should be created. If this parameter is
	 * null the rootfolder of the system is used.
	 * @param acl a access control list for all created folders
	 * @param leaveOwner Is the owner the used user in the session ?
	 *
	 * @return FolderObjectClientBean with information about the root folder in the list.
	 */
	public FolderObjectClientBean createFullpath(String fullpath, FolderObjectClientBean rootFolder, AccessControlListObjectClientBean acl, boolean leaveOwner)
																																  throws Exception
	{
		return getRoiFileSystemRemote().createFullpath(sessionController, fullpath, rootFolder, acl, leaveOwner);
	}

	public FolderObjectClientBean createFullpath(String fullpath, FolderObjectClientBean rootFolder, AccessControlListObjectClientBean acl)
																																  throws Exception
	{
		return getRoiFileSystemRemote().createFullpath(sessionController, fullpath, rootFolder, acl, false);
	}

	/**
	 * Creates a date fullpath in the ROI system
	 *
	 * @param date the date server should build the date path for it.
	 * @param rootFolder a folder on which theist fullpath should be created. If this parameter is
	 * null the rootfolder of the system is used.
	 * @param acl acl a access control list for all created folders
	 * @param leaveOwner Is the owner the used user in the session ?
	 *
	 * @return FolderObjectClientBean with information about the root folder in the list.
	 */
	public FolderObjectClientBean createDateFullpath(Date date, FolderObjectClientBean rootFolder, AccessControlListObjectClientBean acl,
			boolean leaveOwner) throws Exception
	{
		// The pattern turns 12 Jan 2001 into the relative path "2001/01/12" below rootFolder,
		// using the JVM default time zone. SimpleDateFormat instances are not thread-safe, so keep
		// one per call and do not share it in a static.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String fullpath = sdf.format(date);
		return getRoiFileSystemRemote().createFullpath(sessionController, fullpath, rootFolder, acl, leaveOwner);
	}

	public FolderObjectClientBean createDateFullpath(Date date, FolderObjectClientBean rootFolder, AccessControlListObjectClientBean acl)
																																  throws Exception
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String fullpath = sdf.format(date);
		return getRoiFileSystemRemote().createFullpath(sessionController, fullpath, rootFolder, acl, false);
	}

	/**
	 * This call brings a single document to the ROI system.
	 * Existing file in the same foldet with same name will be overwritten.
	 * 
	 * @param fileName A string with the filename
	 * @param content An InputStream to the content
	 * @param folderPath A folderPath as a unix path e.g. /Eingang/Eingangsdatum/2001/01/12 where the file should be placed
	 * @param acl The ACL for this file
	 * @param doParse Sould this method parses the content if it is an XML file. The parsed objects are created in the system.
	 *
	 * @return A FileObjectClientBean with information about the file, or null if the content was parsed.
	 */
	public FileObjectClientBean putDocument(String fileName, InputStream content, String folderPath, AccessControlListObjectClientBean acl,
			boolean doParse) throws Exception
	{
		FileObjectClientBean focb = null;
		// The suffix test ignores case, so "a.xml" and "A.Xml" are both parsed. In this branch
		// folderPath is not used and focb stays null, so the method returns null. A null fileName
		// throws NullPointerException here.
		if (doParse && fileName.toUpperCase().endsWith(".XML")) {
			try {
				RoiXMLParser roiXMLParser = new RoiXMLParser(sessionController);
				roiXMLParser.setDocument(content);
				ParserObject po = roiXMLParser.parse();
				CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(sessionController);
				createRoiObjectsFromParseObject.create(po);
			}
			catch (Exception e) {
				ExceptionUtils.handleException(e);
			}
		}
		else {
			// Konstruiere den Dateipfad
			String myFolderPath = folderPath;
			// Adds exactly one separator: "/Eingang" and "a.txt" give "/Eingang/a.txt", and
			// "/Eingang/" is not changed.
			if (!myFolderPath.endsWith("/")) {
				myFolderPath += "/";
			}
			myFolderPath += fileName;
			// Hole das FileObject zum Filenamen...
			focb = (FileObjectClientBean)sessionController.findGlobalObjectByPath(myFolderPath);
			// Wenn das File nicht existiert...
			if (focb == null) {
				// Looks up the folder by the caller's folderPath, not by the slash-terminated
				// copy.
				FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(folderPath);
				if (folder != null) {
					FileObjectSessionFacade fosf = new FileObjectSessionFacade(sessionController);
					fosf.setDestinationFolder(folder);
					fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName);
					if (acl != null)
						fosf.setAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE, acl);
					fosf.setContentStream(content);
					focb = (FileObjectClientBean)fosf.create();
				}
				else {
					// If handleException returns, focb stays null and null is returned.
					ExceptionUtils.handleException("Folder not found", "valdator.roi.remote.exception.FolderNotFound", ExceptionUtils.FOLDERNOTFOUND_CODE);
				}
			}
			// File existiert !
			else {
				// An existing file keeps its identity and only its content is replaced. Its ACL
				// changes only when one is given.
				focb.setContent(content);
				if (acl != null)
					focb.setAcl(acl);
			}
		}
		return focb;
	}

	/**
	 * With this function a globalObject can be moved. Before moving it is checked
	 * whether the object may be moved into the new folder.
	 *
	 * @param fromFolder this folder <b>MUST</b> be the old folder of the object which should be moved.
	 * @param toFolder this folder <b>MUST</b> be the new folder of the object which should be moved.
	 * @param object the object which should be moved.
	 *
	 * @exception Exception
	 */
	public void move(FolderObjectClientBean fromFolder, FolderObjectClientBean toFolder, GlobalObjectClientBean object) throws Exception
	{
		// The check runs before either folder is changed. removeItem runs before addItem, so
		// fromFolder must really hold the object.
		checkMayObjectBeMoved(object, toFolder);
		fromFolder.removeItem(object);
		toFolder.addItem(object);
	}

	/**
	 * Checks whether the object may be moved into the destination folder.
	 * 
	 * @param obj the object which should be moved
	 * @param destFolder the destination folder in which the object should be moved.
	 *
	 * @exception Exception if the object could not be moved.
	 */
	public void checkMayObjectBeMoved(GlobalObjectClientBean obj, FolderObjectClientBean destFolder) throws Exception
	{
		if (!obj.mayObjectBeMoved(destFolder)) {
			ExceptionUtils.handleException("Object could not be moved.", "valdator.roi.remote.exception.ObjectCouldNotMoved");
		}
	}

	/**
	 * With this call the entries in the cycle checker table will be done.
	 *
	 * @param leftObject 
	 * @param rightObject
	 *
	 * @exception Exception if an error occurs while creating the information for the cycle checker.
	 */
	public void doCycleCheck(GlobalObjectClientBean leftObject, GlobalObjectClientBean rightObject) throws Exception
	{
		// Starts as null so the finally block can see it. If a constructor throws before it is
		// set, closeConnection fails with NullPointerException, and the inner catch ignores that.
		ConnectionUtils cou = null;
		try {
			CycleUtils cu = new CycleUtils(sessionController);
			cou = new ConnectionUtils(sessionController);
			Connection conn = cou.getConnection();

			long leftObjectId = leftObject.getId();
			long rightObjectId = rightObject.getId();

			// The level is read and the entry inserted on the same connection, and the insert uses
			// the level just read.
			int level = cu.getLevel(conn, leftObjectId, rightObjectId);
			cu.insertCycleChecker(conn, level, leftObjectId, rightObjectId);
		}
		catch (Exception e) {
			ExceptionUtils.handleException(e);
		}
		finally {
			try {
				cou.closeConnection();
			}
			catch (Exception e) {
				// Nicht handeln, da es beim schließen nicht kritisch ist !
			}
		}
	}

	/**
	 * Checks if the destinationFolder is in the same path as the source.
	 * E.g.: destinationFolder = /Eingang/Eingangsdatum/2002/05/02/Example
	 * sourceFolder = /Eingang/
	 * returns = true
	 * sourceFolder = /Eingang/Eingangsdatum/2002/04/
	 * returns = false
	 *
	 * @param sourceFolder
	 * @param destinationFolder
	 *
	 * @return <code>true</code> if the destination is in the same path. Otherwise false.
	 *
	 * @exception Exception
	 */
	public boolean isFolderInTheSamePath(FolderObjectClientBean sourceFolder, FolderObjectClientBean destinationFolder) throws Exception
	{
		return getRoiFileSystemRemote().isFolderInTheSamePath(sessionController, sourceFolder, destinationFolder);
	}

	/**
	 * With this call the char limitations of the name of the object will be check.
	 * For not allowed chars on file systems or names with ending chars like "xx."
	 *
	 * @param name
	 *
	 * @return <code>true</code> if all chars are allowed.
	 *
	 * @exception Exception if there is at least one char not allowed.
	 */
	public boolean checkNameChars(String name) throws Exception
	{
		boolean b = false;
		// false is returned only when the name is null and handleException returns; every other
		// path either reports a violation or returns true.
		if (name == null) {
			ExceptionUtils.handleException("Name is null", "valdator.roi.remote.exception.FolderNotFound", ExceptionUtils.FOLDERNOTFOUND_CODE);
		}
		else {
			RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
			String endChars = rpmd.getNameEndNotWithChars();
			// Uses bytes in the platform default charset, so characters are compared byte by byte.
			// An empty name gives nLen 0, and nameBytes[-1] throws ArrayIndexOutOfBoundsException.
			byte[] nameBytes = name.getBytes();
			int nLen = nameBytes.length;
			byte lastNameByte = nameBytes[nLen - 1];
			if (endChars != null) {
				int len = endChars.length();
				byte[] endBytes = endChars.getBytes();
				for (int i = 0; i < len; i++) {
					// Only the final byte is tested. With the default "." a name like "xx." is
					// rejected.
					if (endBytes[i] == lastNameByte) {
						ExceptionUtils.handleException("Name ends with not allowed characters (name=" + name + ")",
								"valdator.roi.remote.exception.NameEndWithNotAllowedChars", ExceptionUtils.NAMEENDWITHNOTALLOWEDCHARS_CODE);
					}
				}
			}
			String notAllowedChars = rpmd.getNotAllowedNameChars();
			if (notAllowedChars != null) {
				int len = notAllowedChars.length();
				byte[] notAllowedBytes = notAllowedChars.getBytes();
				// Every configured character is compared with every byte of the name.
				for (int i = 0; i < len; i++) {
					for (int j = 0; j < nLen; j++) {
						if (notAllowedBytes[i] == nameBytes[j]) {
							// The message shows the numeric byte value, so '*' appears as 42.
							ExceptionUtils.handleException(
									"Name has not allowed characters (" + notAllowedBytes[i] + ") (name=" + name + ")",
									"valdator.roi.remote.exception.NameHasNotAllowedChars", ExceptionUtils.NAMEHASNOTALLOWEDCHARS_CODE);
						}
					}
				}
			}
			b = true;
		}
		return b;
	}

	/**
	 * Sets the given owner on the object and, for folders, recursively on all sub items.
	 */
	public void leaveOwner(GlobalObjectClientBean object, DirectoryUserObjectClientBean owner) throws Exception
	{
		// The owner is set on the object first, then on each child, depth first. A null item array
		// is treated like an empty folder.
		object.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, AttributeValue.newAttributeValueObject(owner));
		if (object.getIsFolder()) {
			GlobalObjectClientBean[] subItems = ((FolderObjectClientBean)object).getItems();
			if (subItems != null) {
				int len = subItems.length;
				for (int i = 0; i < len; i++) {
					leaveOwner(subItems[i], owner);
				}
			}
		}
	}

	/**
	 * Tries to fetch the global object belonging to the given Object (o)
	 *
	 * @param o could be a Long, String or GlobalObjectClientBean.
	 *
	 * @return a GlobalObjectClientBean.
	 *
	 * @exception Exception If an error occurs by fetching the global object.
	 * @exception Exception An Exception is thrown if an unsupported type is given.
	 */
	public GlobalObjectClientBean getGlobalObject(Object o) throws Exception
	{
		GlobalObjectClientBean gocb = null;
		// null gives null. A String is read as a path, a Long as an id, and any other type throws.
		if (o != null) {
			if (o instanceof GlobalObjectClientBean) {
				gocb = (GlobalObjectClientBean)o;
			}
			else if (o instanceof String) {
				gocb = sessionController.findGlobalObjectByPath((String)o);
			}
			else if (o instanceof Long) {
				gocb = sessionController.getGlobalObjectById((Long)o);
			}
			else {
				throw new Exception("Object not define: " + o.getClass().getName());
			}
		}
		return gocb;
	}

	public RoiFileSystemInfoBean getFileSystemInfo(GlobalObjectClientBean startObject, int depth) throws RemoteException, Exception
	{
		return getRoiFileSystemRemote().getFileSystemInfo(sessionController, startObject, depth);
	}
}
