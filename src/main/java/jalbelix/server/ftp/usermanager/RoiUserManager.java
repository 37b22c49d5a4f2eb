/*
 * Backs FTP user lookup and login with a remote session service. authenticate connects a
 * SessionController with the given credentials and stores it in a field shared by every later
 * call. getUserByName, doesExist and getSessionController all read that field, so they depend on
 * authenticate having succeeded first. save only remembers the user, so that a later authenticate
 * can attach its client IP.
 */
package jalbelix.server.ftp.usermanager;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.ejb.messaging.listener.ProtocolTreeUpdateListener;

import java.io.IOException;
import java.util.Collection;

import jalbelix.server.ftp.FtpConfig;
import jalbelix.util.BaseProperties;

public class RoiUserManager extends UserManager {

  private BaseProperties mUserData;

  /**
   * Null until authenticate succeeds; each successful login replaces it.
   */
  private SessionController sessionController = null;

  /**
   * The last user passed to save; authenticate reads its client address.
   */
  private User usr = null;

  public RoiUserManager(FtpConfig cfg) throws IOException {
    super(cfg);
  }

  public synchronized void save(User usr) throws IOException {
    this.usr = usr;
  }

  public synchronized void delete(String usrName) throws IOException {
  }

  private String getPassword(User usr) {
    return usr.getPassword();
  }

  public synchronized Collection getAllUserNames() {

    return null;
  }

  public synchronized User getUserByName(String userName) {

    try {

      CredentialObject credential = new CredentialObject();
      credential.setUserName(userName);

      DirectoryUserObjectClientBean duser = this.sessionController.getUserByName(credential.getUserName());

      System.err.println("PrimatyUP: " + duser.getPrimrayUserProfile());
      String home = "";
      // An FTP mount-point profile value overrides the default home, which is the primary home
      // folder path plus "/MyFiles", e.g. "/u/ann" becomes "/u/ann/MyFiles".
      AppUserProfileObjectClientBean appFTP = duser.getApplicationUserProfile("FTP", "FtpMountPoint");

      if (appFTP != null) {
        home = appFTP.getAppValue();
      } else {
        home = duser.getPrimrayUserProfile().getHomeFolder().getAnyFolderPath() + "/MyFiles";
      }

      System.err.println("Home: " + home);

      Long rootFolderId = null;
      
      // non-admin sessions are rooted at the home folder
      if ( !this.sessionController.isAdminEnabled() ) {
        // The home path is resolved to an object id and set as the session root. Home then becomes
        // "/", so the virtual directory is relative to that root. Admin sessions keep the full
        // path and a null root id.
        rootFolderId = this.sessionController.findGlobalObjectByPath( home ).getId();
        this.sessionController.setRootFolderId( rootFolderId );
        home = "/";
        System.err.println("Home (NEW): " + home);
        
      }

      if (duser == null)
        return null;

      User user = new User();
      user.setName(credential.getUserName());
      user.setEnabled(true);
      user.getVirtualDirectory().setRootDirectory(home);
      user.setRootFolderId( rootFolderId );
      user.getVirtualDirectory().setWritePermission(true);
      user.setMaxIdleTime(99999);
      user.setMaxUploadRate(0);
      user.setMaxDownloadRate(0);

      return user;
    } catch (Exception e) {
      // Any failure, including a missing controller before authenticate, yields null.
      e.printStackTrace(System.err);
      return null;
    }

  }

  public synchronized boolean doesExist(String name) {

    try {
      DirectoryUserObjectClientBean user = this.sessionController.getUserByName(name);
      return user != null;
    } catch (Exception e) {
      return false;
    }
  }

  public synchronized boolean authenticate(String user, String password) {

    try {
      CredentialObject credential = new CredentialObject();
      System.err.println("auth with: " + user);
      credential.setUserName(user);
      credential.setPassWord(password);
      credential.setModulInfo("RoiUserManager(FTP)");
      
      if ( this.usr != null ) {
        // Failures reading the client address are ignored, so login continues without an IP.
        try {
          credential.setIp( usr.getClientAddress().getHostAddress() );
        } catch ( Exception e) {
          
        }
      }

      // Any exception from connecting makes authenticate return false and leaves the previous
      // controller in place.
      sessionController = SessionController.connect(credential);

      System.err.println("new sc: " + this.sessionController.getSessionId());

      // register listener
      new ProtocolTreeUpdateListener(sessionController);

      return true;
    } catch (Exception e) {
      e.printStackTrace(System.err);
      return false;
    }
  }

  public synchronized void reload() throws IOException {
  }

  public synchronized void dispose() {

  }

  public SessionController getSessionController() {
    return sessionController;
  }

}
