package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.DirectoryGroupObjectRemote;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Type: DIRECTORYGROUPOBJECT
 * Virtual Class: NO
 * Supertype: DIRECTORYOBJECT
 * Members are changed through an update whose system options "groupAddMembers" and
 * "groupRemoveMembers" the group callback applies.
 */
public class DirectoryGroupObjectClientBean extends DirectoryObjectClientBean implements Serializable {

    public static String CLASS_NAME = "DIRECTORYGROUPOBJECT";

    public static String OWNERUNIQUENAME_ATTRIBUTE = "OWNERUNIQUENAME";

    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new DirectoryGroupObjectClientBeanDefinition(sessionController);
    } 

    public void addMember(DirectoryObjectClientBean member) throws Exception {
        addMembers(new DirectoryObjectClientBean[] { member });
    } 

    /**
     * Members that already are direct members are left out by the callback.
     */
    public void addMembers(DirectoryObjectClientBean[] members) throws Exception {
        SuperObjectClientBeanDefinition def = getNewDefinition(sessionController);
        def.setSystemOption("groupAddMembers", members);
        update(def);
    } 

    /**
     * A null array changes nothing.
     */
    public void removeMembers(DirectoryObjectClientBean[] members) throws Exception {
        SuperObjectClientBeanDefinition def = getNewDefinition(sessionController);
        def.setSystemOption("groupRemoveMembers", members);
        update(def);
    } 

    /**
     * Called after a membership relation of this group was deleted; nothing to do here.
     */
    public void executeAfterMemberRemoved(SuperObjectClientBeanDefinition def) throws Exception {
    } 

    /**
     * All members, with the members of member groups resolved (the groups are listed too).
     */
    public DirectoryObjectClientBean[] getAllMembers() throws Exception {
        return getAllMembers(new Hashtable());
    } 

    /**
     * @param selectedGroups ids of the groups already resolved, filled during the call
     */
    public DirectoryObjectClientBean[] getAllMembers(Hashtable selectedGroups) throws Exception {
        return ((DirectoryGroupObjectRemote) getRemoteReference()).getAllMembers(sessionController, this, selectedGroups);
    } 

    /**
     * All members that are no groups, with member groups resolved.
     */
    public DirectoryObjectClientBean[] getAllUserMembers() throws Exception {
        return getAllUserMembers(new Hashtable());
    } 

    public DirectoryObjectClientBean[] getAllUserMembers(Hashtable selectedGroups) throws Exception {
        return ((DirectoryGroupObjectRemote) getRemoteReference()).getAllUserMembers(sessionController, this, selectedGroups);
    } 

    public DirectoryObjectClientBean[] getDirectMembers() throws Exception {
        return ((DirectoryGroupObjectRemote) getRemoteReference()).getDirectMembers(sessionController, this);
    } 

    public DirectoryGroupObjectClientBean[] getDirectGroupMembers() throws Exception {
        return ((DirectoryGroupObjectRemote) getRemoteReference()).getDirectGroupMembers(sessionController, this);
    } 

    public DirectoryUserObjectClientBean[] getDirectUserMembers() throws Exception {
        return ((DirectoryGroupObjectRemote) getRemoteReference()).getDirectUserMembers(sessionController, this);
    } 

    /**
     * The groups this group is a direct member of.
     */
    public DirectoryGroupObjectClientBean[] getParentGroups() throws Exception {
        return ((DirectoryGroupObjectRemote) getRemoteReference()).getParentGroups(sessionController, this);
    } 

    public boolean isDirectMember(DirectoryObjectClientBean member) throws Exception {
        return ((DirectoryGroupObjectRemote) getRemoteReference()).isDirectMember(sessionController, this, member);
    } 
}
