package valdator.commons.utils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Temporary files that delete themselves: createTempFile(timeToLive) makes a new empty file in the
 * temp folder and deletes it timeToLive ms later (or when the JVM ends), if the caller has not
 * deleted it before.
 */
public class TempFile
{
	private static String tempFolder = null;
	private static Timer deleteTimer = null;

	/**
	 * Sets the folder for new temporary files; it is created when missing. Without it the JVM's
	 * temp folder (java.io.tmpdir) is used.
	 */
	public static synchronized void setTempFolder(String folder)
	{
		tempFolder = folder;
	}

	public static synchronized String getTempFolder()
	{
		return tempFolder != null ? tempFolder : System.getProperty("java.io.tmpdir");
	}

	public static File createTempFile(long timeToLive) throws IOException
	{
		File dir = new File(getTempFolder());
		if (!dir.exists())
			dir.mkdirs();
		final File f = File.createTempFile("roi", ".tmp", dir);
		f.deleteOnExit();
		synchronized (TempFile.class)
		{
			if (deleteTimer == null)
				deleteTimer = new Timer("TempFile", true);
		}
		deleteTimer.schedule(new TimerTask()
		{
			public void run()
			{
				if (f.exists())
					f.delete();
			}
		}, Math.max(timeToLive, 0));
		return f;
	}
}
