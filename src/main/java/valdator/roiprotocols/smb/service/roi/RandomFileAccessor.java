/*
 * Counts the opens of one shared database-backed random access file. Each open adds to the count,
 * and the close that brings it to zero closes the file and drops it from both the accessor table
 * and the remembered-file table.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roi.ejb.common.DbRandomAccessFile;

import java.util.Hashtable;

public class RandomFileAccessor
{
	private DbRandomAccessFile randomFile = null;
	private int instanceCount = 0;
	private int instanceCountWrite = 0;
	private boolean fileClosed = true;
	
	public RandomFileAccessor(DbRandomAccessFile randomFile)
	{
		this.randomFile = randomFile;
		RandomFileAccessor.instanceCounter++;
	}

	/*
	 * Number of accessor instances not yet garbage collected.
	 */
	public static long instanceCounter = 0;
    public void finalize() throws Throwable
    {
    	RandomFileAccessor.instanceCounter--;
    }
	
	public synchronized void close(Hashtable fileAccessors, Hashtable allFilesHash,
			Long fileObjectServerId, Long handle, int accessMode, RoiSmbFile file)
	{
		if (!fileClosed)
		{
			if (accessMode != 0)
			{
				instanceCountWrite--;
			}
			instanceCount--;
			// Only the last close releases the file. The fileClosed flag stops extra close calls
			// from decrementing further or closing the file twice.
			if (instanceCount <= 0)
			{
				fileClosed = true;
				try
				{
					randomFile.close();
					fileAccessors.remove(
							new StringBuffer().append(handle).append("_").append(fileObjectServerId)
							.toString());
					RememberFileInfoBean.removeRememberedFile(
							fileObjectServerId, allFilesHash, file.getFileObject());
				}
				catch (Exception e)
				{
					e.printStackTrace(System.err);
				}
				randomFile = null;
			}
		}
	}
	
	public synchronized void open(int accessMode, RoiSmbFile file)
	{
		fileClosed = false;
		instanceCount++;
		if (accessMode != 0)
		{
			instanceCountWrite++;
		}
	}

	public int getInstanceCount()
	{
		// Returns the number of opens with a non-zero access mode, not the total open count.
		return instanceCountWrite;
	}
	
	public DbRandomAccessFile getRandomFile() {
		return this.randomFile;
	}

	public void setRandomFile(DbRandomAccessFile randomFile) {
		this.randomFile = randomFile;
	}
}
