/*
 * Remote contract for directory groups. Its calls list the members, user members, group members
 * and parent groups of a group client bean, and test whether an object is a direct member. Each
 * call takes a SessionController first.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public interface DirectoryGroupObjectRemote extends DirectoryObjectRemote {
    /**
     * getAllMembers and getAllUserMembers take an options Hashtable that the direct-member calls
     * lack; the signature does not fix its keys.
     */
    public DirectoryObjectClientBean[] getAllMembers(SessionController sessionController, DirectoryGroupObjectClientBean group, java.util.Hashtable options) throws java.rmi.RemoteException, Exception;
    public DirectoryObjectClientBean[] getAllUserMembers(SessionController sessionController, DirectoryGroupObjectClientBean group, java.util.Hashtable options) throws java.rmi.RemoteException, Exception;
    public DirectoryObjectClientBean[] getDirectMembers(SessionController sessionController, DirectoryGroupObjectClientBean group) throws java.rmi.RemoteException, Exception;
    /**
     * It returns DirectoryGroupObjectClientBean elements, so each result can be passed straight
     * back into any group query here.
     */
    public DirectoryGroupObjectClientBean[] getParentGroups(SessionController sessionController, DirectoryGroupObjectClientBean directoryGroupObject) throws java.rmi.RemoteException, Exception;
    public DirectoryGroupObjectClientBean[] getDirectGroupMembers(SessionController sessionController, DirectoryGroupObjectClientBean group) throws java.rmi.RemoteException, Exception;
    public DirectoryUserObjectClientBean[] getDirectUserMembers(SessionController sessionController, DirectoryGroupObjectClientBean group) throws java.rmi.RemoteException, Exception;
    /**
     * Answers for one group and member pair; member is the wider DirectoryObjectClientBean type,
     * so users and groups both fit.
     */
    public boolean isDirectMember(SessionController sessionController, DirectoryGroupObjectClientBean group, DirectoryObjectClientBean member) throws java.rmi.RemoteException, Exception;
}
