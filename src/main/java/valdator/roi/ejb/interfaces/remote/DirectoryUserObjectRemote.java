/*
 * Remote contract for directory users. It fetches one user's primary, info, application and email
 * profile beans, and replaces that user's email addresses. Each call takes a SessionController and
 * the user client bean first.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public interface DirectoryUserObjectRemote extends DirectoryObjectRemote {
    /**
     * The method name is spelled getPrimrayUserProfile, and callers must use that exact spelling.
     */
    public PrimaryUserProfileObjectClientBean getPrimrayUserProfile(SessionController sessionController, DirectoryUserObjectClientBean user) throws java.rmi.RemoteException, Exception;
    public InfoUserProfileObjectClientBean getInfoUserProfile(SessionController sessionController, DirectoryUserObjectClientBean user) throws java.rmi.RemoteException, Exception;
    /**
     * The application and keyword filters are both String, so swapped arguments compile silently.
     */
    public AppUserProfileObjectClientBean[] getApplicationUserProfiles(SessionController sessionController, DirectoryUserObjectClientBean user, String application, String keyword) throws java.rmi.RemoteException, Exception;
    /**
     * This call returns every email profile of the user as an array.
     */
    public EmailUserProfileObjectClientBean[] getEmailUserProfiles(SessionController sessionController, DirectoryUserObjectClientBean user) throws java.rmi.RemoteException, Exception;
    /**
     * Returns a single EmailUserProfileObjectClientBean, while getEmailUserProfiles above returns
     * an array of them.
     */
    public EmailUserProfileObjectClientBean getDefaultEmailUserProfile(SessionController sessionController, DirectoryUserObjectClientBean user) throws java.rmi.RemoteException, Exception;
    /**
     * Takes the addresses as a plain String array rather than as profile beans.
     */
    public void setEmailAddresses(SessionController sessionController, DirectoryUserObjectClientBean user,  String[] emails) throws java.rmi.RemoteException, Exception;
}
