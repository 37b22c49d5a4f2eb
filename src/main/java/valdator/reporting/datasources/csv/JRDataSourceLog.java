/*
 * Writes diagnostic messages to standard error and appends them to a log file when a marker config
 * file exists, using the drive path on backslash-separator systems and the working directory
 * otherwise.
 */
package valdator.reporting.datasources.csv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;

public class JRDataSourceLog
{
	public static void log(String msg)
	{
		try
		{
			System.err.println(msg);
			
			File f = null;
			
			//Only write to the log file if the config file exists
			if(File.separator.equals("\\"))
			{
				File fEx = new File("c:\\JRDataSourceLog.cfg");
				if(fEx.exists())
				{
					f = new File("c:\\JRDataSource.log");
				}
			}
			else
			{
				File fEx = new File("JRDataSourceLog.cfg");
				if(fEx.exists())
				{
					f = new File("JRDataSource.log");
				}
			}
			
			if(f != null)
			{
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				// Seeking to the end appends instead of overwriting earlier entries.
				raf.seek(raf.length());
				raf.write((msg + "\n").getBytes());
				raf.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	public static void printException(Throwable e)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);

			e.printStackTrace(ps);

			String msg = new String(baos.toByteArray());
			baos.close();

			// The trace goes through log() for the file and is printed again directly, so it
			// appears twice on standard error.
			JRDataSourceLog.log(msg);
			e.printStackTrace(System.err);

		} catch (Exception e1)
		{
			e1.printStackTrace(System.err);
		}

	}

}
