/*
 * Fetches a server-side temporary file into a local file. It builds a wsfiling URL asking for
 * getTemp with deleteAfterDownload=true, the session id and the URL-encoded file name, sends it
 * through HTTPUtils as a POST, and copies the reply stream to toFile.
 */
package valdator.reporting.client.utils;

import valdator.commons.http.HTTPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

public class WSReportUtils {
	
	public void downloadFile(String address, String wsSessionId, String fileName, File toFile) throws Exception
	{
		  HTTPUtils httpUtils = new HTTPUtils();
		  
		  String url = address + "/dynawebservices/wsfiling";
		  String download = url + "?action=getTemp&deleteAfterDownload=true&";
		  download += "wsSessionId=" + wsSessionId + "&";
		  download += "tmpFile=" + URLEncoder.encode(fileName);
		  
		  InputStream is = null;
		  FileOutputStream fos = null;
		  try{
		  httpUtils.setTimeout(600000);
		  
		  is = httpUtils.sendPostRequest(download);
		  fos = new FileOutputStream(toFile);
		  byte[] buffer = new byte[1024];
		  
		  // read returns -1 only at end of stream; only the count actually read is written, since
		  // the last chunk is usually shorter than 1024 bytes.
		  for (int read = is.read(buffer); read >= 0; read = is.read(buffer)) {
			  fos.write(buffer, 0, read);
		  }
		  }catch (Exception e)
		  {
			  // Errors are passed on to the caller; toFile may be
			  // empty or partly written.
			  System.err.println("Got no content");  
			  throw e;
		  }finally{
		 // Runs whether the copy succeeds or fails.
		 if (fos != null) fos.close();
		 if (is != null) is.close();
		  }
	}

}
