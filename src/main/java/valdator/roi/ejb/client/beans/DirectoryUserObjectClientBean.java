/*
 * Client-side view of a directory user. Scalar attributes are read and written through the
 * inherited getAttribute and setAttribute, keyed by the static names below. Profile lookups go
 * either through a SearchClass query or through the remote DirectoryUserObjectRemote reference,
 * together with a session controller. getXml combines the inherited XML with the info profile and
 * the email profiles fetched remotely. Two hooks guard insertion: executeBeforeItemAdded checks
 * the target folder path, and executeAfterItemAdded, when this bean is the added item, records a
 * group path and sends an add notification through DirectoryUserObjectSessionFacade instances.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.DirectoryUserObjectRemote;
import valdator.roi.search.SearchClass;
import valdator.roi.sessionfacade.beans.DirectoryUserObjectSessionFacade;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Type; DIRECTORYUSEROBJECT
 * Virtual Class: NO
 * Supertype: DIRECTORYOBJECT
 */
public class DirectoryUserObjectClientBean extends DirectoryObjectClientBean implements Serializable {

    /**
     * Flag kept only in this instance and never handed to setAttribute, so it is not among the
     * stored attributes that the setters below write.
     */
    private boolean readOnlyMode = false;

    public static final String METADB_SYSTEM_OPTION = "UserMetaDbGroupPath";
    /**
     * Type name that the one-argument constructor of DirectoryUserObjectClientBeanDefinition
     * passes up as its class name.
     */
    public static String CLASS_NAME = "DIRECTORYUSEROBJECT";

    /**
     * Attribute keys; DirectoryUserObjectClientBeanDefinition writes values under these same
     * constants, so changing one affects both the bean and its definition.
     */
    public static String DISTINGUISHEDNAME_ATTRIBUTE = "DISTINGUISHEDNAME";
    public static String ADMINENABLED_ATTRIBUTE = "ADMINENABLED";
    public static String CREDENTIALMANAGER_ATTRIBUTE = "CREDENTIALMANAGER";
    public static String UNIQUENAME_ATTRIBUTE = "UNIQUENAME";
    public static String SYSTEMADMINENABLED_ATTRIBUTE = "SYSTEMADMINENABLED";
    public static String USERSEQUENCE_ATTRIBUTE = "USERSEQUENCE";
    public static String DEFAULTROLE_ATTRIBUTE = "DEFAULTROLE";
    public static String ASSOCIATEDROLES_ATTRIBUTE = "ASSOCIATEDROLES";

    public void setDistinguishedName(String value) throws Exception {
        this.setAttribute(DISTINGUISHEDNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    } 

    public String getDistinguishedName() throws Exception {
        return getAttribute(DISTINGUISHEDNAME_ATTRIBUTE).getString();
    } 

    public void setUserSequence(int value) throws Exception {
        this.setAttribute(USERSEQUENCE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    } 

    public int getUserSequence() throws Exception {
        return getAttribute(USERSEQUENCE_ATTRIBUTE).getInteger();
    } 

    public void setAdminenabled(boolean value) throws Exception {
        this.setAttribute(ADMINENABLED_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Boolean(value)));
    } 

    public boolean getAdminenabled() throws Exception {
        return getAttribute(ADMINENABLED_ATTRIBUTE).getBoolean();
    } 

    /**
     * set reference to the default role of this object
     * @param value DirectoryObjectClientBean
     * @throws Exception
     */
    public void setDefaultRole(DirectoryObjectClientBean value) throws Exception {
        this.setAttribute(DEFAULTROLE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    } 

    /**
     * Get the default role of this object
     * if there is no default role this method should return himself
     * @return DirectoryObjectClientBean
     * @throws Exception
     */
    public DirectoryObjectClientBean getDefaultRole() throws Exception {
        // Any exception while reading or resolving the reference falls back to this user itself; a
        // null returned without an exception is passed through unchanged.
        try {
            return getAttribute(DEFAULTROLE_ATTRIBUTE).getDirectoryObjectClientBean(sessionController);
        }
        catch (Exception e) {
            return this;
        } // end of try-catch

    } 

    /**
     * if this DirectoryUserObject is a role, this method sets the associated roles
     * @param value DirectoryObjectClientBean
     * @throws Exception
     */
    public void setAssociatedRoles(DirectoryObjectClientBean value) throws Exception {
        this.setAttribute(ASSOCIATEDROLES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    } 

    /**
     * if this DirectoryUserObject is a role, this method returns the associated roles,
     * or null if they cannot be read
     * @return DirectoryObjectClientBean
     * @throws Exception
     */
    public DirectoryObjectClientBean getAssociatedRoles() throws Exception {
        // Unlike getDefaultRole, a failure here yields null rather than this bean, so callers must
        // check the result.
        try {
            return getAttribute(ASSOCIATEDROLES_ATTRIBUTE).getDirectoryObjectClientBean(sessionController);
        }
        catch (Exception e) {
            return null;
        } // end of try-catch

    } 

    public void setCredentialManager(String value) throws Exception {
        this.setAttribute(CREDENTIALMANAGER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    } 

    public String getCredentialManager() throws Exception {
        return getAttribute(CREDENTIALMANAGER_ATTRIBUTE).getString();
    } 

    public void setUniqueName(String value) throws Exception {
        this.setAttribute(UNIQUENAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    } 

    public String getUniqueName() throws Exception {
        return getAttribute(UNIQUENAME_ATTRIBUTE).getString();
    } 

    public void setSystemAdminEnabled(boolean value) throws Exception {
        this.setAttribute(SYSTEMADMINENABLED_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Boolean(value)));
    } 

    public boolean getSystemAdminEnabled() throws Exception {
        return getAttribute(SYSTEMADMINENABLED_ATTRIBUTE).getBoolean();
    } 

    public GlobalObjectClientBean[] getUserProfileObjects() throws RemoteException, Exception {
        GlobalObjectClientBean[] goRet = null;
        SearchClass sc = new SearchClass(sessionController);
        // All search options are set before openSearch; the second argument of openSearch is a
        // label naming this method.
        sc.setBindOn();

        // Joins the global-object type with the user-profile type, so each hit is returned as a
        // global object belonging to a user profile.
        sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.CLASS_NAME });
        sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, UserProfileObjectClientBean.CLASS_NAME, null);
        // Keeps only profiles whose DIRECTORYUSEROBJECT reference is this bean; the AND clause
        // call follows this condition.
        sc.setAttributeEQUAL(UserProfileObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, this, false);
        sc.setSearchClauseAND();
        // Orders hits by the CLASSID attribute of the global-object type, with sort code 2 given
        // as is.
        sc.setSortSpezification(new String[] { GlobalObjectClientBean.CLASS_NAME }, new String[] { GlobalObjectClientBean.CLASSID_ATTRIBUTE }, new int[] { 2 });
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME, "DirectoryUserObjectClientBean.getUserProfileObjects");
        // Items are fetched after openSearch and before closeSearch.
        goRet = sc.getItems();
        sc.closeSearch();

        return goRet;
    } 

    public PrimaryUserProfileObjectClientBean getPrimrayUserProfile() throws Exception {
        // The remote getters cast the remote reference to DirectoryUserObjectRemote and pass the
        // bean's sessionController field together with this user as the owner.
        return ((DirectoryUserObjectRemote)this.getRemoteReference()).getPrimrayUserProfile(sessionController, this);
    } 

    public EmailUserProfileObjectClientBean[] getEmailUserProfiles() throws Exception {
        return ((DirectoryUserObjectRemote)this.getRemoteReference()).getEmailUserProfiles(sessionController, this);
    } 

    public InfoUserProfileObjectClientBean getInfoUserProfile() throws Exception {
        return ((DirectoryUserObjectRemote)this.getRemoteReference()).getInfoUserProfile(sessionController, this);
    } 

    public AppUserProfileObjectClientBean[] getApplicationUserProfiles(String application) throws Exception {
        String value = null;
        // Sends a null keyword, whereas getApplicationUserProfile forwards the keyword it is
        // given.
        return ((DirectoryUserObjectRemote)this.getRemoteReference()).getApplicationUserProfiles(sessionController, this, application, value);
    } 

    public AppUserProfileObjectClientBean getApplicationUserProfile(String application, String keyword) throws Exception {
        AppUserProfileObjectClientBean[] arr = ((DirectoryUserObjectRemote)this.getRemoteReference()).getApplicationUserProfiles(sessionController, this, application, keyword);
        // Returns only the first element of the array, or null when the remote call itself returns
        // null.
        return arr == null ? null : arr[0];
    } 

    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        // Each call builds a fresh definition typed DIRECTORYUSEROBJECT, using the controller
        // argument rather than the bean's field.
        return new DirectoryUserObjectClientBeanDefinition(sessionController);
    } 

    public EmailUserProfileObjectClientBean getDefaultEmailUserProfile(SessionController sessionController) throws Exception {
        // Uses the controller passed in, not the sessionController field that the other remote
        // getters use.
        return ((DirectoryUserObjectRemote)getRemoteReference()).getDefaultEmailUserProfile(sessionController, this);
    } 

    /**
     * Hands the whole address array to the remote side in one call, with the controller passed in.
     */
    public void setEmailAddresses(SessionController sessionController, String[] addresses) throws Exception {
        ((DirectoryUserObjectRemote)getRemoteReference()).setEmailAddresses(sessionController, this, addresses);
    } 

    public String getXml() throws Exception {
        StringBuffer sb = new StringBuffer();
        // Starts from the inherited XML, requested with false; getXMLEndTag closes it after both
        // profile sections are appended.
        sb.append(super.getXml(false));
        // append infoprofile xml
        InfoUserProfileObjectClientBean infoUserProfile = getInfoUserProfile();
        // The INFOUSERPROFILE element is written even when no info profile exists, and is then
        // empty.
        sb.append("<INFOUSERPROFILE>\n");
        if (infoUserProfile != null) {
            sb.append(infoUserProfile.getXml());
        }
        sb.append("</INFOUSERPROFILE>\n");
        // append emailuserprofile xml
        EmailUserProfileObjectClientBean[] emailUserProfiles = getEmailUserProfiles();
        sb.append("<EMAILUSERPROFILES>\n");
        // A null array gives an empty EMAILUSERPROFILES element, and null entries inside the array
        // are skipped.
        if (emailUserProfiles != null) {
            int len = emailUserProfiles.length;
            for (int i = 0; i < len; i++) {
                if (emailUserProfiles[i] != null) {
                    sb.append(emailUserProfiles[i].getXml());
                }
            } // end of for (int i = 0; i < len; i++)
        }
        sb.append("</EMAILUSERPROFILES>\n");
        sb.append(getXMLEndTag(sessionController));
        return sb.toString();
    } 

    /**
     * einen benutzer darf man nur im administrationsbereich ablegen
     */
    public void executeBeforeItemAdded(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
        // The prefix is lowercase and the folder path is lowercased, so the test ignores case:
        // '/Valdator/ROI/Administration/User/Sales' passes, while '/valdator/roi/other' is
        // reported.
        final String pathPrefix = "/valdator/roi/administration/user";
        String loFolderPath = lo.getAnyFolderPath().toLowerCase();
        // Abfrage ob übergebene Folder erlaubt sind.
        if (!loFolderPath.startsWith(pathPrefix)) {
            // Reports the wrong folder through ExceptionUtils with the WRONGFOLDERFOROBJECT code,
            // before the superclass hook is reached.
            ExceptionUtils.handleException("Wrong folder for an user", "valdator.roi.remote.exception.WrongFolderForObject", ExceptionUtils.WRONGFOLDERFOROBJECT_CODE);
        } // end of if (!loFolderPath.startsWith(pathPrefix))

        super.executeBeforeItemAdded(sessionController, lo, ro);
    } 
    
    public void executeAfterItemAdded(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
		// Acts only when the added item ro is this very user; ids are compared as long values, so
		// two distinct Long objects holding the same id still match.
		if (this.getId().longValue() == ro.getId().longValue()) {
			System.err.println("executeAfterItemAdded : " + ro.getName());
			// If no folder is found at this path, neither the group-path update nor the
			// notification happens.
			FolderObjectClientBean baseFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User");
			if (baseFolder != null) {
				// Folder paths of lo computed against the base folder's id; only the first is
				// used, and its first character is dropped, so '/Sales' becomes 'Sales'.
				String[] allPath = lo.getAllFolderPath(baseFolder.getId());
				if (allPath != null) {
					String myGroupPath = allPath[0].substring(1);
					System.err.println("executeAfterItemAdded myGroupPath : " + myGroupPath);
					DirectoryUserObjectSessionFacade facade = new DirectoryUserObjectSessionFacade(sessionController);
					// The group path is written in its own transactional update, before the
					// notification facade is created.
					facade.setWithTransaction(true);
					facade.setGlobalObject(ro);
					facade.setMetaDbGroupPath(myGroupPath);
					facade.update();
				}
				// Recomputed without the base folder id, so the first full path can be resolved to
				// the destination folder for the add notification.
				allPath = lo.getAllFolderPath();
				if (allPath != null) {
					DirectoryUserObjectSessionFacade facade = new DirectoryUserObjectSessionFacade(sessionController);
					facade.setWithTransaction(true);
					facade.setGlobalObject(ro);
					facade.setDestinationFolder((FolderObjectClientBean) sessionController.findGlobalObjectByPath(allPath[0]));
					facade.addItemNotification();
				}
			}
		}
	}
    
    /**
     * a User can not be leafed in its original ACL.
     * This action is not allowed.
     */
    public void leaveAclAfterMove(AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition Definition) throws Exception {
        // nothing to do at this point
    } // end of leaveAclAfterMove
    
    /**
	 * @return the readOnlyMode
	 */
	public boolean getReadOnlyMode() {
		return readOnlyMode;
	}

	/**
	 * @param readOnlyMode the readOnlyMode to set
	 */
	public void setReadOnlyMode(boolean readOnlyMode) {
		this.readOnlyMode = readOnlyMode;
	}
	
}
