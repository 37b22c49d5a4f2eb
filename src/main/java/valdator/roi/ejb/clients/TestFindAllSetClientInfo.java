/*
 * Walks a directory tree from a start path and prints every line of each .java file that contains
 * ".setModulInfo(", each match preceded by that file's absolute path. The run method checks the
 * start path, then runRecursive descends depth-first and reads each matching file line by line
 * with a RandomAccessFile. main needs one argument and prints a usage message otherwise.
 */
package valdator.roi.ejb.clients;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * This class runs through all Javafiles and finds all Lines with *.setModulInfo
 * 
 */
public class TestFindAllSetClientInfo
{

    public TestFindAllSetClientInfo()
    {
        super();
    }

    public void run(String startPath) throws Exception
    {
        File f = new File(startPath);
        // Both checks throw before any traversal, so a wrong argument ends with a message instead
        // of an empty result.
        if (f.exists() == false) throw new Exception("SourcePath does not exist");
        if (f.isDirectory() == false) throw new Exception("SourcePath is not a Directory");
        this.runRecursive(f);
    }

    private void runRecursive(File f) throws Exception
    {
        // listFiles gives null when the directory cannot be listed; that directory is then skipped
        // rather than failing.
        File[] myList = f.listFiles();
        if (myList != null)
        {
            boolean found;
            String line;
            int len = myList.length;
            RandomAccessFile raf;
            for (int i = 0; i < len; i++)
            {
                // Subdirectories are entered as soon as they appear, so output follows the
                // listFiles order depth-first.
                if (myList[i].isDirectory())
                {
                    this.runRecursive(myList[i]);
                }
                else if (myList[i].isFile())
                {
                    // The suffix test is case sensitive, so a name ending in ".JAVA" is not read.
                    if (myList[i].getName().endsWith(".java"))
                    {
                        raf = new RandomAccessFile(myList[i], "r");
                        found = false;
                        line = null;
                        while (true)
                        {
                            // readLine returns null at end of file, which ends the loop; it turns
                            // each byte into one char, which is enough for an ASCII substring
                            // match.
                            line = raf.readLine();
                            if (line == null) break;
                            // Plain substring match, so the text also matches inside comments or
                            // strings.
                            if (line.indexOf(".setModulInfo(") >= 0)
                            {
                                // A file with several matches prints its path once per matching
                                // line.
                                System.err.println(myList[i].getAbsolutePath() + "\n" + "  " + line);

                            }
                        }
                        raf.close();
                    }
                }
            }
        }
    }

    public static void main(String[] args)
    {
        if (args.length < 1)
            System.err
                    .println("Usage: TestFindAllSetClientInfo <StartPath>" + "\nSample:"
                            + "\nTestFindAllSetClientInfo C:\\projekte\\cvs\\agorum");
        else
        {
            try
            {
                TestFindAllSetClientInfo testFindAllSetClientInfo = new TestFindAllSetClientInfo();
                testFindAllSetClientInfo.run(args[0]);
            }
            catch (Throwable e)
            {
                e.printStackTrace(System.err);
            }
            System.err.println("program end");
        }
    }
}
