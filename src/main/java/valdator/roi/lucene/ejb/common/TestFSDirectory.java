/*
 * Timing test that opens the file-system index given as the first argument, reads every file in it
 * from start to end in chunks of at most 32768 bytes, and prints the elapsed milliseconds and the
 * number of files.
 */
package valdator.roi.lucene.ejb.common;

import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.IndexInput;

public class TestFSDirectory {

  public TestFSDirectory() {
  }

  public static void main(final String[] args) {
        try {
          long time = System.currentTimeMillis();
          FSDirectory directory = FSDirectory.getDirectory(args[0], false);
          String[] items = directory.list();
          int len = 0;
          if (items != null) {
            // len takes the file count here, so the printed count stays 0 when list returns null.
            for (int i = 0, len0 = len = items.length; i < len0; i++) {
              // The results are discarded; these calls only exercise the directory.
              directory.fileExists(items[i]);
              directory.fileModified(items[i]);
              IndexInput dbIn = directory.openInput(items[i]);
              int amnt = 32768;
              byte[] buffer = new byte[amnt];
              long fLen = directory.fileLength(items[i]);
              while (true) {
                long fp = dbIn.getFilePointer();
                // The chunk is the remaining length capped at 32768, e.g. a 70000-byte file reads
                // 32768, 32768, 4464 and then 0.
                long tmpRead = fLen - fp;
                if (tmpRead > amnt) {
                  tmpRead = amnt;
                }
                dbIn.readBytes(buffer, 0, (int) tmpRead);
                // The final zero-length read happens before this check ends the loop.
                if (tmpRead <= 0) {
                  break;
                }
              }
              dbIn.close();
            }
          }
          directory.close();
          System.err.println("Time: " + (System.currentTimeMillis() - time) + ", for " + len);
        } catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
    System.err.println("Programm Ende");
    }
}
