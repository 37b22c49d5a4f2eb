/*
 * Exercises file behaviour on the drive named by the first argument: it recreates a scratch
 * directory there, checks that a RandomAccessFile opened on a renamed file keeps writing into it
 * after a new file takes the old name, then runs a cmd script inside the directory. Two
 * PrintThreads drain the script's output streams, and any stderr text is reported as a script
 * failure.
 */
package valdator.roiprotocols.smb.test;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.test.TestLowLevel;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class SmbTest extends TestLowLevel
{
	private String TESTDIRECTORY = "smbtestdirectory14667KKLLS";

	/*
	 * Constructor
	 */
	public SmbTest(SessionController sessionController)
	{
		super(sessionController);
	}

	public void test(String args[], String ROIWORKTST) throws Exception
	{
		// Check Directory
		File f = new File(args[0] + File.separator + TESTDIRECTORY);
		// File.delete removes only empty directories, so a leftover directory is emptied first; if
		// it still cannot be removed the run stops with an exception.
		if (f.exists())
		{
			deleteContents(f);
			if (f.delete() == false)
				throw new Exception("Directory kann nicht gelöscht werden");
		}
		if (f.mkdir())
		{
			testSmbInternalCache(f);
			testCMDShell(f, ROIWORKTST);
		}
		f.delete();
	}

	private void deleteContents(File dir)
	{
		// Children are removed depth first; listFiles returns null for a non-directory or on an
		// I/O error, and failed deletes are ignored.
		File[] files = dir.listFiles();
		if (files != null)
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isDirectory())
					deleteContents(files[i]);
				files[i].delete();
			}
	}

	private void testSmbInternalCache(File f) throws Exception
	{
		String fileName = "myFirstRandomAccessFile";
		String tempFileName = "myFirstRandomAccessFile.tmp";
		String path = f.getAbsolutePath();

		String fileFullPath = path + File.separator + fileName;
		File raf = new File(fileFullPath);
		raf.createNewFile();
		RandomAccessFile ra = new RandomAccessFile(raf, "rw");
		ra.writeBytes("Das ist mein erster File Inhalt\n");
		ra.close();

		String tempFullPath = path + File.separator + tempFileName;
		File tmp = new File(tempFullPath);
		raf.renameTo(tmp);

		RandomAccessFile raTmp = new RandomAccessFile(tmp, "rw");
		raTmp.seek(tmp.length());
		raTmp.writeBytes("\nAn's Ende Schreiben\n");
		File rafNeu = new File(fileFullPath);
		rafNeu.createNewFile();

		raTmp.writeBytes("\nNoch ein Zeile-----\n");
		// The first line is 32 bytes and the second ends at byte 53, so bytes 60 to 64 are "in Ze"
		// from the third line only if every write after the rename reached the same file.
		raTmp.seek(60);

		byte buff[] = new byte[5];
		raTmp.read(buff);
		String myBytes = new String(buff);
		if (myBytes.equals("in Ze"))
			System.err.println("File move O.K. (" + myBytes + ")");
		else
			System.err.println("\n--------------------------------------------------\n" + "File move ERROR (" + myBytes + ", erwartet ' ein')\n" + "--------------------------------------------------\n");
	}

	/*
	 * Test over CMD Shell
	 */
	public void testCMDShell(File f, String OFFSETPATH) throws Exception
	{
		String[] cmd = { "cmd", "/c", OFFSETPATH + "\\roiprotocolstest\\scripts\\testscript.cmd" };
		// Runs with the inherited environment and the scratch directory as working directory; the
		// method returns as soon as the process starts, without waiting for it or for the print
		// threads.
		Process pr = Runtime.getRuntime().exec(cmd, null, f);
		InputStream is = pr.getInputStream();
		InputStream isError = pr.getErrorStream();
		SmbTest.PrintThread pr1 = new SmbTest.PrintThread(is, 1);
		pr1.start();
		SmbTest.PrintThread pr2 = new SmbTest.PrintThread(isError, 2);
		pr2.start();
	}

	public static void main(String args[])
	{
		try
		{
			if (args == null || args.length < 1)
				System.err.println("Aufruf: SmbTest <LaufWerk> [OffsetPath für Scripte]\n" + "z.B.: SmbTest c:\\ [c:\\projekte\\cvs\\exemplar\\roiprotocols]");
			else
			{
				SmbTest smbTest = new SmbTest(null);
				String OFFSETPATH = args.length > 1 ? args[1] : "c:\\projekte\\cvs\\exemplar\\roiprotocols";
				smbTest.test(args, OFFSETPATH);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
		System.err.println("Programm ende");
	}

	// Klasse Resultat auf der Kommandozeile ausgeben
	public class PrintThread extends Thread
	{
		private InputStream is = null;
		private int handle = 0;

		public PrintThread(InputStream is, int handle)
		{
			this.is = is;
			this.handle = handle;
		}

		public void run()
		{
			try
			{
				byte bufferError[] = new byte[1024];
				int read;
				boolean error = false;
				while (50 > 0)
				{
					read = is.read(bufferError);
					// read returns -1 at end of stream, which ends the loop; any bytes read set
					// the error flag, but only the stderr reader (handle 2) reports a verdict.
					if (read <= 0)
						break;
					error = true;
					System.err.print(new String(bufferError, 0, read));
				}
				is.close();
				if (handle == 2)
				{
					if (error)
						System.err.println("\n--------------------------------------------------\n" + "---- Beim Script ist ein ERROR , bitte prüfen ----\n" + "--------------------------------------------------\n\n");
					else
						System.err.println("Beim Script ist alles O.K.");
				}
				else if (handle == 1)
					;
				else
					;
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
				System.exit(0);
			}
		}
	}
}
