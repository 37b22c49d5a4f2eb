/*
 * Drives a remote document service over HTTP. It resolves a server base URL from MetaDb properties
 * and logs in for a session id. It uploads input as a server-side temp file, calls a named service
 * with string name/value pairs, downloads any produced file and logs out. The high-level
 * operations (checking, converting, form generation, printing, status) first call performLogin,
 * which caches address and wsSessionId in instance fields that later calls pass down. Once set,
 * address is never re-resolved, so an instance keeps talking to one server; logout only clears the
 * cached session when it matches.
 */
package valdator.documentservice.client.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.commons.utils.TempFile;
import valdator.documentservice.client.beans.DocumentServiceLoginRequestBean;
import valdator.documentservice.client.beans.DocumentServiceLoginResponseBean;
import valdator.documentservice.client.beans.DocumentServiceRequestBean;
import valdator.documentservice.client.beans.DocumentServiceResponseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class DocumentServiceWSUtils {

  /**
   * Credentials for login; when either one is null, login takes both from
   * DocumentServiceProperties instead.
   */
  private String userName = null;
  private String passWord = null;
  private String address = null;
  /**
   * Session id reused across calls: null makes performLogin do a full login, otherwise the
   * existing id goes to loginInternal; logout resets it to null when it ends this same session.
   */
  private String wsSessionId = null;

  public DocumentServiceWSUtils() {
  }

  public DocumentServiceWSUtils(String userName, String passWord) {
    this.userName = userName;
    this.passWord = passWord;
    System.err.println("Username and Password set !");
  }

  /**
   * With both session and address preset, performLogin skips the MetaDb lookup and the credential
   * login and goes straight to loginInternal.
   */
  public DocumentServiceWSUtils(String userName, String passWord, String wsSessionId, String address) {
    this.address = address;
    this.wsSessionId = wsSessionId;
    this.userName = userName;
    this.passWord = passWord;
    System.err.println("SessionId set!");
  }

  public String getServerAddress(MetaDb metaDb, String serverName) throws Throwable {
    String key = "MAIN_SERVER_MANAGEMENT" + "/" + serverName;
    return
        metaDb.getSimplePropertyValue(key + "/" + "Protocol")[0]
            + "://" + metaDb.getSimplePropertyValue(key + "/" + "ServerAddress")[0]
            + ":" + metaDb.getSimplePropertyValue(key + "/" + "ServerPort")[0];
  }

  /**
   * Spools the whole stream to a local temp file first, so the upload is sent with the temp file's
   * exact byte length. Closes the caller's stream. Returns the server's reply with newlines and
   * quotes removed: the server-side path that later goes into the "inputFile" parameter.
   */
  public String uploadFile(MetaDb metaDb, String address, InputStream is, long fileSize, String wsSessionId)
      throws Throwable {
    File tmpFile = null;
    FileInputStream fis = null;
    try {
      // Create temporary file
      tmpFile = TempFile.createTempFile(2 * 3600 * 1000);
      FileOutputStream fos = new FileOutputStream(tmpFile);
      int len = 10240;
      byte[] buffer = new byte[len];

      // Copies in chunks of up to 10240 bytes until read returns -1; a read of 0 bytes just loops
      // again.
      while (true) {
        int read = is.read(buffer, 0, len);
        if (read < 0) {
          break;
        }
        fos.write(buffer, 0, read);
      }
      // Closing the writer before reopening the file for reading makes sure every byte is on disk
      // before tmpFile.length() is taken.
      fos.close();
      is.close();

      // Get input stream from temp file
      fis = new FileInputStream(tmpFile);

      // Simply upload file
      HTTPUtils httpUtils = new HTTPUtils();
      StringUtils su = new StringUtils();

      String url =
          address + "/dynawebservices/wsfiling";
      String upload =
          url + "?action=createTemp&wsSessionId=" + wsSessionId;

      // Set timeout !
      // Default timeout is set to max 10 minutes
      httpUtils.setTimeout(10 * 60 * 1000);
      String ret =
          httpUtils.sendStream(fis, tmpFile.length(), upload);

      // Delete all new lines
      ret = su.strReplace(ret, "\n", "");

      // Delete all quotes
      return su.strReplace(ret, "\"", "");
    }
    finally {
      // Runs on success and failure alike: the read stream is closed before the local temp file is
      // deleted.
      if (fis != null) {
        fis.close();
      }
      if (tmpFile != null) {
        tmpFile.delete();
      }
    }
  }

  /**
   * A null or empty fullPath does nothing, and toFile is then not created. The request asks the
   * server to delete its temp file after the download, with fullPath URL-encoded. Any Exception
   * while requesting or copying is printed as "Got no content" and not rethrown. The method then
   * returns normally, and toFile may be missing or hold only part of the data.
   */
  public void downloadFile(MetaDb metaDb, String address, String fullPath, File toFile, String wsSessionId) throws Throwable {
    if (fullPath != null && fullPath.length() > 0) {
      HTTPUtils httpUtils = new HTTPUtils();
      String url =
          address + "/dynawebservices/wsfiling";
      String download =
          url + "?action=getTemp&deleteAfterDownload=true&"
              + "wsSessionId="
              + wsSessionId
              + "&tmpFile="
              + URLEncoder.encode(fullPath);
      InputStream is = null;
      FileOutputStream fos = null;

      try {
        // Set timeout !
        // Default timeout is set to max 10 minutes
        httpUtils.setTimeout(10 * 60 * 1000);
        is = httpUtils.sendPostRequest(download);
        fos = new FileOutputStream(toFile);
        byte[] buffer = new byte[1024];
        while (true) {
          int read = is.read(buffer);
          if (read < 0) {
            break;
          }
          fos.write(buffer, 0, read);
        };
      }
      catch (Exception e) {
        // No content !
        System.err.println("Got no content");
      }
      finally {
        if (fos != null) {
          fos.close();
        }
        if (is != null) {
          is.close();
        }
      }
    }
  }

  /**
   * Sends the credentials to "documentServiceLogin" with no session id and returns the new session
   * id from the reply; the caller decides whether to cache it.
   */
  public String login(MetaDb metaDb, String address) throws Throwable {
    DynaWebservicesCall dCall = new DynaWebservicesCall(address + "/dynawebservices/call");

    // Perform login
    DocumentServiceLoginRequestBean loginReqBean = new DocumentServiceLoginRequestBean();
    // Constructor credentials are used only when both are present; otherwise both come from
    // DocumentServiceProperties.
    if (userName != null && passWord != null) {
      loginReqBean.setUserName(userName);
      loginReqBean.setPassWord(passWord);
    }
    else {
      DocumentServiceProperties dsp = new DocumentServiceProperties();
      loginReqBean.setUserName(dsp.getMetaDbUser());
      loginReqBean.setPassWord(dsp.getMetaDbPassword());
    }
    DocumentServiceLoginResponseBean loginRespBean =
        (DocumentServiceLoginResponseBean) dCall.callStaticService(
            null, "DocumentService", "documentServiceLogin",
            DocumentServiceLoginResponseBean.class,
            loginReqBean);

    return loginRespBean.getWsSessionId();
  }

  /**
   * Calls the same login service with the cached wsSessionId and an empty request bean; the reply
   * is not read and the cached id is left as it was.
   */
  public void loginInternal(MetaDb metaDb, String address) throws Throwable {
    DynaWebservicesCall dCall = new DynaWebservicesCall(address + "/dynawebservices/call");

    // Perform login internal
    DocumentServiceLoginRequestBean loginReqBean = new DocumentServiceLoginRequestBean();
    DocumentServiceLoginResponseBean loginRespBean =
        (DocumentServiceLoginResponseBean) dCall.callStaticService(
            wsSessionId, "DocumentService", "documentServiceLogin",
            DocumentServiceLoginResponseBean.class,
            loginReqBean);
  }

  /**
   * Ends the given session on the server, then drops the cached id only if it is that same
   * session, so the next performLogin logs in afresh.
   */
  public void logout(MetaDb metaDb, String address, String wsSessionId) throws Throwable {
    DynaWebservicesCall dCall = new DynaWebservicesCall(address + "/dynawebservices/call");
    // Perform logout
    DynaGenericRequestBean logoutReqBean = new DynaGenericRequestBean();
    dCall.callStaticService(
        wsSessionId, "DocumentService", "documentServiceLogout",
        DynaGenericResponseBean.class,
        logoutReqBean);
    if (wsSessionId != null && wsSessionId.equals(this.wsSessionId)) {
      this.wsSessionId = null;
    }
  }

  /**
   * Turns the Hashtable into two parallel arrays filled in enumeration order, so paramNames[i]
   * always pairs with paramValues[i]. Keys and values must be Strings, or the casts throw
   * ClassCastException. The reply arrays are zipped back into a new table.
   */
  public Hashtable callDocumentService(
      MetaDb metaDb, String address, Hashtable parameters, String serviceName, String wsSessionId)
      throws Throwable {
    DynaWebservicesCall dCall = new DynaWebservicesCall(address + "/dynawebservices/call");

    // Create parameters
    DocumentServiceRequestBean reqBean = new DocumentServiceRequestBean();
    reqBean.setServiceName(serviceName);
    Enumeration keys = parameters.keys();
    // The arrays are sized from size() before enumerating, so the table must not change while the
    // request is built.
    int len = parameters.size();
    String[] paramNames = new String[len];
    String[] paramValues = new String[len];
    int i = 0;

    while (keys.hasMoreElements()) {
      String name = (String) keys.nextElement();
      String value = (String) parameters.get(name);
      paramNames[i] = name;
      paramValues[i] = value;
      i++;
    }
    reqBean.setParameterNames(paramNames);
    reqBean.setParameterValues(paramValues);

    DocumentServiceResponseBean respBean =
        (DocumentServiceResponseBean) dCall.callStaticService(
            wsSessionId,
            "DocumentService",
            "callDocumentService",
            DocumentServiceResponseBean.class,
            reqBean);

    Hashtable retParameters = new Hashtable();

    // E.g. names ["outputFile"] and values ["p"] give {outputFile=p}; a null names array gives an
    // empty table, which callers read as having neither "ServiceIsAvailable" nor "outputFile".
    if (respBean.getParameterNames() != null) {
      int len1 = respBean.getParameterNames().length;
      for (int j = 0; j < len1; j++) {
        retParameters.put(respBean.getParameterNames()[j],
            respBean.getParameterValues()[j]);
      }
    }

    return retParameters;
  }

  /**
   * Builds the same request and calls the same remote "callDocumentService" operation as
   * callDocumentService, returning the reply pairs the same way.
   */
  public Hashtable callDocumentServiceCheck(
      MetaDb metaDb, String address, Hashtable parameters, String serviceName, String wsSessionId)
      throws Throwable {
    DynaWebservicesCall dCall = new DynaWebservicesCall(address + "/dynawebservices/call");

    // Create parameters
    DocumentServiceRequestBean reqBean = new DocumentServiceRequestBean();
    reqBean.setServiceName(serviceName);
    Enumeration keys = parameters.keys();
    int len = parameters.size();
    String[] paramNames = new String[len];
    String[] paramValues = new String[len];
    int i = 0;

    while (keys.hasMoreElements()) {
      String name = (String) keys.nextElement();
      String value = (String) parameters.get(name);
      paramNames[i] = name;
      paramValues[i] = value;
      i++;
    }
    reqBean.setParameterNames(paramNames);
    reqBean.setParameterValues(paramValues);
    DocumentServiceResponseBean respBean =
        (DocumentServiceResponseBean) dCall.callStaticService(wsSessionId,
            "DocumentService", "callDocumentService",
            DocumentServiceResponseBean.class,

          reqBean);
    Hashtable retParameters = new Hashtable();

    if (respBean.getParameterNames() != null) {
      int len1 = respBean.getParameterNames().length;
      for (int j = 0; j < len1; j++) {
        retParameters.put(
            respBean.getParameterNames()[j],
            respBean.getParameterValues()[j]);
      }
    }
    return retParameters;
  }

  /**
   * Opens the file and passes its length on; the finally block closes the stream whatever happens,
   * even though uploadFile may already have closed it.
   */
  public void convertFile(MetaDb metaDb, String server, String serviceName, File inputFile, File outputFile) throws Throwable {
    File toFile = null;
    FileInputStream fis = new FileInputStream(inputFile);
    try {
      convertFile(metaDb, server, serviceName, fis, inputFile.length(), outputFile);
    }
    catch (Exception e) {
      throw e;
    }
    finally {
      if (fis != null) {
        fis.close();
      }
    }
  }

  /**
   * Sends checkServiceAvailable=true; only the presence of the "ServiceIsAvailable" key counts,
   * not its value. No logout follows, so the cached session stays open for later calls on this
   * instance.
   */
  public boolean checkServiceAvailable(MetaDb metaDb, String server, String serviceName) throws Throwable {
    boolean bRet = false;
    performLogin(metaDb, server);
    Hashtable parameters = new Hashtable();
    parameters.put("checkServiceAvailable", "true");
    Hashtable retParams = callDocumentService(metaDb, address, parameters, serviceName, wsSessionId);
    if (retParams.containsKey("ServiceIsAvailable")) {
      bRet = true;
    }
    return bRet;
  }

  // Resolves the server address if needed, then logs in or reuses the existing session
  private void performLogin(MetaDb metaDb, String server) throws Throwable {
    // Resolved only while address is null, so after the first call the server argument is ignored.
    if(address == null){
      address = getServerAddress(metaDb, server);
    }
    if (wsSessionId == null) {
      wsSessionId = login(metaDb, address);
    }
    else {
      loginInternal(metaDb, address);
    }
  }

  /**
   * Runs in order: login, availability probe, upload, conversion, download, logout. If the probe
   * lacks "ServiceIsAvailable", nothing is uploaded but the session is still logged out. A thrown
   * exception skips the logout and leaves the session cached.
   */
  public void convertFile(MetaDb metaDb, String server, String serviceName, InputStream inputStream, long fileSize, File outputFile)
      throws Throwable {
    File toFile = null;
    DocumentServiceWSUtils dwu = new DocumentServiceWSUtils();
    performLogin(metaDb, server);
    Hashtable parameters = new Hashtable();
    parameters.put("checkServiceAvailable", "true");
    Hashtable retParams = callDocumentService(metaDb, address, parameters, serviceName, wsSessionId);
    if (retParams.containsKey("ServiceIsAvailable")) {
      String uplPath =
          uploadFile(metaDb, address, inputStream, fileSize, wsSessionId);
      parameters = new Hashtable();
      parameters.put("inputFile", uplPath);
      retParams = callDocumentService(metaDb, address, parameters, serviceName, wsSessionId);

      // A "failed" key is only printed, so outputFile is not written and the caller gets no
      // exception.
      if (retParams.containsKey("failed")) {
        System.err.println("Conversion failed");
      }
      else {
        String fullPath = (String) retParams.get("outputFile");
        downloadFile(metaDb, address, fullPath, outputFile, wsSessionId);
      }
    }
    logout(metaDb, address, wsSessionId);
  }

  /**
   * Opens the template file and delegates with its length; the stream is closed in the finally
   * block.
   */
  public void generateFormDocument(MetaDb metaDb, String server, Hashtable parameters, File inputFile, File outputFile) throws Throwable {
    FileInputStream fis = new FileInputStream(inputFile);
    try {
      generateFormDocument(metaDb, server, parameters, fis, inputFile.length(), outputFile);
    }
    catch (Exception e) {
      throw e;
    }
    finally {
      if (fis != null) {
        fis.close();
      }
    }
  }

  /**
   * Always calls the fixed "convertFormDocument" service, with the caller's parameters table as
   * the request.
   */
  public void generateFormDocument(MetaDb metaDb, String server, Hashtable parameters, InputStream inputStream, long fileSize, File outputFile)
      throws Throwable {
    File toFile = null;
    DocumentServiceWSUtils dwu = new DocumentServiceWSUtils();
    DocumentServiceUtils dsu = new DocumentServiceUtils();
    performLogin(metaDb, server);
    String uplPath = uploadFile(metaDb, address, inputStream, fileSize, wsSessionId);
    // The caller's table is changed in place: it gains an "inputFile" entry holding the uploaded
    // path.
    parameters.put("inputFile", uplPath);
    Hashtable retParams = callDocumentService(metaDb, address, parameters, "convertFormDocument", wsSessionId);

    // A "failed" key, or an answer without "outputFile" (a call that failed answers no
    // parameters), means no document was made: the failure is handed on after the logout.
    if (retParams.containsKey("failed") || !retParams.containsKey("outputFile")) {
      logout(metaDb, address, wsSessionId);
      throw new Exception("Conversion failed");
    }
    else {
      String fullPath = (String) retParams.get("outputFile");
      downloadFile(metaDb, address, fullPath, outputFile, wsSessionId);
    }
    logout(metaDb, address, wsSessionId);
  }

  public void printDocument(MetaDb metaDb, String server, String serviceName, String printerName, File inputFile) throws Throwable {
    File toFile = null;
    FileInputStream fis = new FileInputStream(inputFile);
    try {
      printDocument(metaDb, server, serviceName, printerName, fis, inputFile.length());
    }
    catch (Exception e) {
      throw e;
    }
    finally {
      if (fis != null) {
        fis.close();
      }
    }
  }

  /**
   * No availability probe is made: the file is uploaded and the service called with inputFile and
   * printerName. Logout happens before the result is checked.
   */
  public void printDocument(MetaDb metaDb, String server, String serviceName, String printerName, InputStream inputStream, long fileSize)
      throws Throwable {
    File toFile = null;
    DocumentServiceWSUtils dwu = new DocumentServiceWSUtils();
    DocumentServiceUtils dsu = new DocumentServiceUtils();
    performLogin(metaDb, server);
    String uplPath = uploadFile(metaDb, address, inputStream, fileSize, wsSessionId);
    Hashtable parameters = new Hashtable();
    parameters.put("inputFile", uplPath);
    // Hashtable rejects null values, so a null printerName throws NullPointerException here after
    // the upload.
    parameters.put("printerName", printerName);
    Hashtable retParams = callDocumentService(metaDb, address, parameters, serviceName, wsSessionId);
    logout(metaDb, address, wsSessionId);

    // A "failed" key is only printed, so the caller cannot see the failure.
    if (retParams.containsKey("failed")) {
      System.err.println("Conversion failed");
    }
  }

  /**
   * Calls the service with no parameters and logs out. Returns null when the reply has a "failed"
   * key, otherwise the reply pairs, which may be empty.
   */
  public Hashtable requestStatus(MetaDb metaDb, String server, String serviceName) throws Throwable {
    DocumentServiceWSUtils dwu = new DocumentServiceWSUtils();
    DocumentServiceUtils dsu = new DocumentServiceUtils();
    performLogin(metaDb, server);
    Hashtable parameters = new Hashtable();
    Hashtable retParams = callDocumentService(metaDb, address, parameters, serviceName, wsSessionId);
    logout(metaDb, address, wsSessionId);

    if (retParams.containsKey("failed")) {
      System.err.println("Request status failed");
      return null;
    }

    return retParams;
  }

  /**
   * This fixed name is meant as the serverName for getServerAddress, i.e. the MetaDb key
   * "MAIN_SERVER_MANAGEMENT/DEFAULTSERVER".
   */
  public String getDefaultServer() {
    return "DEFAULTSERVER";
  }

  /**
   * Example run: converts a local file with the "convertDOC2HTML" service on the default server
   * and prints the elapsed milliseconds; any Throwable is printed, not rethrown.
   */
  public static void main(String[] args) {
    try {
      long t1 = System.currentTimeMillis();
      DocumentServiceWSUtils wsUtils = new DocumentServiceWSUtils();
      File inputFile = new File("c:\\temp\\testdoc\\test.doc");
      File outputFile = new File("c:\\temp\\testdoc\\out.html");
      DocumentServiceUtils dsu = new DocumentServiceUtils();
      MetaDb metaDb = dsu.getMetaDbInstance();
      wsUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOC2HTML", inputFile, outputFile);
      System.err.println("Finished in " + (System.currentTimeMillis() - t1));
    }
    catch (Throwable e) {
      e.printStackTrace(System.err);
    }
  }

}
