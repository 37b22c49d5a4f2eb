/*
 * Builds a small XML document about a global object when init runs: its lock state, effective
 * write access, description and last modifier. That document then serves as the content of a
 * read-only file whose size is the document length. init must run before read, because read serves
 * bytes from the buffer that init fills. Every mutating operation does nothing, write reports -1,
 * and op-lock requests return 0.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smb.service.FileAccessBean;
import valdator.roiprotocols.smb.service.LockInfoBean;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.UserConnection;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Hashtable;

/**
 * Read-only virtual file that delivers information about a global object as XML.
 */
public class ObjectInfoSmbFile extends SmbFile
{
	private UserConnection userConnection = null;
	public static int sequenceId = 0;
	public static Hashtable uniqueKeyHash = new Hashtable();

	private String startFolder = null;

	private StringBuffer xml = null;
	private long seekPos = 0;
	private String fullPath = null;

	public ObjectInfoSmbFile(String myPath) {
		super(myPath);
		this.fullPath = myPath;
	}

	public void init(UserConnection userConnection, String path)
	         {
		this.userConnection = userConnection;
		this.startFolder = this.startFolder;

		xml = new StringBuffer();

		SessionController sessionController =
			((RoiSmbSession) userConnection.getSession()).getSessionController();
		
		GlobalObjectClientBean gocb = null;
		try
		{
			// Cuts the path at the ".$$go$$" marker, so "/a/b.doc.$$go$$" looks up "/a/b.doc".
			// Without the marker, indexOf gives -1 and substring throws, so the lookup is skipped
			// and the error document is produced; path is then left unchanged for setFileName.
			path = path.substring(0, path.indexOf(".$$go$$"));
			gocb = sessionController.findGlobalObjectByPath(path);
		}
		catch (Exception e)
		{
		}
		if(gocb != null)
		{
			try
			{
				xml.append("<ObjectInfo>\n");
				xml.append("  <GlobalObject>\n");
				int lockState = gocb.getLockState();
				xml.append("    <LockState>"+lockState+"</LockState>\n");
				
				boolean hasWrite = true;
				// Admin sessions report write access without any check. Other sessions need access
				// right 2 on the object and, if they have it, lose it again while the object is
				// locked.
				if(!sessionController.isAdminEnabled())
				{
					hasWrite = gocb.checkEffectiveAccess(2L);
					if(hasWrite)
					{
						LockUtils lockUtils = new LockUtils();
						hasWrite&= !lockUtils.checkIsLocked(gocb);
					}
				}
				xml.append("    <HasWriteAccess>"+hasWrite+"</HasWriteAccess>\n");

				String descr = gocb.getDescription();
				if(descr != null)
				{
					xml.append("    <Description><![CDATA["+gocb.getDescription()+"]]></Description>\n");
				}
				
				String fullName = null;
				try
				{
					// Any failure along the modifier, profile and name chain leaves fullName null,
					// so the LastModifier element is simply omitted.
					fullName = gocb.getLastModifier().getInfoUserProfile().getFullName();
				}
				catch (Exception e)
				{
				}
				if(fullName != null)
				{
					xml.append("    <LastModifier><![CDATA["+fullName+"]]></LastModifier>\n");
				}
				
				xml.append("  </GlobalObject>\n");
				xml.append("</ObjectInfo>");
			}
			catch (Exception e)
			{
				// On an exception the buffer keeps whatever was appended so far, and that text
				// becomes the file content.
				e.printStackTrace(System.err);
			}
		}
		else
		{
			xml.append("<ObjectInfo>\n");
			xml.append("  <Error>Object not found</Error>\n");
			xml.append("</ObjectInfo>");
		}

		String xmlS = xml.toString();
		
		allocSize = 0;
		// The size is the character count. read encodes with ISO-8859-1, one byte per character
		// for Latin-1 text, so the size matches the bytes read returns.
		fileSize = xmlS.length();
		setFileName(path);
		accessTime = new Date();
		changeTime = new Date();
		createTime = new Date();
		writeTime = new Date();
		linkCount = 0;
		isDirectory = false;
		fileOffset = 0L;
		accessMode = 0;
		readOnlyFile = true;
		hiddenFile = false;
		systemFile = false;
		volumeFile = false;
		archiveFile = true;
	}
	
	public String getAnyFolderPath() {
		return this.fullPath;
	}

	public void delete(UserConnection userConnection, boolean isDirectory) throws Exception {}
	public void setFileAttributes(UserConnection userConnection, int attributes) throws Exception {}
	public void setModDate(UserConnection userConnection, Date date) throws Exception {}
	public void setCreateDate(UserConnection userConnection, Date date) throws Exception {}

	public int read(
			UserConnection userConnection, long offset, byte[] buffer, int bufOffset, int len)
		throws Exception
	{
		// The byte stream is rebuilt from the buffer on each call, so offset alone picks the
		// position. For a 120-byte document, offset 100 with len 64 returns 20, and an offset of
		// 120 or more returns -1.
		ByteArrayInputStream bais = new ByteArrayInputStream(xml.toString().getBytes("ISO-8859-1"));
		long fp = 0;
		bais.skip(seekPos);
		int read = -1;
		try
		{
			bais.skip(offset);
			read = bais.read(buffer, bufOffset, len);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
		bais.close();
		return read;
	}

	public int write(
			UserConnection userConnection, long offset, byte[] buffer, int bufOffset, int len)
		throws Exception
	{
		return -1;
	}
	
	public void openFile(int myHandle) throws Exception {};
	public void openFile(
			UserConnection userConnection, 
			int extFileAttr, 
			FileAccessBean accessBean, 
			int createDisposition,
			int myHandle) throws Exception {};
	public void closeFile(
			UserConnection userConnection, 
			int myHandle) throws Exception {};
	public void flush(UserConnection userConnection) throws Exception {};
	public void empty(UserConnection userConnection) throws Exception {};

	public void setLength(UserConnection userConnection, long newFileLength)
	         throws Exception {};
	
	public int accuireOpLock(int opLockType, int connectionId, int handle)
	         throws Exception {
		return 0;
	}

	public void lockAnUnLock(LockInfoBean[] lockBeans, LockInfoBean[] unLockBeans,
			boolean lockOnlyExclusive)
	         throws Exception {}

	public void deleteRemember(UserConnection userConnection, boolean isDirectory)
	         throws Exception {};
	
	public void flushForOplock() throws Exception {};

}
