/*
 * Client side of a servlet protocol. Each request bean is Java-serialized into the body of an HTTP
 * POST sent with commons HttpClient, and the answer is read back as one serialized object.
 * sendObject handles plain requests. sendStream posts a raw upload stream and puts its parameters
 * in the URL query. receiveStream copies a download into the caller's stream. All three share one
 * HttpClient that is created on first use, and each call rebuilds the cookie state from
 * cookieHash. Upload and download streams are wrapped to report byte counts and are kept in
 * fields, so abort() can stop the transfer in progress.
 */
package valdator.roiwebui.filetransfer.protocol.common;

import valdator.roiwebui.filetransfer.protocol.beans.RequestCheckSessionFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestCreateFolderFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestDownloadFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestGetTextFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestLockFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestObjectInfoFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseCheckSessionFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseCreateFolderFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseGetTextFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseLockFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseObjectInfoFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseUploadFileTransferBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

/**
 * Diese Klasse verbindet sich zu einem Servlet und sendet serialisierte
 * Anfrage-Objekte bzw. Datei-Streams per HTTP POST dorthin.
 */
public class FileTransferProtocolHelper
{
  /** Laufende Uebertragungen, damit sie ueber abort() abgebrochen werden
   * koennen
    */
  private FileTransferInputStream ftip = null;
  /**
   * Wrapper of the current download. receiveStream sets it, and abort() flags it when no upload
   * wrapper is set.
   */
  private FileTransferOutputStream outputStream = null;
  /**
   * Maps cookie names to values; every entry is sent with every request. If it is null, no cookies
   * are sent.
   */
  private Hashtable cookieHash = null;
  /**
   * Target of every POST; uploads append their query string to it. Cookies are built from
   * servletUrl instead.
   */
  private String path = null;
  private String servletUrl = null;
  private boolean isSSL = false;
  /**
   * Copied into the requests by getObjectInfo, createFolder and lockFile; the other calls leave
   * the bean default of 0.
   */
  private long uploadId = -1;
  /**
   * Created by the first send and reused after that; its state is replaced on every call.
   */
  private HttpClient client = null;
  
  /** Erstellt einen Helper fuer die Verbindung zum Servlet.
   * Ist isSSL true, wird fuer https die SSL Socket Factory mit dem Port der
   * URL registriert.
   */
  public FileTransferProtocolHelper
    (
      String newServletUrl, long newUploadId, Hashtable cookieHash,
      boolean isSSL
    )
  {
	this.cookieHash = cookieHash;
    servletUrl = newServletUrl;
    uploadId = newUploadId;
    path = servletUrl;
    this.isSSL = isSSL;

    // Protocol.registerProtocol replaces the https handler for the whole JVM, not only for this
    // helper. A URL without an explicit port makes getPort() return -1.
    if(isSSL)
    {
      try
      {
        URL  url = new URL(path);
        Protocol.registerProtocol(
          "https",
          new Protocol(
            "https",
            new SSLProtocolSocketFactory(),
            url.getPort()
          ));
      }
      catch(Exception e)
      {
       // A failure here, such as a malformed URL, is only printed. The helper is still built and
       // the https handler stays as it was.
       e.printStackTrace(System.err);
      }
    }
  }

  /**
   * Convenience overload. It builds the request and delegates to the bean overload, which adds the
   * upload id.
   */
  public ResponseObjectInfoFileTransferBean getObjectInfo
    (long objectId, long folderId, String path, boolean includeVersionInfo,
     boolean includeAccessInfo
    )
    throws Exception
  {
    RequestObjectInfoFileTransferBean req =
      new RequestObjectInfoFileTransferBean();

    req.setFolderId(folderId);
    req.setObjectId(objectId);
    req.setRelativePath(path);
    req.setIncludeAccessInfo(includeAccessInfo);
    req.setIncludeVersionInfo(includeVersionInfo);

    return(getObjectInfo(req));
  }

  public ResponseObjectInfoFileTransferBean getObjectInfo(
      RequestObjectInfoFileTransferBean req
  )
  throws Exception
  {
    // Overwrites any upload id already in req, so callers of either overload need not set it.
    req.setUploadId(uploadId);

    // If the servlet answers with another type, the cast throws ClassCastException.
    return ((ResponseObjectInfoFileTransferBean)(sendObject(req)));
  }

  public String getText(String textKey)
  {
    // Fallback result: if sending or casting fails, the key itself is returned, so a failed lookup
    // of key K yields K. A successful answer with no text yields null.
    String sRet = textKey;

    try
    {
      // Unlike getObjectInfo, this leaves the upload id at the bean default of 0.
      RequestGetTextFileTransferBean requestGetText = new RequestGetTextFileTransferBean();
      requestGetText.setTextKey(textKey);
      ResponseGetTextFileTransferBean responseGetText = (ResponseGetTextFileTransferBean)sendObject(requestGetText);
      sRet = responseGetText.getText();
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
    }

    return sRet;
  }
  
  /**
   * Returns the servlet's textHash. It returns null when the call fails or when the answer carries
   * no table.
   */
  public Hashtable getText(ArrayList textList)
  {

    try
    {
      RequestGetTextFileTransferBean requestGetText = new RequestGetTextFileTransferBean();
      requestGetText.setTextList(textList);
      ResponseGetTextFileTransferBean responseGetText = (ResponseGetTextFileTransferBean)sendObject(requestGetText);
      return responseGetText.getTextHash();
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
    }

    return null;
  }
  
  /**
   * Returns false both on any exception and when the session is reported dead, so callers cannot
   * tell these cases apart.
   */
  public boolean checkSession()
  {
	    try
	    {
	      RequestCheckSessionFileTransferBean requestCheckSession = new RequestCheckSessionFileTransferBean();
	      ResponseCheckSessionFileTransferBean responseCheckSession = (ResponseCheckSessionFileTransferBean)sendObject(requestCheckSession);

	      return responseCheckSession.getSessionIsAlive();
	    }
	    catch(Exception e)
	    {
	      e.printStackTrace(System.err);
	    }

	  return false;
  }

  public ResponseCreateFolderFileTransferBean createFolder(
    long folderId, String name
  )
  throws Exception
  {
    // Builds the request and delegates to the bean overload, which stamps the upload id.
    RequestCreateFolderFileTransferBean req =
      new RequestCreateFolderFileTransferBean();
    req.setFolderId(folderId);
    req.setName(name);

    return(createFolder(req));
  }

  public ResponseLockFileTransferBean lockFile(
    long objectId, boolean shouldUnlock
  )
  throws Exception
  {
    RequestLockFileTransferBean req =
      new RequestLockFileTransferBean();
    req.setObjectId(objectId);
    req.setShouldUnlock(shouldUnlock);
    // Stamped here directly, because this method has no bean overload.
    req.setUploadId(uploadId);

    return((ResponseLockFileTransferBean)sendObject(req));
  }

  public ResponseCreateFolderFileTransferBean createFolder(
    RequestCreateFolderFileTransferBean req
  )
  throws Exception
  {
    req.setUploadId(uploadId);

    return(
      (ResponseCreateFolderFileTransferBean)
      sendObject(req));
  }

  /**
   * Upload into a folder. The parameters go in the query, and the request body is the raw file
   * stream. For folderId 7 and name "a b.txt", the query is
   * ?aktion=uploadFile&folderId=7&name=a+b.txt, because URLEncoder turns spaces into plus signs.
   */
  public ResponseUploadFileTransferBean uploadFile
    (
      long folderId, long fileSize, String name, FileTransferCallback ftcb,
      InputStream is
    )
    throws Exception
  {
    String param =
      "?aktion=uploadFile&folderId="  + folderId + "&name=" +
      URLEncoder.encode(name);

    // sendStream returns null when posting or reading the answer fails, and casting null passes,
    // so callers can get null instead of an exception.
    return(
      (ResponseUploadFileTransferBean)(sendStream(is, fileSize, param, ftcb)));
  }

  /**
   * Same as the folder variant, but it names the target by objectId and sends no name.
   */
  public ResponseUploadFileTransferBean uploadFile
    (long objectId, long fileSize, FileTransferCallback ftcb, InputStream is)
    throws Exception
  {
    String param =
      "?aktion=uploadFile&objectId="  + objectId;

    return(
      (ResponseUploadFileTransferBean)(sendStream(is, fileSize, param, ftcb)));
  }

  /**
   * The request bean is posted, and the response body is copied into os. Errors while reading are
   * rethrown after cleanup.
   */
  public void downloadFile
    (long objectId, FileTransferCallback ftcb, OutputStream os)
    throws Exception
  {
	  RequestDownloadFileTransferBean requestDownloadFile = new RequestDownloadFileTransferBean();
	  requestDownloadFile.setObjectId(objectId);
	  receiveStream(requestDownloadFile, os, ftcb);
  }

  /**
   * Turns each cookieHash entry into a cookie whose domain is host, colon and port of sUrl, with
   * path "/", no expiry and no secure flag.
   */
  private void handleCookies(HttpState initialState, String sUrl) {
	  if(cookieHash!=null) {
		  Enumeration en = cookieHash.keys();
		  while(en.hasMoreElements()) {
			  // Keys and values go through toString, so entries that are not strings are accepted.
			  String key = en.nextElement().toString();
			  String value = cookieHash.get(key).toString();
			  URL url = null;
			  try {
				  url = new URL(sUrl);
			  }catch(Exception url_ex){}
			  Cookie cookie = new Cookie(url.getHost() + ":" + url.getPort(), key, value, "/", null, false);
			  initialState.addCookie(cookie);
		  }
	  }
  }
  
  private Object sendObject(Object obj)
  throws Exception
  {
	if(client==null) {
		client = new HttpClient();
	}
    // A timeout of 0 makes the socket read wait with no limit.
    client.setTimeout(0);
    PostMethod httppost = new PostMethod(path);
    // A fresh state on every call means cookies set by earlier responses are not kept; only the
    // cookieHash entries are sent.
    HttpState initialState = new HttpState();
    handleCookies(initialState, servletUrl);
    client.setState(initialState);

    ByteArrayInputStream bis = objectToInputStream(obj);
    httppost.setRequestBody(bis);
    // For a ByteArrayInputStream, available() is the number of bytes still unread, so this is the
    // exact length of the serialized object.
    httppost.setRequestContentLength(bis.available());
    client.executeMethod(httppost);
    InputStream is = httppost.getResponseBodyAsStream();

    // Throws if the body is not a serialized Java object, for example an HTML error page, and the
    // exception reaches the caller.
    ObjectInputStream ois  = new ObjectInputStream(is);
    Object objRet = ois.readObject();
    httppost.releaseConnection(); // freigeben der connection
    httppost = null;
    
    try {  	
    	// Closes the pooled connection after every call, so the next request opens a new one.
    	// Errors while closing are ignored.
    	client.getHttpConnectionManager().getConnection(client.getHostConfiguration()).close();
    }catch(Exception con_ex) { }
    
    return objRet;
  }

  private Object sendStream
    (InputStream inpS, long length, String param, FileTransferCallback ftcb)
    throws Exception
  {
	if(client==null) {
	 client = new HttpClient();
	}
    // param is appended to the base URL as is, so it must already start with "?" and be encoded.
    PostMethod httppost = new PostMethod(path + param);
    HttpState initialState = new HttpState();
    handleCookies(initialState, servletUrl);
    client.setState(initialState);

    // Kept in the field so abort() can reach this upload while executeMethod is reading from it.
    ftip =
      new FileTransferInputStream (inpS, ftcb);
    
    httppost.setRequestBody(ftip);
    
    httppost.setRequestContentLength((int)length);
    
    // Failures, including those after abort(), are swallowed, and the method still tries to read
    // an answer.
    try {
    	client.executeMethod(httppost);
    }catch(Exception ex) {
    	
    }

    // Stays null if execution or deserialization fails; that null is what the upload methods
    // return.
    Object objRet = null;
    try {
    	InputStream is = httppost.getResponseBodyAsStream();
	    ObjectInputStream ois  = new ObjectInputStream(is);
	    objRet = ois.readObject(); 
    }catch(Exception ex) {
    	
    }

    httppost.releaseConnection(); // freigeben der connection
    httppost = null;
    // Cleared so that a later abort() does not touch an upload that has finished.
    ftip = null;

    return(objRet);
  }

  private void receiveStream
    (Object obj, OutputStream outS, FileTransferCallback ftcb)
    throws Exception
  {
	if(client==null) {
		client = new HttpClient();
	}
    PostMethod httppost = new PostMethod(path);
    HttpState initialState = new HttpState();
    handleCookies(initialState, servletUrl);
    client.setState(initialState);

    ByteArrayInputStream bis = objectToInputStream(obj);
    httppost.setRequestBody(bis);
    httppost.setRequestContentLength(bis.available());
    client.executeMethod(httppost);
    InputStream is = httppost.getResponseBodyAsStream();

    // Kept in the field so abort() can flag this download while the copy loop runs.
    outputStream = new FileTransferOutputStream(outS, ftcb);

    byte[] buffer = new byte[1024];
    int read;
    Exception readError = null;

    try
    {
      // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. Each chunk is
      // reported through the wrapper.
      while((read = is.read(buffer)) > 0)
        outputStream.write(buffer, 0, read);
    }
    catch(Exception e)
    {
      // The first error is kept so the streams can still be closed and the connection released
      // before it is rethrown at the end.
      readError = e;
    }

    try
    {
      // The wrapper does not override close, and OutputStream.close does nothing, so the caller's
      // stream stays open and remains the caller's to close.
      outputStream.close();
    }
    catch(Exception e)
    {
    }

    try
    {
      is.close();
    }
    catch(Exception e)
    {
    }

    httppost.releaseConnection(); // freigeben der connection
    httppost = null;
    ftip = null;

    // The copy error is rethrown only after cleanup, so callers see it the same way as other
    // failures.
    if(readError != null)
      throw readError;
  }

  /**
   * Serializes the whole object into memory. Every object it reaches, including the contents of
   * the raw lists and tables, must be Serializable, or writeObject throws
   * NotSerializableException.
   */
  private ByteArrayInputStream objectToInputStream (Object obj)
    throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ObjectOutputStream oos= new ObjectOutputStream(bos);
    oos.writeObject(obj);
    oos.flush();
    oos.close();
    ByteArrayInputStream bis = null;
    try{
      bis = new ByteArrayInputStream(bos.toByteArray());
    }
    catch(Exception ex){
    }
    return bis;
  }

  /**
   * Flags only one wrapper, and an upload in progress takes precedence over a download. The stop
   * takes effect on that wrapper's next read or write, not at once.
   */
  public void abort()
  {
    if(ftip != null)
      ftip.abort();
    else
    if(outputStream != null)
      outputStream.abort();
  }


}
