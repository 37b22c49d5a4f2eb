/*
 * Serves WebDAV requests by authenticating each one with HTTP Basic credentials and then handing
 * it to a handler object chosen by the HTTP verb. A session that wraps a backend SessionController
 * is kept in a shared GenericCache under the user name plus servlet path, so later requests reuse
 * the connection instead of logging in again. New sessions subscribe a RoiCacheInvalidator to
 * update and delete messages and get a start folder that init stored per servlet folder in a
 * static table. Authentication failures answer 401, unknown verbs 405, and other handler errors
 * 500.
 */
package valdator.roiprotocols.webdav.servlet;

import valdator.commons.cache.GenericCache;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roiprotocols.common.RoiCacheInvalidator;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavMethod;
import valdator.roiprotocols.webdav.common.WebDavSession;
import valdator.roiprotocols.webdav.method.CopyMethod;
import valdator.roiprotocols.webdav.method.DeleteMethod;
import valdator.roiprotocols.webdav.method.GetMethod;
import valdator.roiprotocols.webdav.method.HeadMethod;
import valdator.roiprotocols.webdav.method.LockMethod;
import valdator.roiprotocols.webdav.method.MkcolMethod;
import valdator.roiprotocols.webdav.method.MoveMethod;
import valdator.roiprotocols.webdav.method.OptionsMethod;
import valdator.roiprotocols.webdav.method.PropFindMethod;
import valdator.roiprotocols.webdav.method.PutMethod;
import valdator.roiprotocols.webdav.method.UnLockMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


public class WebDavServlet extends HttpServlet {
   /**
    * Static, so it is shared by every instance of this servlet in the class loader; it maps a
    * servlet folder to the start folder template configured for it.
    */
   private static Hashtable<String, String> startFolderHash = new Hashtable<String, String>();

   public WebDavServlet() {
   }

   /**
    * GET goes through the same verb dispatch as every other method.
    */
   protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
      this.service(req, resp);
   }

   /**
    * Overrides HttpServlet.service so extension verbs such as PROPFIND and MKCOL reach the
    * dispatch below instead of the base class's default 501 reply. A null session means
    * handleLogin has already sent an error, so nothing more is written.
    */
   protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
      WebDavSession webDavSession = null;

      try {
         webDavSession = this.handleLogin(req, resp);
      } catch (final Exception e1) {
         e1.printStackTrace(System.err);
      }

      if (webDavSession != null) {
         try {
            final String uri = req.getRequestURI();
            final String context = req.getContextPath();
            final String servP = req.getServletPath();

            final String methodName = req.getMethod();
            WebDavMethod webDavMethod = null;

            // Set before dispatch so a handler that never sets a status still answers 200.
            resp.setStatus(HttpServletResponse.SC_OK);

            if (methodName.equals("OPTIONS")) {
               webDavMethod = new OptionsMethod();
            } else if (methodName.equals("PROPFIND")) {
               webDavMethod = new PropFindMethod();
            } else if (methodName.equals("MKCOL")) {
               webDavMethod = new MkcolMethod();
            } else if (methodName.equals("MOVE")) {
               webDavMethod = new MoveMethod();
            } else if (methodName.equals("DELETE")) {
               webDavMethod = new DeleteMethod();
            } else if (methodName.equals("PUT")) {
               webDavMethod = new PutMethod();
            } else if (methodName.equals("HEAD")) {
               webDavMethod = new HeadMethod();
            } else if (methodName.equals("GET")) {
               webDavMethod = new GetMethod();
            } else if (methodName.equals("LOCK")) {
               webDavMethod = new LockMethod();
            } else if (methodName.equals("UNLOCK")) {
               webDavMethod = new UnLockMethod();
            } else if (methodName.equals("COPY")) {
               webDavMethod = new CopyMethod();
            }

            // For an unsupported verb, headers and body are dumped to stderr for diagnosis before
            // the 405 is thrown.
            if (webDavMethod == null) {
               System.err.println("WebDavMethod: " + methodName + " NOT FOUND");

               final Enumeration<String> en = req.getHeaderNames();
               while (en.hasMoreElements()) {
                  final String name = en.nextElement();
                  // The Authorization header is masked because it carries the Base64 user name and
                  // password.
                  System.err.println(name + ": " + ("Authorization".equalsIgnoreCase(name) ? "***" : req.getHeader(name)));
               }

               if (req.getContentLength() > 0) {
                  System.err.println("content:");

                  final InputStream is = req.getInputStream();
                  final byte[] buff = new byte[1024];

                  int read;

                  while (true) {
                     read = is.read(buff);
                     if (read < 0)
                        break;

                     // ISO-8859-1 maps each byte to exactly one char, so any body bytes print
                     // without decoding errors.
                     System.err.print(new String(buff, 0, read, "ISO-8859-1"));
                  }

                  System.err.println("\n\n");
               }

               throw new WebDavException(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            }

            webDavMethod.run(webDavSession, req, resp);
         } catch (final WebDavException e) {
            try {
               resp.sendError(e.getStatus());
            } catch (final Throwable ex) {
            }
         } catch (final Throwable e) {
            try {
               e.printStackTrace(System.err);
               resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch (final Throwable ex) {
            }
         }
      }
   }

   /**
    * Diagnostic dump of request path, encoding guesses, attributes and headers to stderr. Unlike
    * the dump in service, it prints the Authorization header unmasked.
    */
   private void printAllRequestData(HttpServletRequest req) {
      String value;
      final WebDavFormater wdf = new WebDavFormater();

      System.err.println("URI : " + req.getRequestURI());
      System.err.println("contextPath : " + req.getContextPath());
      System.err.println("servletPath : " + req.getServletPath());
      final String myPath = req.getContextPath() + req.getServletPath() + req.getPathInfo();
      System.err.println("myPath : " + myPath);

      // When no percent escapes are present, the raw URI has the same length as the decoded path
      // pieces. For example, /dav/files/a.txt matches, while /dav/files/a%20b.txt is longer than
      // its decoded form, so the UTF-8 branch is printed.
      if (req.getRequestURI().length() == myPath.length()) {
         System.err.println("ISO-Codierung");
      } else {
         System.err.println("UTF-8-Codierung");
      }

      try {
         System.err.println("URI decode : " + wdf.decode(req.getRequestURI()));

         System.err.println("URI UTF-8 : " + URLDecoder.decode(req.getRequestURI(), "UTF-8"));
         System.err.println("URI ISO-8859-1 : " + URLDecoder.decode(req.getRequestURI(), "ISO-8859-1"));

         String hstr = req.getRequestURI();
         final StringUtils su = new StringUtils();
         // Removes escaped spaces, then the loop copies every byte except a fixed set of byte
         // values into hb1. count ends as the number of bytes kept.
         value = su.strReplace(hstr, "%20", "");
         // getBytes uses the platform default charset.
         byte[] hb = value.getBytes();
         int len = hb.length;
         byte[] hb1 = new byte[len];
         int count = 0;
         for (int i = 0; i < len; i++) {
            switch (hb[i]) {
            case (byte) 32:
            case (byte) 33:
            case (byte) 35:
            case (byte) 36:
            case (byte) 39:
            case (byte) 40:
            case (byte) 41:
            case (byte) 42:
            case (byte) 44:
            case (byte) 45:
            case (byte) 46:
            case (byte) 47:
            case (byte) 95:
               break;
            default: {
               hb1[count++] = hb[i];
            }
            }
         }

         hstr = new String(hb1, 0, count);
         final String decodeUtf8Str = URLDecoder.decode(hstr, "UTF-8");
         final String encodeUtf8Str = URLEncoder.encode(decodeUtf8Str, "UTF-8");

         // If decoding and re-encoding give back the filtered string unchanged, it was already in
         // URLEncoder's UTF-8 form.
         if (hstr.equals(encodeUtf8Str)) {
            System.err.println("UTF-8 Codierung vorhanden");
         }

         System.err.println("decodeUtf8Str : " + decodeUtf8Str);
         System.err.println("encodeUtf8Str : " + encodeUtf8Str);
      } catch (final Exception e) {
         e.printStackTrace(System.err);
      }

      System.err.println("URL : " + req.getRequestURL());
      System.err.println("SessionId : " + req.getRequestedSessionId());
      Enumeration<String> en = req.getAttributeNames();
      if (en != null) {
         while (en.hasMoreElements()) {
            final String name = en.nextElement();
            System.err.println("AttributeName : " + name + "=" + req.getAttribute(name));
         }
      }
      en = req.getHeaderNames();
      if (en != null) {
         while (en.hasMoreElements()) {
            final String name = en.nextElement();
            System.err.println("HeaderName : " + name + "=" + req.getHeader(name));
         }
      }
      System.err.println("AuthType       : " + req.getAuthType());
      System.err.println("PathInfo       : " + req.getPathInfo());
      System.err.println("PathTranslated : " + req.getPathTranslated());
   }

   /**
    * Returns a connected session, or null after sending 401 with a Basic challenge. Exceptions
    * from parsing or connecting still pass through the finally block, so the 401 is sent before
    * they reach service.
    */
   private WebDavSession handleLogin(HttpServletRequest req, HttpServletResponse resp) throws Exception {
      WebDavSession webDavSession = null;
      boolean isConnected = false;
      try {
         String authhead = req.getHeader("Authorization");
         if (authhead != null) {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final StringUtils as = new StringUtils();
            // Assumes a six-character scheme prefix such as "Basic " before the Base64 token. The
            // MIME decoder ignores characters outside the Base64 alphabet.
            bos.write(java.util.Base64.getMimeDecoder().decode(authhead.substring(6)));
            final String usernpass = new String(bos.toByteArray());

            // Splits at the first colon, so a password may contain colons. A decoded value without
            // any colon makes substring throw, and that ends as a 401.
            final String user = usernpass.substring(0, usernpass.indexOf(":"));
            final String password = usernpass.substring(usernpass.indexOf(":") + 1);

            final GenericCache gc = GenericCache.getInstance("WebDAV.SessionCache", Integer.MAX_VALUE, 10000, 10 * 60 * 1000);
            String servletPath = req.getContextPath() + req.getServletPath();
            // Lookup key is user, underscore, then context path plus servlet path, e.g.
            // "user1_/dav/files" for context /dav and servlet path /files.
            webDavSession = (WebDavSession) gc.get(user + "_" + servletPath);
            if (webDavSession != null) {
               try {
                  // Used as a liveness probe: if the backend connection throws, the stale entry is
                  // evicted and a fresh login follows below.
                  webDavSession.getSessionController().isConnected();
               } catch (final Exception e) {
                  System.err.println("session has timedout");
                  webDavSession = null;
                  gc.remove(user + "_" + servletPath);
               }
            }

            if (webDavSession != null) {
               // A cached session is reused only when the password matches the one it was created
               // with. Otherwise isConnected stays false and the finally block answers 401.
               if (webDavSession.getPassword().equals(password)) {
                  isConnected = true;
               } else {
                  // wrong password: do not hand out the cached session
                  webDavSession = null;
               }
            } else {
               System.err.println("making new connect");

               final CredentialObject credential = new CredentialObject();
               credential.setUserName(user);
               credential.setPassWord(password);
               credential.setModulInfo("WebDavServlet");

               try {
                  // Failures while reading client details are ignored so they cannot block the
                  // login.
                  credential.setIp(req.getRemoteAddr());
                  credential.setClientInfo(req.getHeader("User-Agent"));
               } catch (final Exception e) {
                  // ip nicht anmelden
               }

               final SessionController sessionController = SessionController.connect(credential);
               // Called right after connect so a connection that cannot be used fails here, before
               // anything is cached.
               sessionController.isConnected();

               final MessageUtils mu = new MessageUtils();
               final RoiCacheInvalidator cacheInvalidator = new RoiCacheInvalidator(sessionController, "RoiProtocols.WEBDAV");

               // The invalidator is subscribed to both listener topics. Its holders are handed
               // back to it so each subscription stays attached to the session's invalidator.
               MessageConnectionHolder messageConnectionHolder = mu.registerSubScriber(cacheInvalidator, "updateObjectListener");
               Vector<MessageConnectionHolder> messageConnectionHolders = new Vector<MessageConnectionHolder>();
               messageConnectionHolders.add(messageConnectionHolder);
               messageConnectionHolder = mu.registerSubScriber(cacheInvalidator, "deleteObjectListener");
               messageConnectionHolders.add(messageConnectionHolder);
               cacheInvalidator.setMessageConnectionHolder(messageConnectionHolders);

               webDavSession = new WebDavSession(user, password, sessionController);
               webDavSession.setUri(req.getRequestURI());

               // The template comes from the table filled in init. Its ${USERNAME} placeholder is
               // replaced by the backend login name, so "/home/${USERNAME}" becomes "/home/user1".
               String startFolder = this.getStartFolder(webDavSession.getServletPath(req));

               String servletP = webDavSession.getServletPath(req);

               final StringUtils su = new StringUtils();
               webDavSession.setStartFolder(su.strReplace(startFolder, "${USERNAME}", sessionController.getLoginUser().getName()), servletP);

               gc.put(user + "_" + servletP, webDavSession);
               isConnected = true;
            }
         }
      } finally {
         // Also reached when no Authorization header is present, which triggers the browser or
         // client to prompt for Basic credentials.
         if (!isConnected) {
            System.err.println("not connected, and no auth defined");
            resp.setHeader("WWW-Authenticate", "Basic realm=\"Valdator WebDAV authentification\"");
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "");
         }
      }
      return webDavSession;
   }

   /**
    * Both init parameters must be present: Hashtable rejects null keys and values with
    * NullPointerException, which makes init fail.
    */
   public void init() throws ServletException {
      super.init();
      String startFolder = this.getServletConfig().getInitParameter("StartFolder");
      String servletFolder = this.getServletConfig().getInitParameter("ServletFolder");

      // The lock makes the check and the put one step, so when several servlet instances share a
      // ServletFolder, only the first to initialise stores its StartFolder.
      synchronized (WebDavServlet.startFolderHash) {

         if (!WebDavServlet.startFolderHash.containsKey(servletFolder)) {
            WebDavServlet.startFolderHash.put(servletFolder, startFolder);
         }
      }
   }

   /**
    * Returns null when init never registered this folder.
    */
   private String getStartFolder(String servletFolder) {
      return WebDavServlet.startFolderHash.get(servletFolder);
   }

   private String getServletFolder(HttpServletRequest req) {
      return req.getContextPath() + req.getServletPath();
   }

   public void destroy() {
   }
}
