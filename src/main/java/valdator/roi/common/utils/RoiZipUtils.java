/*
 * Packs a repository folder tree into a zip file object and unpacks a zip file object back into a
 * folder tree. It goes through the session facade to create or update the file objects.
 * Compression walks folders recursively and writes one entry per file, with a slash-joined
 * relative path and a one-byte extra field. Decompression reads the entries in order and rejects
 * absolute or parent-escaping paths. For each entry it creates the missing parent folders, then
 * creates or overwrites the named file and copies the entry bytes into it. The two main methods
 * are manual drivers that log in, work inside a transaction and abort it on any exception.
 */
package valdator.roi.common.utils;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.test.RoiTest;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class RoiZipUtils {

 /**
  * Creates a new file named zipName inside toFolder, fills it with the zipped contents of folder,
  * and returns that new file object.
  */
 public FileObjectClientBean compressFiles(SessionController sessionController,FolderObjectClientBean folder, FolderObjectClientBean toFolder, String zipName) throws Exception
 {
   FileObjectSessionFacade fosf=new FileObjectSessionFacade(sessionController);
   fosf.setDestinationFolder(toFolder);
   fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, zipName);

   FileObjectClientBean focb= (FileObjectClientBean)fosf.create();
   return compressFiles(sessionController,folder,focb);
 }

  public FileObjectClientBean compressFiles(SessionController sessionController,FolderObjectClientBean folder, FileObjectClientBean toFile) throws Exception {
    byte[] buf = new byte[1024];

    // Entries are written straight into the target file's content stream, and closing the zip
    // stream below finishes the archive.
    ZipOutputStream out = new ZipOutputStream(toFile.getContentOutputStream());

    // The empty prefix puts top-level items at the archive root, with no leading slash.
    compressFiles(out,folder,"");

    // Complete the ZIP file
    out.close();
    return toFile;

  }

  /**
   * Recursive walk in which dirName is the path of dir inside the archive, empty for the root, and
   * each child extends it. Folders recurse and files become entries.
   */
  private void compressFiles(ZipOutputStream out, FolderObjectClientBean dir, String dirName) throws Exception
  {
    GlobalObjectClientBean subDir[]=dir.getItems();
    byte[] buf = new byte[1024];

    if (subDir!=null)
    {
      for (int i = 0, len=subDir.length; i<len; i++) {
        // The separator is added only once a prefix exists. A root child 'a.txt' stays 'a.txt',
        // and inside folder 'docs' it becomes 'docs/a.txt'.
        String trenn="";
        if(dirName.length()>0)
        {
         trenn="/";
        }
        String newDirName=dirName+trenn+subDir[i].getName();
        if(subDir[i].getIsFolder())
        {
          compressFiles(out,(FolderObjectClientBean)subDir[i],newDirName);
        }
        else
        {
          System.err.println("compressing: "+newDirName);
          byte flag=0;

          InputStream in = ((FileObjectClientBean)subDir[i]).getContentStream();

          //Add ZIP entry to output stream
          ZipEntry z=new ZipEntry(newDirName);
          // Every entry carries a single extra byte of value 0, which is the one-byte layout the
          // unpacking side reads as flags.
          z.setExtra(new byte[]{flag});
          out.putNextEntry(z);

          // Transfer bytes from the file to the ZIP file
          int len1;
          // read fills the 1024-byte buffer and returns -1 at the end of the file, which stops the
          // copy.
          while ((len1 = in.read(buf)) > 0) {
           out.write(buf, 0, len1);
          }

          // Complete the entry
          out.closeEntry();
          in.close();
        }
      }
    }
  }

  /**
   * Opens the zip file's content as a zip stream and expands every entry beneath toDir. The stream
   * is closed only after all entries succeed.
   */
  public void uncompressFiles(SessionController sessionController,FileObjectClientBean file, FolderObjectClientBean toDir) throws Exception{
     byte[] buf = new byte[1024];
     ZipInputStream in = new ZipInputStream(file.getContentStream());
     uncompressFiles(sessionController,in,toDir);
     in.close();
  }
  /**
   * Entries are handled strictly in stream order, and each entry's bytes are consumed before
   * getNextEntry moves on to the next one.
   */
  private void uncompressFiles(SessionController sessionController,ZipInputStream in, FolderObjectClientBean toDir) throws Exception
  {

   ZipEntry zipEntry = null;
   while ( (zipEntry = in.getNextEntry()) != null) {

       String path = zipEntry.getName();

       System.err.println("processing: "+path);
       // The check runs before any folder is created. An entry such as '../x' or '/x' stops the
       // whole unpack with an exception, and nothing is written for it.
       if(!isRelativeEntryPath(path))
       {
         throw new Exception("invalid zip entry path: "+path);
       }
       RoiFileSystem rfs = new RoiFileSystem(sessionController);
       String destDir="";
       String name=null;

       // Splits at the last slash: 'a/b/c.txt' gives folder 'a/b' and name 'c.txt', while 'c.txt'
       // gives an empty folder path and name 'c.txt'.
       if(path.lastIndexOf("/")!=-1)
       {
          String destParent=path.substring(0,path.lastIndexOf("/"));
          destDir=destParent;
          name=path.substring(path.lastIndexOf("/")+1);
       }
       else {
        destDir="";
        name=path;
       }
	   // The parent chain is built with toDir's ACL before the name check. A directory entry such
	   // as 'a/b/' therefore still creates 'a/b' and is then skipped because its name is empty.
	   FolderObjectClientBean destFolder=rfs.createFullpath(destDir,toDir,toDir.getAcl());
       if(name.length()==0)
       {
         continue;
       }

       byte[] extra=zipEntry.getExtra();

       // the first extra byte carries the flags; flag 1 is stored as 2
       int flag=0;
       if (extra!=null && extra.length==1)
       {
         // Only a single-byte extra, as written by compressFiles, carries the flags; standard
         // extra fields from other tools are not read as flags.
         flag=extra[0];
         if(flag==1)
         {
           flag=2;
         }
       }

       // An existing item with the same name in the destination is updated in place rather than
       // duplicated, and its flags are overwritten with the value read here.
       GlobalObjectClientBean gocb=destFolder.getItem(name);
       FileObjectSessionFacade fosf=  new FileObjectSessionFacade(sessionController);
       if(gocb!=null)
       {
         fosf.setGlobalObject(gocb);
       }

       fosf.setDestinationFolder(destFolder);
       fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
       fosf.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE, new Integer(flag));
       FileObjectClientBean focb=null;

       if(gocb==null)
       {
          focb=(FileObjectClientBean)fosf.create();
       }
       else {
        focb=(FileObjectClientBean)fosf.update();
       }

        OutputStream os=focb.getContentOutputStream();
        byte[] buffer=new byte[1024];
        int read;
        // in.read returns -1 at the end of the current entry, not of the whole archive, so this
        // loop copies exactly one entry's bytes.
        while((read=in.read(buffer))>=0){
         os.write(buffer,0,read);
        }
        os.close();
    }

  }

  /**
   * Returns false for a path that starts with either kind of slash or has a '..' segment when
   * split on both separators. For example, 'a/../b' is rejected while 'a/..b' passes.
   */
  private static boolean isRelativeEntryPath(String path)
  {
    if (path.startsWith("/") || path.startsWith("\\"))
    {
      return false;
    }
    String[] parts = path.split("[/\\\\]");
    for (int i = 0; i < parts.length; i++)
    {
      if (parts[i].equals(".."))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Manual round trip that zips one fixed folder into a new archive in another folder, then
   * unpacks that archive into the same folder, all in one transaction.
   */
  public static void mainOrg(String[] args) {
    RoiTransactionHandler rth = null;
  	try {
      RoiProperties rp = new RoiProperties();

  		SessionController sessionController = RoiTest.login(rp.getRoiSystemUser(), rp.getRoiSystemPassword());

  		rth = new RoiTransactionHandler();
  		rth.begin();
  		FolderObjectClientBean folder = (FolderObjectClientBean) sessionController
  				.findGlobalObjectByPath("/agorum/roi/Files/d4wdemo");


      FolderObjectClientBean destFolder = (FolderObjectClientBean) sessionController
       .findGlobalObjectByPath("/valdator/roi/Files/d4wdemo.copy");


  		RoiZipUtils zu=new RoiZipUtils();
      FileObjectClientBean toFile= zu.compressFiles(sessionController,folder, destFolder,  "dummy1.zip");

       System.err.println("");
       System.err.println("");
       System.err.println("");

       zu.uncompressFiles(sessionController,toFile, destFolder);

      rth.end();
  	} catch (Exception e) {
  		// Any failure aborts the transaction. Errors from the abort itself are ignored, so the
  		// original stack trace is still printed.
  		try {
  			rth.abort();
  		} catch (Exception e1) {
  		}
  		e.printStackTrace(System.err);
  	}
    System.err.println("Finished");
  }

  /**
   * Manual unpack of one fixed archive into a fixed folder, inside a single transaction that is
   * aborted on error.
   */
  public static void main(String[] args) {
    RoiTransactionHandler rth = null;
  	try {
      RoiProperties rp = new RoiProperties();

  		SessionController sessionController = RoiTest.login(rp.getRoiSystemUser(), rp.getRoiSystemPassword());

  		rth = new RoiTransactionHandler();
  		rth.begin();

      FolderObjectClientBean destFolder = (FolderObjectClientBean) sessionController
       .findGlobalObjectByPath("/valdator/roi/Files/unpack");

      FileObjectClientBean toFile= (FileObjectClientBean) sessionController
       .findGlobalObjectByPath("/valdator/roi/Files/d4wdemo/packtest.zip");

       RoiZipUtils zu=new RoiZipUtils();
       zu.uncompressFiles(sessionController,toFile, destFolder);

      rth.end();

  	} catch (Exception e) {
  		try {
  			rth.abort();
  		} catch (Exception e1) {
  		}
  		e.printStackTrace(System.err);
  	}
    System.err.println("Finished");
  }
}
