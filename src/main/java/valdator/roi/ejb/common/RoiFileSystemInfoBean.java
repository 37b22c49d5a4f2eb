/*
 * Serializable value holder for the statistics that RoiFileSystem.getFileSystemInfo returns from
 * the remote file system bean for a start object and a depth. It has no logic of its own: each
 * field keeps its zero or null default until its setter is called, so a reader cannot tell an
 * unset count from a real zero.
 */
package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Holds the file system information collected for a start object.
 * 
 * @see RoiFileSystem
 * 
 */
public class RoiFileSystemInfoBean implements Serializable
{
	/**
	 * The counters are plain longs with no checks, so a setter accepts any value, including a
	 * negative one.
	 */
	private long	fileSize			= 0L;

	private long	fileCount			= 0L;

	private long	folderCount			= 0L;

	/**
	 * Fullpath of the searched folder. 
	 */
	private String	fullpath			= null;

	/**
	 * Unlike the long counters this is an int, and it pairs with maxDepthPath below.
	 */
	private int		maxDepth			= 0;
	
	/**
	 * From this folder is the total depth.
	 */
	private String	maxDepthPath		= null;

	private long	otherObjectCount	= 0L;

	private long	infoTime			= 0L;

	public long getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}

	public long getFileCount()
	{
		return fileCount;
	}

	public void setFileCount(long fileCount)
	{
		this.fileCount = fileCount;
	}

	public long getFolderCount()
	{
		return folderCount;
	}

	public void setFolderCount(long folderCount)
	{
		this.folderCount = folderCount;
	}

	public String getFullpath()
	{
		return fullpath;
	}

	public void setFullpath(String fullpath)
	{
		this.fullpath = fullpath;
	}

	public int getMaxDepth()
	{
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth)
	{
		this.maxDepth = maxDepth;
	}

	public String getMaxDepthPath()
	{
		return maxDepthPath;
	}

	public void setMaxDepthPath(String maxDepthPath)
	{
		this.maxDepthPath = maxDepthPath;
	}

	public long getOtherObjectCount()
	{
		return otherObjectCount;
	}

	public void setOtherObjectCount(long otherObjectCount)
	{
		this.otherObjectCount = otherObjectCount;
	}

	public long getInfoTime()
	{
		return infoTime;
	}

	/**
	 * 
	 * @param infoTime the needed time for the command
	 */
	public void setInfoTime(long infoTime)
	{
		this.infoTime = infoTime;
	}
}
