/*
 * Tracks which sessions have each file object open, using a key made of the session id and the
 * object id joined by an underscore. It keeps the object beans, their SmbFile views and their
 * random access files in three parallel tables. A shared table maps object ids to these beans, and
 * removeRememberedFile drops an object's entry once its last session is removed. clearCache and
 * adjustFiles act on every session's entries at once.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.DbRandomAccessFile;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.Enumeration;
import java.util.Hashtable;

public class RememberFileInfoBean
{
	private Hashtable files = new Hashtable();
	private Hashtable smbFiles = new Hashtable();
	private Hashtable rafFiles = new Hashtable();
	
	public RememberFileInfoBean()
	{
		
	}
	
	public void addFileObject(GlobalObjectClientBean file)
	throws Exception
	{
		String key = new StringBuffer().
		append(file.getSessionController().getSessionId()).
		append("_").
		append(file.getId()).toString();
		// The first registration for a key wins; later ones for the same session and object are
		// ignored.
		if (!files.containsKey(key))
		{
			files.put(key, file);
		}
	}

	public void addSmbFile(GlobalObjectClientBean file, SmbFile smbFile)
	throws Exception
	{
		String key = new StringBuffer().
		append(file.getSessionController().getSessionId()).
		append("_").
		append(file.getId()).toString();
		if (!smbFiles.containsKey(key))
		{
			smbFiles.put(key, smbFile);
		}
	}
	
	public void addRandomAccessFile(GlobalObjectClientBean file, DbRandomAccessFile raf)
	throws Exception
	{
		String key = new StringBuffer().
		append(file.getSessionController().getSessionId()).
		append("_").
		append(file.getId()).toString();
		if (!rafFiles.containsKey(key))
		{
			rafFiles.put(key, raf);
		}
	}
	
	public boolean removeFile(GlobalObjectClientBean file)
	throws Exception
	{
		String key = new StringBuffer().
		append(file.getSessionController().getSessionId()).
		append("_").
		append(file.getId()).toString();
		if (files.containsKey(key))
		{
			files.remove(key);
		}
		if (smbFiles.containsKey(key))
		{
			smbFiles.remove(key);
		}
		if (rafFiles.containsKey(key))
		{
			rafFiles.remove(key);
		}
		// Emptiness is judged by the object-bean table only. With keys "s1_42" and "s2_42",
		// removing s1 returns false and removing s2 returns true.
		return files.size() == 0;
	}
	
	public void clearCache(UserConnection userConnection)
	throws Exception
	{
		Enumeration enumer = rafFiles.elements();
		while (enumer.hasMoreElements())
		{
			// Each random access file is flushed before its cache is invalidated, and only then
			// are the object beans' caches cleared.
			DbRandomAccessFile raf = (DbRandomAccessFile)enumer.nextElement();
			raf.flush();
			SmbLog.log(4, new StringBuffer().
					append("ClearCache (RAF): ").
					append(raf.getContentInterface().getId()).toString(), userConnection);
			System.err.println(
					new StringBuffer().
					append("flushForOplock (2): ClearCache (RAF): ").
					append(raf.getContentInterface().getId()).
					toString());
			raf.invalidateCache();
		}
		enumer = files.elements();
		while (enumer.hasMoreElements())
		{
			// Entries in the files table must be FileObjectClientBean instances here, or the cast
			// throws and stops the loop.
			FileObjectClientBean file = (FileObjectClientBean)enumer.nextElement();
			SmbLog.log(4, new StringBuffer().
					append("ClearCache: ").
					append(file.getId()).
					append(", ").
					append(file.getSessionController().getSessionId()).toString(), userConnection);
			System.err.println(
					new StringBuffer().
					append("flushForOplock (2): ClearCache: ").
					append(file.getId()).
					append(", ").
					append(file.getSessionController().getSessionId()).toString());
			file.clearCache();
		}
	}
	
	public void adjustFiles(UserConnection userConnection, SmbFile orgSmbFile, GlobalObjectClientBean orgFile)
	throws Exception
	{
		Enumeration enumer = smbFiles.elements();
		while (enumer.hasMoreElements())
		{
			SmbFile file = (SmbFile)enumer.nextElement();
			// The source view, matched by hash code, is skipped. Every other session's view takes
			// the source's size and times and re-parses its own attributes.
			if (file.hashCode() != orgSmbFile.hashCode())
			{
				file.setFileSize(orgSmbFile.getFileSize());
				file.setAccessTime(orgSmbFile.getAccessTime());
				file.setChangeTime(orgSmbFile.getChangeTime());
				file.setCreateTime(orgSmbFile.getCreateTime());
				file.setWriteTime(orgSmbFile.getWriteTime());
				file.parseAttributes(file.getAttributes(userConnection), userConnection);
			}
			
		}
		enumer = rafFiles.elements();
		while (enumer.hasMoreElements())
		{
			DbRandomAccessFile raf = (DbRandomAccessFile)enumer.nextElement();
			// Every random access file, including the source session's, gets the source length.
			raf.setFileLengthInternal(orgSmbFile.getFileSize());
		}
	}
	
	public static void removeRememberedFile(Long id, Hashtable allFilesHash, GlobalObjectClientBean file)
	throws Exception
	{
		// Holding the shared table's lock keeps the lookup, the removal and the entry deletion
		// together for callers that also lock it.
		synchronized (allFilesHash)
		{
			RememberFileInfoBean infoBean =
				(RememberFileInfoBean)allFilesHash.get(id);
			if (infoBean != null)
			{
				boolean lastOne = infoBean.removeFile(file);
				if (lastOne)
				{
					allFilesHash.remove(id);
				}
			}
		}
	}
}
