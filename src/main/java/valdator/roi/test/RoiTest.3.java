package valdator.roi.test;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AccessCounterUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AccessCounterUtils;
import valdator.roi.ejb.common.DataBaseProperties;
import valdator.roi.ejb.common.DbRandomAccessFile;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class RoiTest extends TestLowLevel {

  // ##############################################################################
  // RoiTest DBRandomAccessFile
  // ##############################################################################

  private void testDBRandomAccessFile_6(String offset, String path) throws Exception {
    // Every test opens its own transaction. rth is set to null only after end() succeeds, so the
    // finally block aborts only when something failed before commit.
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_6";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(0);
      File f = new File(offset+path);
      FileInputStream fis = new FileInputStream(f);
      byte[] readBuffer = new byte[1024];
      int read1 = - 1;
      fis.read(readBuffer);
      randomFile.write(readBuffer, 0, readBuffer.length);
      readBuffer = new byte[1310 * 1024];
      while ((read1 = fis.read(readBuffer)) >= 0) {
        randomFile.write(readBuffer, 0, read1);
      }
      randomFile.close();
      // Reads are checked at positions far past the first 1 KB write, and the stored size is
      // checked against the bytes streamed back.
      checkRandomContent(test, file, 4661465, 3, "C0Y");
      checkRandomContent(test, file, 10846208, 3, "306");
      // Failures in these checks are only printed to System.err and never thrown, so the
      // transaction still commits.
      testFileSize(test, file);
      System.err.println("ID :"+file.getId());
      file.delete();
      rth.end();
      rth = null;
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception e) {
        //
      }
    }
  }

  private void testDBRandomAccessFile_7() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_7";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      StringUtils stringUtils = new StringUtils();
      // The text is 25 bytes long. With one 'x' per block byte appended, the content is 25 +
      // blockSize bytes and reaches into a second block.
      String s = "Dies ist ein RAF Test !!!";
      StringBuffer sb = new StringBuffer();
      sb.append(s);
      for (int i=0; i<(int)file.getBlockSize(); i++) {
        sb.append("x");
      }
      file.setContent(stringUtils.stringToStream(sb.toString()));
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      // Overwrites bytes 20..22 ("t !") with "AAA". Byte 19 stays 's', which is what the "sAA"
      // check at 19 relies on.
      randomFile.seek(20);
      randomFile.write("AAA".getBytes(), 0, 3);
      // Writes "BBB" at blockSize+1..blockSize+3, so the bytes at blockSize and blockSize+4 remain
      // 'x'.
      randomFile.seek(file.getBlockSize()+1);
      randomFile.write("BBB".getBytes(), 0, 3);
      // Reading 5 bytes from blockSize gives "xBBBx" and covers the seam between block 0 and block
      // 1.
      randomFile.seek(file.getBlockSize());
      // Check zwischen BLK 0 and BLK 1
      byte[] buff = new byte[5];
      randomFile.read(buff, 0, 5);
      String readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("xBBBx"))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      randomFile.seek(0);
      // Check Anfang
      buff = new byte[5];
      randomFile.read(buff, 0, 5);
      readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("Dies "))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      randomFile.seek(file.getBlockSize()+1);
      // Check Ende BLK 1
      buff = new byte[5];
      randomFile.read(buff, 0, 5);
      readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("BBBxx"))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      // Check zw. AAA und BBB
      randomFile.seek(19);
      buff = new byte[3];
      randomFile.read(buff, 0, 3);
      readByte = new String(buff);
      if ((readByte != null) && (readByte.equals("sAA"))) {
        System.err.println("Read nach Write O.K.("+readByte+")");
      } else {
        System.err.println("Read nach Write ----> ERROR ("+readByte+")");
      }
      randomFile.close();
      System.err.println("ID :"+file.getId());
      file.delete();
      rth.end();
      rth = null;
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception e) {
        //
      }
    }
  }

  private void testDBRandomAccessFile_8() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_8";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      StringUtils stringUtils = new StringUtils();
      String s = "Dies ist ein RAF Test !!!";
      StringBuffer sb = new StringBuffer();
      sb.append(s);
      for (int i=0; i<(int)file.getBlockSize(); i++) {
        sb.append("x");
      }
      file.setContent(stringUtils.stringToStream(sb.toString()));
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(20);
      randomFile.write("AAA".getBytes(), 0, 3);
      randomFile.seek(0);
      // Appending a second copy of the text doubles the length to 2 * (25 + blockSize).
      randomFile.seek(randomFile.length());
      randomFile.write(sb.toString().getBytes(), 0, sb.toString().length());
      // Both single-byte writes land past the current end, near block 10, so the file is extended
      // across a gap.
      randomFile.seek((file.getBlockSize() * 10) + (file.getBlockSize() / 10));
      randomFile.write("E".getBytes(), 0, 1);
      randomFile.seek((file.getBlockSize() * 10) +  1);
      randomFile.write("E".getBytes(), 0, 1);
      System.err.println("filesize : "+randomFile.length());
      checkRandom(randomFile, "E",(file.getBlockSize() * 10) + (file.getBlockSize() / 10), 1);
      // Truncates to 2 * blockSize + 1 bytes. The later reads up to blockSize + 6 still fit as
      // long as blockSize is at least 5.
      randomFile.setLength((file.getBlockSize()*2)+1);
      System.err.println("filesize : "+randomFile.length());
      randomFile.seek(file.getBlockSize()+1);
      // Check Ende BLK 1
      randomFile.write("BBB".getBytes(), 0, 3);
      checkRandom(randomFile, "xBBBx", file.getBlockSize(), 5);
      checkRandom(randomFile, "BBBxx", file.getBlockSize() + 1, 5);
      // Shrinks to 112 bytes. The remaining checks read only bytes 0..4 and 19..21, which stay
      // inside that length.
      randomFile.setLength(112);
      checkRandom(randomFile, "Dies ", 0, 5);
      // Check zw. AAA und BBB
      checkRandom(randomFile, "sAA", 19, 3);
      randomFile.close();
      System.err.println("ID :"+file.getId()+", filesize : "+file.getContentSize());
      file.delete();
      rth.end();
      rth = null;
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception e) {
        //
      }
    }
  }

  private void testDBRandomAccessFile_9() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_9";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      FileObjectClientBean file = createRandomTestFile();
      StringUtils stringUtils = new StringUtils();
      String s = " ";
      StringBuffer sb = new StringBuffer();
      // Each block-sized record holds 100 spaces, then the 36-character text starting at byte 100,
      // then space padding. This needs blockSize of at least 136.
      int offset = 100;
      for (int i=0; i<offset; i++) {
        sb.append(s);
      }
      s = "abscefghijklmnopqrstuvwxyz1234567890";
      sb.append(s);
      s = sb.toString();
      sb = new StringBuffer();
      sb.append(s);
      int len  = s.length();
      int max = (int)file.getBlockSize() - len;
      for (int i=0; i<max; i++) {
        sb.append(" ");
      }
      s = sb.toString();
      System.err.println("length : "+s.length());
      DataBaseProperties prop = new DataBaseProperties();
      int bufferSize   = (prop.getContentTransferBufferSize()*1024);
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(0);
      byte[] buff = s.getBytes();
      int anz = buff.length;
      // 50 records aligned to block boundaries, then 40 extra bytes. All block numbers in icp lie
      // in 0..49 and so address written data.
      for (int i=0; i<50; i++) {
        randomFile.write(buff, 0, anz);
      }
      randomFile.write("1234567890123456789012345678901234567890".getBytes(), 0, 40);
      randomFile.close();
      // Reopening between phases checks that writes survive close() and are seen by a new handle.
      randomFile = file.getRandomAccessFile();
      // Unordered block numbers, some repeated, so writes jump back and forth and hit the same
      // blocks more than once.
      int icp[] = new int[]{0, 5, 4, 10, 3, 40, 20, 15, 16, 18, 20, 22,  1,  2,  3,  6,  8, 21,
                           23, 35, 36, 37, 38, 41, 16, 18, 20, 25, 36, 37, 38, 39, 48, 49, 11, 12,
                           13, 14, 15, 16, 17};
      for (int i=0; i<icp.length; i++) {
        // Byte 102 is inside the text ("sc" becomes "XY"), and byte 90 is in the leading spaces.
        randomFile.seek((icp[i]* file.getBlockSize())+offset+2);
        randomFile.write("XY".getBytes(), 0, 2);

      }
      icp = new int[]{23, 35, 36, 37, 38, 41, 16, 18, 20, 25, 36, 37, 38, 39, 48, 49, 11, 12,
                           13, 14, 15, 16, 17,
                           0, 5, 4, 10, 3, 40, 20, 15, 16, 18, 20, 22,  1,  2,  3,  6,  8, 21};
      for (int i=0; i<icp.length; i++) {
        randomFile.seek((icp[i]* file.getBlockSize())+offset-10);
        randomFile.write("XY".getBytes(), 0, 2);

      }
      for (int i=0; i<icp.length; i++) {
        // "A_B_C" covers bytes 110..114. Reading 4 bytes from 113 gives "_C" from this write plus
        // "pq" from bytes 115..116 of the untouched text.
        randomFile.seek((icp[i]* file.getBlockSize())+offset+10);
        randomFile.write("A_B_C".getBytes(), 0, 5);

      }
      randomFile.close();
      randomFile = file.getRandomAccessFile();
      for (int i=0; i<icp.length; i++) {
        checkRandom(randomFile, "_Cpq",(icp[i]* file.getBlockSize())+offset+13, 4);
      }
      randomFile.close();
      System.err.println("ID :"+file.getId()+", filesize : "+file.getContentSize());
      file.delete();
      rth.end();
      rth = null;
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception e) {
        //
      }
    }
  }


  private void testDBRandomAccessFile_10() throws Exception {
    RoiTransactionHandler rth = null;
    String test = "testDBRandomAccessFile_10";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      // This object is not deleted at the end. The next run removes it through
      // createRandomTestFile before creating it again.
      FileObjectClientBean file = createRandomTestFile("/valdator/roi/Files/", "testLargeFile");
      String s = " ";
      StringBuffer sb = new StringBuffer();
      int offset = 100;
      int max = (int)file.getBlockSize();
      DataBaseProperties prop = new DataBaseProperties();
      DbRandomAccessFile randomFile = file.getRandomAccessFile();
      randomFile.seek(0);
      byte[] buff = "START".getBytes();
      int anz = buff.length;
      randomFile.write(buff, 0, anz);
      long fileLength = 3458764513820540928L;
      // Extends the file from 5 bytes to a very large logical length. Only "START" at 0 and "END"
      // at the last three bytes are ever written or read.
      randomFile.setLength(fileLength);
      randomFile.seek(fileLength-3);
      randomFile.write("END".getBytes(),0, 3);
      randomFile.close();
      randomFile = file.getRandomAccessFile();
      checkRandom(randomFile, "END",(fileLength-3), 3);
      checkRandom(randomFile, "START", 0, 5);
      randomFile.close();
      System.err.println("ID :"+file.getId()+", filesize : "+file.getContentSize());
      rth.end();
      rth = null;
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception e) {
        //
      }
    }
  }



  /**
   * Reads anz bytes at offset with a single read call and compares them as a platform-charset
   * string. A mismatch is only printed.
   */
  private void checkRandom(DbRandomAccessFile randomFile, String test, long offset, int anz) throws Exception {
    randomFile.seek(offset);
    byte[] buff = new byte[anz];
    randomFile.read(buff, 0, anz);
    String readByte = new String(buff);
    System.err.println("TEST : '"+test+"', offset = "+offset+", anz = "+anz);
    if ((readByte != null) && (readByte.equals(test))) {
      System.err.println("Read nach Write O.K.("+readByte+")");
    } else {
      System.err.println("Read nach Write ----> ERROR ("+readByte+", erwartet '"+test+"')");
    }
  }

  private void checkRandomContent(String test, FileObjectClientBean file, long pos, int anz, String check) throws Exception {
    DbRandomAccessFile randomFile = file.getRandomAccessFile();
    randomFile.seek(pos);
    byte[] buffer = new byte[anz];
    randomFile.read(buffer, 0, anz);
    String s = new String(buffer);
    if (s.equals(check)) {
      System.err.println(test+" : content (\""+check+"\" o.k.");
    } else {
      System.err.println(test+" : content \""+check+"\" != \""+s+"\"  --> ERROR");
    }
    randomFile.close();
  }

  private FileObjectClientBean createRandomTestFile() throws Exception {
    return createRandomTestFile("/", "Roi-Test-DBRandomAccessFile_New_xx.txt");
  }

  /**
   * path must end with '/', since it is joined directly with testName and also looked up as the
   * destination folder. Any object already at that path is deleted, so every run starts from an
   * empty file.
   */
  private FileObjectClientBean createRandomTestFile(String path, String testName) throws Exception {
    String testPath = path + testName;
    FileObjectClientBean file = (FileObjectClientBean)sessionController.findGlobalObjectByPath(testPath);
    if (file != null) {
      file.delete();
    }
    FileObjectSessionFacade facade = new FileObjectSessionFacade(sessionController);
    facade.setWithTransaction(true);
    FolderObjectClientBean destFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(path);
    facade.setDestinationFolder(destFolder);
    facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, testName);
    facade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "Dies ist mein erstes Testobject mit FolderObjectSessionFacade");
    return (FileObjectClientBean)facade.create();
  }

  /**
   * Compares the size the object reports with the number of bytes its content stream actually
   * returns.
   */
  private void testFileSize(String test, FileObjectClientBean file) throws Exception {
    long fileSize = file.getContentSize();
    InputStream is = file.getContentStream();
    byte[] buffer = new byte[1024];
    int read = 0;
    int newSize = 0;
    while ((read = is.read(buffer)) >= 0) {
      newSize += read;
    }
    is.close();
    if (fileSize != newSize) {
      System.err.println("ERROR------------- "+test+"--------------------");
      System.err.println("ERROR  --> in DBRandomAccessFile , FileSize = "+fileSize+" newSize = "+newSize);
      System.err.println("ERROR------------- "+test+"----------------ENDE");
    } else {
      System.err.println(test+" o.k.");
    }
  }


  // ##############################################################################
  // RoiTest testHasUserRead
  // ##############################################################################

  private void testHasUserRead(String offset, String path) throws Exception {
    RoiTransactionHandler rth = null;
    String testPath = "/Roi-Test-HasUserReadFileObject.txt";
    try {
      rth = new RoiTransactionHandler();
      rth.begin();

      // Table counts taken before the import are compared after the delete, to see whether the
      // access counter rows were removed with the file.
      Hashtable startHash = sessionController.getAllTableCount();
      FileObjectClientBean file = (FileObjectClientBean)sessionController.findGlobalObjectByPath(testPath);
      if (file != null) {
        file.delete();
      }

      importXMLToRoi(offset + path);

      file = (FileObjectClientBean)sessionController.findGlobalObjectByPath(testPath);
      // A freshly imported file must not count as read by the login user yet.
      if (!file.hasUserRead()) {
        System.err.println("HasUserRead = false ---> O.K.");
      } else {
        System.err.println("HasUserRead = true ---> ERROR");
      }
      // Opening and closing the content stream is the read access that should later make
      // hasUserRead() true.
      file.getContentStream().close();
      rth.end();
      rth = new RoiTransactionHandler();
      System.err.println("Warte auf den Agent für den AccessCounter");
      // Waits 20 seconds for the access counter agent to record the read before the state is
      // checked again.
      Thread.currentThread().sleep(1000*20);
      long tcontent = file.getLastContentModifyDate().getTime();
      AccessCounterUtils acu = new AccessCounterUtils(sessionController);
      AccessCounterUserObjectClientBean acuo = acu.getAccessCounterUserObject(file, sessionController.getLoginUser());
      long tuser = acuo.getLastAccessDate().getTime();
      System.err.println("tcontent = "+tcontent+" , tuser = "+tuser);
      if (!file.hasUserRead()) {
        System.err.println("HasUserRead = false ---> ERROR");
      } else {
        System.err.println("HasUserRead = true ---> O.K.");
      }
      file.delete();
      Hashtable hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete AccessCounterObject O.K.", "delete AccessCounterObject   ");
      rth.end();
      rth = null;
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception e) {
        //
      }
    }
  }
}
