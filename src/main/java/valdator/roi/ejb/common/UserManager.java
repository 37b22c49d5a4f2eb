/*
 * Creates, updates and bulk-repairs directory users through a SessionController, along with their
 * credentials, profiles, home folder tree, mail addresses and aliases. Both create and update
 * begin with check, which validates the name, destination folder, mail addresses, aliases and
 * password before anything is written. They then run a fixed sequence of steps and end by handing
 * the user to AdminSyncServiceCaller.syncObject. During create, the fields userObject, homeFolder
 * and tmpFolder carry the new user and its folders from one step to the next, so those steps must
 * run in the order shown. createOrUpdateFolder is the shared create-or-change helper behind every
 * folder in a user's private tree.
 */
package valdator.roi.ejb.common;

import valdator.commons.encrypt.ntlm.EncoderHandler;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBeanDefinition;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.adminsync.AdminSyncServiceCaller;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one session and, during create, the objects built so far; the fields are overwritten on
 * each create call.
 */
public class UserManager {
    private SessionController sessionController = null;
    /**
     * Set by createUser and read by every later create step (mail profile, folders, profiles,
     * folder membership); it is also the value create returns.
     */
    private DirectoryUserObjectClientBean userObject = null;
    /**
     * The user's folder under "/Home", set by createHomeFolder and used as the parent of the
     * private folders and as the primary profile's home folder.
     */
    private FolderObjectClientBean homeFolder = null;
    /**
     * The "tmp" folder inside homeFolder, set by createHomeFolder and stored in the primary
     * profile by createPrimaryUserProfile.
     */
    private FolderObjectClientBean tmpFolder = null;

    public UserManager(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    /**
     * Only a session with admin rights may run the bulk repair; any other session is reported with
     * the no-admin-access code.
     */
    public void updateAllUser() throws Exception {
        if (sessionController.isAdminEnabled()) {
            updateAllDirectoryUsers();
        } else {
            ExceptionUtils.handleException("You need admin access", "valdator.roi.remote.exception.NoAdminAccess", ExceptionUtils.NOADMINACCESS_CODE);
        }
    }

    /**
     * Walks every directory user and brings the user up to the current layout: password converted
     * through changePasswordToDes, private folders ensured, a default mail address added if none
     * exists, an info profile created if missing, and the ACL written back. A null user array from
     * the session means nothing is done.
     */
    private void updateAllDirectoryUsers() throws Exception {
        RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
        // Read once before the loop, because every user who lacks a mail profile gets the same
        // default domain.
        String defaultEmailDomain = rpmd.getEmailDomain();

        DirectoryUserObjectClientBean[] duocb = sessionController.getAllDirectoryUsers();

        if (duocb != null) {

            int len = duocb.length;

            for (int i = 0; i < len; i++) {

                sessionController.changePasswordToDes(duocb[i].getName());

                // Rebuilds the private folder tree under the user's existing home folder; passing
                // the primary profile also lets it create a tmp folder if the profile has none.
                createOrUpdatePrivateFolders(duocb[i].getPrimrayUserProfile().getHomeFolder(), duocb[i],
                        duocb[i].getPrimrayUserProfile());

                // A user with no mail profiles gets exactly one address, built as the user name,
                // "@" and the default domain.
                if (duocb[i].getEmailUserProfiles() == null) {
                    String[] addresses = new String[1];
                    addresses[0] = new StringBuffer().append(duocb[i].getName()).append("@").append(defaultEmailDomain).toString();
                    duocb[i].setEmailAddresses(sessionController, addresses);
                }

                if (duocb[i].getInfoUserProfile() == null) {
                    UserManagerBean umbX = new UserManagerBean();
                    umbX.setUserName(duocb[i].getName());
                    umbX.setGivenName(duocb[i].getName());
                    createInfoUserProfile(umbX, duocb[i]);

                    System.err.println(new StringBuffer().append("Create InfoUserProfile for user : ").append(duocb[i].getName()).toString());
                }

                // Writes the user's own ACL back unchanged, which applies the current ACL again
                // through the setter.
                duocb[i].setAcl(duocb[i].getAcl());
            }
        }
    }

    /**
     * Validates a create (user is null) or an update (user is the existing object) and reports the
     * first rule broken through ExceptionUtils.handleException with a specific error code. create
     * relies on these codes to recognise an already-existing user. Rules: a name must come from
     * the bean or the existing user; a new user needs an existing destination folder; the name,
     * mail addresses and aliases must not belong to another user; and a non-empty password must be
     * accepted by the remote system.
     */
    public void check(UserManagerBean userManagerBean, DirectoryUserObjectClientBean user) throws Exception {
        String newUserName = userManagerBean.getUserName();

        String oldUserName = null;

        if (user != null) {
            oldUserName = user.getName();
        }

        // On update a missing new name means "keep the old name", so later checks run against the
        // old one.
        if ((newUserName == null) && (oldUserName != null)) {
            newUserName = oldUserName;
        } else if ((oldUserName == null) && (newUserName == null)) {
            ExceptionUtils.handleException("Attribute 'name' is not defined!", "valdator.roi.remote.exception.AttributeNotDefined",
                    ExceptionUtils.ATTRIBUTENOTDEFINED_CODE);
        }

        String destFolder = userManagerBean.getDestinationFolder();

        FolderObjectClientBean destFolderObject = null;

        // An explicit path wins; without one, an update uses the user's first parent folder as the
        // destination for the password check further down.
        if (destFolder != null) {
            destFolderObject = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(destFolder);
        } else if (user != null) {
            destFolderObject = user.getParents()[0];
        }

        // Fails in two cases: a new user (no old name) with no destination path, or a path that
        // does not resolve to an object.
        if (((oldUserName == null) && (destFolder == null) && (newUserName != null)) || ((destFolder != null) && (destFolderObject == null))) {
            ExceptionUtils.handleException(new StringBuffer().append("Destination folder \"").append(destFolder).append("\" does not exist.")
                    .toString(), "valdator.roi.remote.exception.DestinationFolderNotFound", ExceptionUtils.DESTINATIONFOLDERNOTFOUND_CODE);
        }

        // The existence check runs only for a new user or a real rename; renaming "jdoe" to "JDoe"
        // compares equal ignoring case, so it is not reported as a duplicate of itself.
        if ((newUserName != null)
                && ((oldUserName == null) || (!oldUserName.equalsIgnoreCase(newUserName)))
                && (sessionController.isObjectExistant("DIRECTORYUSEROBJECT", newUserName) == true)) {
            ExceptionUtils.handleException(new StringBuffer().append("User \"").append(newUserName).append("\" already exists.").toString(),
                    "valdator.roi.remote.exception.UserAlreadyExists", ExceptionUtils.USERALREADYEXISTS_CODE);
        }

        // For a new user the name being created becomes the owner name, so the mail and alias
        // checks below accept addresses and aliases already bound to that same name.
        if ((oldUserName == null) && (newUserName != null)) {
            oldUserName = newUserName;
        }

        String[] mailAddresses = userManagerBean.getEmailAddresses();

        if ((mailAddresses != null) && (oldUserName != null)) {
            int len = mailAddresses.length;

            for (int i = 0; i < len; i++) {
                // Null and empty entries are skipped; any other address already mapped to a
                // different user name, compared ignoring case, is rejected.
                if ((mailAddresses[i] != null) && (mailAddresses[i].length() > 0)) {
                    DirectoryUserObjectClientBean userTmp = sessionController.getDirectoryUserFromEmailAddress(mailAddresses[i]);

                    if ((userTmp != null) && (userTmp.getName().equalsIgnoreCase(oldUserName) == false)) {
                        ExceptionUtils.handleException(new StringBuffer().append("Mail address \"").append(mailAddresses[i]).append(
                                "\" already exists.").toString(), "valdator.roi.remote.exception.MailAddressAlreadyExists",
                                ExceptionUtils.MAILADDRESSALREADYEXISTS_CODE);
                    }
                }
            }
        }

        String[] aliases = userManagerBean.getAliases();

        if ((aliases != null) && (oldUserName != null)) {
            int len = aliases.length;

            for (int i = 0; i < len; i++) {
                // Unlike mail addresses, alias entries are passed to the lookup without a null or
                // empty check.
                String userName = sessionController.getUserNameByAliasName(aliases[i]);

                if ((userName != null) && (userName.equalsIgnoreCase(oldUserName) == false)) {
                    ExceptionUtils.handleException(new StringBuffer().append("Alias name \"").append(aliases[i])
                            .append("\" already exists.").toString(), "valdator.roi.remote.exception.AliasNameAlreadyExists",
                            ExceptionUtils.ALIASNAMEALREADYEXISTS_CODE);
                }
            }
        }

        String password = userManagerBean.getPassWord();

        // Passwort auf dem entfernten System prüfen
        if ((password != null) && (password.length() > 0) && (newUserName != null)) {
            // A missing credential caller, or any failure while reading it, leaves callerId null;
            // the remote check is still made.
            String callerId = null;

            try {
                callerId = userManagerBean.getCredentialCaller().getCallerId();
            } catch (Exception e) {
                // nichts -> wird schon null sein...
            }

            AdminSyncServiceCaller assCaller = new AdminSyncServiceCaller();
            // For a new user, user is null and destFolderObject is the resolved destination; for
            // an update, both describe the existing user.
            boolean ok = assCaller.checkPassWordValidity(sessionController, password, user, newUserName, destFolderObject, callerId);

            if (ok == false) {
                ExceptionUtils.handleException("Password is not valid (on the remote system)",
                        "valdator.roi.remote.exception.InvalidPassword", ExceptionUtils.INVALIDPASSWORD_CODE);
            }
        }
    }

    /**
     * Creates a user with all its objects. If check reports a duplicate user and getNoErrorIfExist
     * is true, the error is printed and creation is skipped, and the method returns userObject as
     * it stands on this instance. That is null on a fresh manager. Every other check failure is
     * rethrown unchanged.
     */
    public DirectoryUserObjectClientBean create(UserManagerBean userManagerBean) throws Exception {
        boolean doNotCreate = false;
        try {
            check(userManagerBean, null);
        } catch (RoiException e) {
            if (userManagerBean.getNoErrorIfExist() && (e.getErrorCode() == ExceptionUtils.USERALREADYEXISTS_CODE)) {
                e.printStackTrace(System.err);
                doNotCreate = true;
            } else {
                throw e;
            }
        }
        if (doNotCreate == false) {

            // The credential is created first; createCredential also fills in a random password
            // and a hard lock state when the bean has no password, and those bean values then
            // reach createUser.
            createCredential(userManagerBean);

            // createUser assigns userObject, which every step below reads.
            createUser(userManagerBean);

            createEmailUserProfile(userManagerBean);

            // Must run after createUser (owner) and before createOrUpdatePrivateFolders and
            // createPrimaryUserProfile, which need homeFolder and tmpFolder.
            createHomeFolder(userManagerBean);

            // Passing null for the profile skips the tmp folder branch, because createHomeFolder
            // has already created tmp.
            createOrUpdatePrivateFolders(homeFolder, userObject, null);

            createPrimaryUserProfile(userManagerBean);

            createInfoUserProfile(userManagerBean, userObject);

            createMandatorIdentifier(userManagerBean, userObject);

            // Falls back to the fixed administration user folder when the bean has no destination
            // path.
            FolderObjectClientBean parentFolder = getParentFolder(userManagerBean, userObject);

            if (parentFolder == null) {
                ExceptionUtils.handleException("Destination folder is empty or not valid.",
                        "valdator.roi.remote.exception.FolderNotFound", ExceptionUtils.FOLDERNOTFOUND_CODE);
            }

            AdminSyncServiceCaller assu = new AdminSyncServiceCaller();
            // The sync gets a clone, so later steps that read or change the bean do not affect the
            // object handed to it.
            assu.syncObject(sessionController, (UserManagerBean) userManagerBean.clone(), parentFolder, null, null, false, null, "create");

            // The user is filed into the parent folder only after the sync call returns.
            createAddToFolder(parentFolder, userObject);

            createOrUpdateAppUserProfile(userManagerBean, userObject);

            // Sets the password again under the new user name after all objects exist, using the
            // same bean password that went into the credential.
            updatePassword(userManagerBean);

            // Es sollen auch Aliase konfiguriert werden
            changeAliases(userManagerBean);
        }
        return userObject;
    }

    /**
     * Ermittelt den Parent-Folder.
     * 
     * @param userManagerBean
     * @param userObject
     * @return Folder
     * @throws Exception
     */
    private FolderObjectClientBean getParentFolder(UserManagerBean userManagerBean, DirectoryUserObjectClientBean userObject) throws Exception {
        // A null path falls back to the default; an empty string does not, and is looked up as
        // given.
        String destinationFolder = userManagerBean.getDestinationFolder();

        if (destinationFolder == null) {
            destinationFolder = "/valdator/roi/Administration/User";
        }

        return (FolderObjectClientBean) sessionController.findGlobalObjectByPath(destinationFolder);
    }

    /**
     * Fügt das User-Objekt dem Folder hinzu... wird nur im create aufgerufen.
     * 
     * @param folder
     * @param userObject
     * @throws Exception
     */
    private void createAddToFolder(FolderObjectClientBean folder, DirectoryUserObjectClientBean userObject) throws Exception {
        // A null folder is ignored silently; create has already reported a null parent before
        // calling this.
        if (folder != null) {
            folder.addItem(userObject);
        }
    }

    /**
     * Verschiebt das User-Objekt in den Ziel-Folder... wird nur im update
     * aufgerufen.
     * 
     * @param userManagerBean
     * @param userObject
     * @throws Exception
     */
    private void updateAddToFolder(UserManagerBean userManagerBean, DirectoryUserObjectClientBean userObject) throws Exception {
        // Without a destination path the user stays where it is. A path that does not resolve also
        // leaves the user untouched, because the removal below happens only once the target folder
        // is known.
        if (userManagerBean.getDestinationFolder() != null) {
            FolderObjectClientBean folder = (FolderObjectClientBean) sessionController
                    .findGlobalObjectByPath(userManagerBean.getDestinationFolder());

            if (folder != null) {
                // Erst den User aus old remove dann add
                {
                    // Removes the user from every current parent, so after the move the user sits
                    // only in the target folder.
                    FolderObjectClientBean[] parents = userObject.getParents();

                    if (parents != null) {
                        int len = parents.length;

                        for (int i = 0; i < len; i++) {
                            if (parents[i] != null) {
                                parents[i].removeItem(userObject);
                            }
                        }
                    }
                }

                folder.addItem(userObject);
            }
        }
    }

    /**
     * Updatet einen User.
     * 
     * @param userManagerBean
     * @param du
     * @return Der User
     * @throws Exception
     */
    public DirectoryUserObjectClientBean update(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du) throws Exception {
        // Updates an existing user; du must be non-null, since its name is read right after the
        // log line. Steps run in a fixed order: password check and optional pre-set, mail,
        // credential and rename, primary profile, info profile, user definition, home folder,
        // mandator identifier, application profiles, aliases, credential manager, folder move,
        // then sync. The old name is kept for the sync call so the remote side can match the
        // renamed user.
        check(userManagerBean, du);

        AdminSyncServiceCaller assu = new AdminSyncServiceCaller();

        String callerId = null;

        try {
            callerId = userManagerBean.getCredentialCaller().getCallerId();
        } catch (Exception e) {
            // nichts -> wird schon null sein...
        }

        if (du == null) {
            System.err.println(new StringBuffer().append("User not found (newUserName): ").append(userManagerBean.getUserName()).toString());
        }

        String newUserName = userManagerBean.getUserName();
        String oldUserName = du.getName();

        // newUserName stays non-null only for a real rename; a missing name or one equal ignoring
        // case (for example "jdoe" to "JDOE") becomes null, and every later step treats null as
        // "no rename".
        if ((newUserName == null) || (newUserName.equalsIgnoreCase(du.getName()) == true)) {
            newUserName = null;
        }

        String tempPassWord = null;

        // Password-Check
        if (userManagerBean.getPassWord() != null) {
            // The password is validated against the name the user will end up with.
            String name = oldUserName;

            if (newUserName != null) {
                name = newUserName;
            }

            boolean valid = assu.checkPassWordValidity(sessionController, userManagerBean.getPassWord(), du, name, null, callerId);

            if (valid == false) {
                ExceptionUtils.handleException("Password is not valid (on the remote system)",
                        "valdator.roi.remote.exception.InvalidPassword", ExceptionUtils.INVALIDPASSWORD_CODE);
            }

            // Passwort unter dem alten Namen setzen, danach nur den Namen ändern
            if (newUserName != null) {
                UserManagerBean userManagerBeanPW = new UserManagerBean();
                userManagerBeanPW.setPassWord(userManagerBean.getPassWord());
                updateCredential(userManagerBeanPW, du, null);

                tempPassWord = userManagerBean.getPassWord();

                // Passwort aus der UserManagerBean löschen
                userManagerBean.setPassWord(null);
            }
        }

        updateEmailUserProfile(userManagerBean, du, newUserName);

        // With a rename this changes the distinguished name first; the password part runs only if
        // the bean still carries one, which after the block above happens only without a rename.
        updateCredential(userManagerBean, du, newUserName);

        updatePrimaryUserProfile(userManagerBean, du, newUserName);

        updateInfoUserProfile(userManagerBean, du);

        updateUser(userManagerBean, du, newUserName);

        updateHomeFolder(userManagerBean, du, newUserName);

        updateMandatorIdentifier(userManagerBean, du);

        createOrUpdateAppUserProfile(userManagerBean, du);

        changeAliases(userManagerBean);

        updateCredentialManager(userManagerBean, du, newUserName);

        updateAddToFolder(userManagerBean, du);

        // Restores the password cleared for the rename, so the cloned bean sent to the sync
        // carries it.
        if (tempPassWord != null) {
            userManagerBean.setPassWord(tempPassWord);
        }

        UserManagerBean clonedUMB = (UserManagerBean) userManagerBean.clone();

        // Null and empty destination paths both fall back to the path of the user's first parent
        // folder.
        if ((clonedUMB.getDestinationFolder() == null) || (clonedUMB.getDestinationFolder().length() == 0)) {
            // Ohne Zielangabe den aktuellen Folder des Users verwenden
            clonedUMB.setDestinationFolder(du.getParents()[0].getAnyFolderPath());
        }

        assu.syncObject(sessionController, clonedUMB, null, null, oldUserName, false, null, "update", callerId);

        return du;
    }

    /**
     * Only notifies the sync side that the user was added somewhere; no local object is changed,
     * and du's name is passed as both the new and the old name.
     */
    public DirectoryUserObjectClientBean addItemNotification(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du)
            throws Exception {
        AdminSyncServiceCaller assu = new AdminSyncServiceCaller();
        assu.syncObject(sessionController, userManagerBean, null, du.getName(), du.getName(), false, null, "executeAfterItemAdded");

        return du;
    }

    /**
     * Creates the "roi" application profile with the MandatorIdentifier keyword and the bean's
     * value; a null identifier creates nothing.
     */
    public void createMandatorIdentifier(UserManagerBean userManagerBean, DirectoryUserObjectClientBean userObject) throws Exception {
        if (userManagerBean.getMandatorIdentifier() != null) {
            AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
            auposf.setWithTransaction(true);
            auposf.setValue(userManagerBean.getMandatorIdentifier());
            auposf.setKeyword("valdator.roi.MandatorIdentifier");
            auposf.setApplication("roi");
            auposf.setDirectoryUserObject(userObject);
            auposf.create();
        }
    }

    /**
     * Null leaves the profile alone, an empty string deletes any existing profile, and any other
     * value updates the existing profile or creates one if it is missing.
     */
    public void updateMandatorIdentifier(UserManagerBean userManagerBean, DirectoryUserObjectClientBean userObject) throws Exception {
        if (userManagerBean.getMandatorIdentifier() != null) {
            AppUserProfileObjectClientBean aupocb = userObject.getApplicationUserProfile("roi",
                    "valdator.roi.MandatorIdentifier");

            if (userManagerBean.getMandatorIdentifier().length() > 0) {
                AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
                auposf.setWithTransaction(true);
                if (aupocb != null) {
                    auposf.setGlobalObject(aupocb);
                    auposf.setValue(userManagerBean.getMandatorIdentifier());
                    auposf.setDirectoryUserObject(userObject);
                    auposf.update();
                } else {
                    auposf.setKeyword("valdator.roi.MandatorIdentifier");
                    auposf.setApplication("roi");
                    auposf.setDirectoryUserObject(userObject);
                    auposf.setValue(userManagerBean.getMandatorIdentifier());
                    auposf.create();
                }
            } else {
                // Leerer Wert: vorhandenes Profil löschen
                if (aupocb != null) {
                    aupocb.delete();
                }
            }
        }
    }

    /**
     * userName is the new name on a rename and null otherwise. The rename (distinguished name
     * change) happens before the password change, so the password is then set on the renamed
     * credential.
     */
    private void updateCredential(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du, String userName) throws Exception {
        if (userName != null) {
            sessionController.getSystemSessionRemote().changeDistinguisheName(sessionController, du.getName(), userName,
                    userManagerBean.getCredentialCaller());
        }

        if ((userManagerBean.getPassWord() != null) && (userManagerBean.getPassWord().length() > 0)) {
            // The password target is the new name if given, else the current name.
            String pwUser = ((userName == null) ? du.getName() : userName);

            // The system user "roi" and the guest user also keep their password in the
            // roi.properties keys, so those are rewritten before the remote change; names are
            // compared ignoring case.
            if (pwUser.equalsIgnoreCase("roi")) {
                RoiProperties roiProperties = new RoiProperties();
                // Aktualisiere Passwort in den roi.properties
                roiProperties.replaceProperty("valdator.roi.system.user.Password", userManagerBean.getPassWord());
            }

            if (pwUser.equalsIgnoreCase("guest")) {
                RoiProperties roiProperties = new RoiProperties();
                // Aktualisiere Passwort in den roi.properties
                roiProperties.replaceProperty("valdator.roi.guest.user.Password", userManagerBean.getPassWord());
            }

            sessionController.getSystemSessionRemote().changePassword(sessionController, pwUser, userManagerBean.getPassWord(),
                    userManagerBean.getCredentialCaller());
        }
    }

    /**
     * Delegates straight to the system session and returns its result.
     */
    public boolean updatePasswords(DirectoryUserObjectClientBean du) throws Exception {
        return sessionController.getSystemSessionRemote().updatePasswords(sessionController, du);
    }

    private void updateEmailUserProfile(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du, String newUserName)
            throws Exception {
        // Addresses are replaced only when the bean has at least one entry; null or an empty array
        // keeps the current addresses.
        if ((userManagerBean.getEmailAddresses() != null) && (userManagerBean.getEmailAddresses().length > 0)) {
            du.setEmailAddresses(sessionController, userManagerBean.getEmailAddresses());
        }
    }

    /**
     * Runs only on a rename: it renames the home folder to the new user name, then makes sure the
     * full private folder tree exists under it.
     */
    private void updateHomeFolder(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du, String userName) throws Exception {
        if ((userName != null) && (userName.length() > 0)) {
            PrimaryUserProfileObjectClientBean pup = du.getPrimrayUserProfile();
            pup.getHomeFolder().setName(userName);

            createOrUpdatePrivateFolders(pup.getHomeFolder(), du, pup);
        }
    }

    /**
     * Runs only on a rename and renames the primary profile to "<new name>-Primary Profile", for
     * example "jdoe-Primary Profile".
     */
    private void updatePrimaryUserProfile(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du, String userName)
            throws Exception {
        if ((userName != null) && (userName.length() > 0)) {
            PrimaryUserProfileObjectClientBean pup = du.getPrimrayUserProfile();

            PrimaryUserProfileObjectClientBeanDefinition primUpDef = (PrimaryUserProfileObjectClientBeanDefinition) pup.getNewDefinition(sessionController);

            primUpDef.setName(new StringBuffer().append(userName).append("-Primary Profile").toString());

            primUpDef.setDescription(new StringBuffer().append(userName).append("-Primary Profile").toString());

            pup.update(primUpDef);
        }
    }

    /**
     * Names the info profile after du.getName() as it stands at call time; update calls this
     * before updateUser. Only given name, family name and language that are non-null in the bean
     * overwrite the stored values.
     */
    private void updateInfoUserProfile(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du) throws Exception {
        String userName = du.getName();
        if ((userName != null) && (userName.length() > 0)) {
            InfoUserProfileObjectClientBean iup = du.getInfoUserProfile();
            InfoUserProfileObjectClientBeanDefinition infoUpDef = (InfoUserProfileObjectClientBeanDefinition) iup.getNewDefinition(sessionController);

            infoUpDef.setName(new StringBuffer().append(userName).append("-Info Profile").toString());

            infoUpDef.setDescription(new StringBuffer().append(userName).append("-Info Profile").toString());

            if (userManagerBean.getGivenName() != null) {
                infoUpDef.setGivenName(userManagerBean.getGivenName());
            }

            if (userManagerBean.getFamilyName() != null) {
                infoUpDef.setFamilyName(userManagerBean.getFamilyName());
            }

            if (userManagerBean.getLanguage() != null) {
                infoUpDef.setLanguage(userManagerBean.getLanguage());
            }

            iup.update(infoUpDef);
        }
    }

    private void updateUser(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du, String userName) throws Exception {
        // Starts from a fresh definition of du and sets only the fields the bean provides, then
        // applies them all with a single du.update.
        DirectoryUserObjectClientBeanDefinition def = (DirectoryUserObjectClientBeanDefinition) du.getNewDefinition(sessionController);

        if (userManagerBean.getMetaDbGroupPath() != null) {
            def.setSystemOption("UserMetaDbGroupPath", userManagerBean.getMetaDbGroupPath());
            // A new metadata group path is set together with the PerformUpdateCallbacks option,
            // which is given an empty value.
            def.setSystemOption("PerformUpdateCallbacks", "");
        }

        if ((userName != null) && (userName.length() > 0)) {
            // On a rename the distinguished and unique names are the upper-cased new name, for
            // example "jdoe" gives "JDOE".
            def.setName(userName);
            def.setDistinguishedName(userName.toUpperCase());
            def.setUniqueName(userName.toUpperCase());
        }

        if (userManagerBean.getDescription() != null) {
            def.setDescription(userManagerBean.getDescription());
        }

        if (userManagerBean.getLockstate() != null) {
            // The lock state travels as a string and is parsed into an Integer, so a non-numeric
            // value throws NumberFormatException.
            def.setAttribute(GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Integer(userManagerBean
                    .getLockstate())));
        }

        // Granting admin rights needs an admin session; revoking, or setting false, is allowed
        // from any session.
        if ((userManagerBean.isAdminEnabled() != null) && (userManagerBean.isAdminEnabled().booleanValue() == true)
                && (sessionController.isAdminEnabled() == false)) {
            ExceptionUtils.handleException("No access to create an admin user", "valdator.roi.remote.exception.NoAdminAccess",
                    ExceptionUtils.NOADMINACCESS_CODE);
        } else if (userManagerBean.isAdminEnabled() != null) {
            def.setAdminEnabled(userManagerBean.isAdminEnabled().booleanValue());
        }

        // The default role is replaced only when the name differs ignoring case, and is looked up
        // with getUserByName.
        if ((userManagerBean.getDefaultRoleName() != null) && !userManagerBean.getDefaultRoleName().equalsIgnoreCase(du.getDefaultRole().getName()))
            def.setDefaultRole(sessionController.getUserByName(userManagerBean.getDefaultRoleName()));

        // Associated roles change only when the bean marks the field as set; then a null name
        // clears the current group, and a name is applied only if its group id differs from the
        // current one.
        if (userManagerBean.isIsAssoiciatedRolesNameSet()) {
            if (userManagerBean.getAssoiciatedRolesName() != null) {
                if (((du.getAssociatedRoles() == null) || (du.getAssociatedRoles().getId().longValue() != sessionController.getGroupByName(
                        userManagerBean.getAssoiciatedRolesName()).getId().longValue())))
                    def.setAssociatedRoles(sessionController.getGroupByName(userManagerBean.getAssoiciatedRolesName()));
            } else if (du.getAssociatedRoles() != null) {
                // Löschen
                def.setAssociatedRoles(null);
            }
        }

        // The role flag is a string parsed by the Boolean constructor, so anything other than
        // "true" ignoring case gives false.
        if (userManagerBean.getIsRole() != null) {
            def.setIsRole(new Boolean(userManagerBean.getIsRole()));
        }

        du.update(def);
    }

    private void updateCredentialManager(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du, String userName)
            throws Exception {
        // Uses its own definition and update, separate from updateUser, and writes nothing when
        // the bean has no credential manager.
        DirectoryUserObjectClientBeanDefinition def = (DirectoryUserObjectClientBeanDefinition) du.getNewDefinition(sessionController);

        if (userManagerBean.getCredentialManager() != null) {
            def.setAttribute(DirectoryUserObjectClientBean.CREDENTIALMANAGER_ATTRIBUTE, AttributeValue.newAttributeValueObject(userManagerBean
                    .getCredentialManager()));

            du.update(def);
        }
    }

    private void createEmailUserProfile(UserManagerBean userManagerBean) throws Exception {
        // A null address array gets one default address made of the user name, "@" and the default
        // domain; otherwise the bean's array is used as given, including an empty one.
        if (userManagerBean.getEmailAddresses() == null) {
            RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
            String defaultEmailDomain = rpmd.getEmailDomain();
            String[] addresses = new String[1];
            addresses[0] = new StringBuffer().append(userManagerBean.getUserName()).append("@").append(defaultEmailDomain).toString();
            userObject.setEmailAddresses(sessionController, addresses);
        } else {
            userObject.setEmailAddresses(sessionController, userManagerBean.getEmailAddresses());
        }
    }

    private void createCredential(UserManagerBean userManagerBean) throws Exception {
        // A user created without a password gets 130 random bits written in base 32 (at most 26
        // characters) and a hard lock state, so the account exists but stays locked.
        if ((userManagerBean.getPassWord() == null) || (userManagerBean.getPassWord().length() == 0)) {
            System.err.println(new StringBuffer().append("No password set for user '").append(userManagerBean.getUserName()).append(
                    "'. User will be locked!").toString());
            userManagerBean.setPassWord(new BigInteger(130, new SecureRandom()).toString(32));
            // Stored as the decimal string of the constant, because createUser parses the lock
            // state back into an Integer.
            userManagerBean.setLockstate(new StringBuffer().append("").append(GlobalObjectClientBean.LOCKSTATE_HARDLOCK).toString());
        }

        CredentialObject credential = new CredentialObject();

        credential.setUserName(userManagerBean.getUserName());
        credential.setPassWord(userManagerBean.getPassWord());
        credential.setModulInfo("UserManager");
        credential.setCredentialManager(userManagerBean.getCredentialManager());

        // The credential is created through the system session before the directory user object
        // exists.
        sessionController.getSystemSessionRemote().createCredential(sessionController, credential, userManagerBean.getCredentialCaller());
    }

    private void updatePassword(UserManagerBean userManagerBean) throws Exception {
        sessionController.getSystemSessionRemote().changePassword(sessionController, userManagerBean.getUserName(),
                userManagerBean.getPassWord(), userManagerBean.getCredentialCaller());
    }

    private void changeAliases(UserManagerBean userManagerBean) throws Exception {
        if (userManagerBean.getAliasesset() == true) {
            // When the bean has no user name, the name from getMakeUpdateFromUserName is used; the
            // aliases are changed only when the bean marks them as set.
            String user = ((userManagerBean.getUserName() == null) ? userManagerBean.getMakeUpdateFromUserName() : userManagerBean.getUserName());

            sessionController.getSystemSessionRemote().changeAliases(sessionController, user, userManagerBean.getAliases());
        }
    }

    public String[] getAliases(String userName) throws Exception {
        return sessionController.getSystemSessionRemote().getAliases(sessionController, userName);
    }

    /**
     * Builds and creates the directory user from the bean, storing the result in userObject; the
     * user name must be non-null, since it is upper-cased for the distinguished and unique names.
     */
    private void createUser(UserManagerBean userManagerBean) throws Exception {
        DirectoryUserObjectClientBeanDefinition userDef = new DirectoryUserObjectClientBeanDefinition(sessionController);

        if (userManagerBean.getMetaDbGroupPath() != null) {
            userDef.setSystemOption("UserMetaDbGroupPath", userManagerBean.getMetaDbGroupPath());
        }
        userDef.setName(userManagerBean.getUserName());
        userDef.setDescription(userManagerBean.getDescription());

        userDef.setDistinguishedName(userManagerBean.getUserName().toUpperCase());

        // Both the admin and system-admin flags follow the bean's admin flag; when the flag is
        // absent, both are false.
        if (userManagerBean.isAdminEnabled() != null) {
            userDef.setAdminEnabled(userManagerBean.isAdminEnabled().booleanValue());
            userDef.setSystemAdminEnabled(userManagerBean.isAdminEnabled().booleanValue());
        } else {
            userDef.setAdminEnabled(false);
            userDef.setSystemAdminEnabled(false);
        }

        if (userManagerBean.getLockstate() != null) {
            userDef.setAttribute(GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Integer(userManagerBean
                    .getLockstate())));
        }

        if (userManagerBean.getMetaDbServerSettings() != null) {
            userDef.setSystemOption("MetaDbServerSettings", userManagerBean.getMetaDbServerSettings());
        }

        if (userManagerBean.getMetaDbServerSettingsType() != null) {
            userDef.setSystemOption("MetaDbServerSettingsType", userManagerBean.getMetaDbServerSettingsType());
        }

        String credential = userManagerBean.getCredentialManager();

        // Without a credential manager in the bean, the user is bound to "roi".
        if (credential == null) {
            credential = "roi";
        }

        userDef.setCredentialManager(credential);
        userDef.setUniqueName(userManagerBean.getUserName().toUpperCase());

        if (userManagerBean.getDefaultRoleName() != null) {
            userDef.setDefaultRole(sessionController.getUserByName(userManagerBean.getDefaultRoleName()));
        }

        if (userManagerBean.getAssoiciatedRolesName() != null) {
            userDef.setAssociatedRoles(sessionController.getGroupByName(userManagerBean.getAssoiciatedRolesName()));
        }

        if (userManagerBean.getIsRole() != null) {
            userDef.setIsRole(new Boolean(userManagerBean.getIsRole()));
        }

        // A non-admin session asking for an admin user is reported and no object is created, so
        // userObject keeps its previous value.
        if ((userManagerBean.isAdminEnabled() != null) && (userManagerBean.isAdminEnabled().booleanValue() == true)
                && (sessionController.isAdminEnabled() == false)) {
            ExceptionUtils.handleException("No access to create an admin user", "valdator.roi.remote.exception.NoAdminAccess",
                    ExceptionUtils.NOADMINACCESS_CODE);

        } else {
            userObject = (DirectoryUserObjectClientBean) sessionController.createGlobalObject(userDef);
            // The new user is made the owner of its own directory object.
            userObject.setOwner(userObject);
        }
    }

    /**
     * Erzeugt den Home-Folder.
     * 
     * @param userManagerBean
     * @throws Exception
     */
    private void createHomeFolder(UserManagerBean userManagerBean) throws Exception {
        // The home folder is named after the user and lives under "/Home"; its "tmp" subfolder is
        // created right after, both with the "Private" ACL and owned by the new user.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Home");
        homeFolder = createOrUpdateFolder(folder, userManagerBean.getUserName(), null, "Home Folder",
                sessionController.getAclByName("Private"), userObject);
        tmpFolder = createOrUpdateFolder(homeFolder, "tmp", null, "tmp Folder", sessionController
                .getAclByName("Private"), userObject);
    }

    /**
     * If the folder does not exist it will be created <br>
     * If the folder exist it only will be changed
     * 
     * @param sourceFolder Parent Folder
     * @param folderName
     * @param areaName
     * @param description
     * @param acl
     * @param owner
     * @throws Exception
     */
    private FolderObjectClientBean createOrUpdateFolder(FolderObjectClientBean sourceFolder, String folderName, String areaName,
            String description, AccessControlListObjectClientBean acl, DirectoryUserObjectClientBean owner) throws Exception {
        // Delegates to the full variant with no text key and no system flags (0).
        return createOrUpdateFolder(sourceFolder, folderName, areaName, description, acl, owner, null, 0L);
    }

    /**
     * If the folder does not exist it will be created <br>
     * If the folder exist it only will be changed
     * 
     * @param sourceFolder Parent Folder
     * @param folderName
     * @param areaName
     * @param description
     * @param acl
     * @param owner
     * @param textkey
     * @param systemflags
     * @throws Exception
     */
    private FolderObjectClientBean createOrUpdateFolder(FolderObjectClientBean sourceFolder, String folderName, String areaName,
            String description, AccessControlListObjectClientBean acl, DirectoryUserObjectClientBean owner, String textkey, long systemflags)
            throws Exception {
        // An existing child named folderName is updated in place and only gets a new description,
        // a new last modifier and its system flags added. Area name, ACL, text key and owner are
        // applied only when the folder is created. Errors from setting flags on an existing folder
        // are ignored.
        FolderObjectClientBean focb = null;
        GlobalObjectClientBean gocb = sourceFolder.getItem(folderName);

        if (gocb != null) {
            focb = (FolderObjectClientBean) gocb;
            focb.setDescription(description);
            focb.setLastModifier(owner);

            try {
                focb.setSystemFlag(systemflags, GlobalObjectClientBean.SYSTEMFLAGSMODE_ADD);
            } catch (Exception e) {
                // Fehler beim Setzen der SystemFlags ignorieren
            }
        } else {
            FolderObjectClientBeanDefinition fDef = new FolderObjectClientBeanDefinition(sessionController);
            fDef.setName(folderName);
            fDef.setAddToFolderOption(sourceFolder);
            fDef.setDescription(description);
            fDef.setAcl(acl);
            fDef.setSystemFlags(systemflags);

            if (areaName != null) {
                fDef.setAreaName(areaName);
            }

            if (textkey != null) {
                fDef.setObjectTextKey(textkey);
            }

            fDef.setOwner(owner);

            fDef.setLastModifier(owner);

            // The definition carries sourceFolder as its add-to-folder option, so the new folder
            // is created inside its parent.
            focb = (FolderObjectClientBean) sessionController.createGlobalObject(fDef);
        }

        // Ein paar hard-coded Stellen
        if ((textkey != null) && (textkey.equals("valdator.roi.objects.mail.Inbox") == true)) {
            AppUserProfileObjectClientBean appUp = owner.getApplicationUserProfile("EventAssistance", new StringBuffer().append("").append(
                    focb.getId().longValue()).toString());

            if (appUp == null) {
                AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
                auposf.setWithTransaction(true);
                auposf.setApplication("EventAssistance");
                auposf.setKeyword(new StringBuffer().append("").append(focb.getId().longValue()).toString());
                auposf.setValue("");
                auposf.setDirectoryUserObject(owner);
                appUp = (AppUserProfileObjectClientBean) auposf.create();

                // Event für die EventAssistance-Einstellungen veröffentlichen
                MessageUtils mu = new MessageUtils();
                MessageBean mb = new MessageBean();
                mb.setObjectProperty("value", owner.getId());
                mb.setObjectProperty("eventType", "eventAssistanceSettingsListener");
                mb.setObjectProperty("className", "");
                mu.publishToTopic("eventAssistanceSettingsListener", mb, true);
            }
        }

        return focb;
    }

    /**
     * Adds one application profile per entry of the bean's vector, skipping null entries and
     * entries whose application and keyword already have a profile. Existing profile values are
     * not changed. Any exception from an entry is swallowed, so the remaining entries are still
     * processed.
     */
    private void createOrUpdateAppUserProfile(UserManagerBean userManagerBean, DirectoryUserObjectClientBean owner) throws Exception {
        // Mit "RefType" ist das Keyword ein Pfad; "ToString" bestimmt, ob die ID
        // oder ein Attribut des Objekts als Keyword verwendet wird

        Vector v = userManagerBean.getAddToAppUserProfile();

        if (v != null) {
            int len = v.size();

            for (int i = 0; i < len; i++) {
                try {
                    UserManagerAppUserProfileBean appBean = (UserManagerAppUserProfileBean) v.elementAt(i);

                    if (appBean != null) {
                        String keyword = appBean.getKeyword();

                        // Keyword attributes are matched ignoring case; only RefType and ToString
                        // are read, and other keys are ignored.
                        if (appBean.getKeywordAttribute() != null) {
                            String reftype = null;
                            String tostring = null;

                            Hashtable h = appBean.getKeywordAttribute();

                            Enumeration en = h.keys();

                            while (en.hasMoreElements()) {
                                String key = (String) en.nextElement();

                                if (key.equalsIgnoreCase("RefType")) {
                                    reftype = (String) h.get(key);
                                } else if (key.equalsIgnoreCase("ToString")) {
                                    tostring = (String) h.get(key);
                                }
                            }

                            // With RefType present the keyword is a path: the object found there
                            // supplies either its id as a decimal string (ToString "ID") or the
                            // string form of the attribute named by ToString.
                            if (reftype != null) {
                                GlobalObjectClientBean clientBean = owner.getSessionController().findGlobalObjectByPath(keyword);

                                if (tostring.equalsIgnoreCase("ID")) {
                                    keyword = new StringBuffer().append("").append(clientBean.getId().longValue()).toString();
                                } else {
                                    keyword = clientBean.getAttribute(tostring).toString(owner.getSessionController());
                                }
                            }
                        }

                        AppUserProfileObjectClientBean appUp = owner.getApplicationUserProfile(appBean.getApplication(), keyword);

                        // Each newly created profile also triggers a message on the
                        // eventAssistanceSettingsListener topic carrying the owner id, the same as
                        // the inbox case in createOrUpdateFolder.
                        if (appUp == null) {
                            AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
                            auposf.setWithTransaction(true);
                            auposf.setApplication(appBean.getApplication());
                            auposf.setKeyword(keyword);
                            auposf.setValue(appBean.getValue());
                            auposf.setDirectoryUserObject(owner);
                            appUp = (AppUserProfileObjectClientBean) auposf.create();

                            // Event für die EventAssistance-Einstellungen
                            // veröffentlichen
                            MessageUtils mu = new MessageUtils();
                            MessageBean mb = new MessageBean();
                            mb.setObjectProperty("value", owner.getId());
                            mb.setObjectProperty("eventType", "eventAssistanceSettingsListener");
                            mb.setObjectProperty("className", "");
                            mu.publishToTopic("eventAssistanceSettingsListener", mb, true);
                        }
                    }
                } catch (Exception e) {
                    // Fehler einzelner Einträge ignorieren
                }
            }
        }
    }

    /**
     * Needs userObject, homeFolder and tmpFolder from the earlier create steps; the profile links
     * the user to both folders and uses the "Published" ACL as its default.
     */
    private PrimaryUserProfileObjectClientBean createPrimaryUserProfile(UserManagerBean userManagerBean) throws Exception {
        PrimaryUserProfileObjectClientBeanDefinition primUpDef = new PrimaryUserProfileObjectClientBeanDefinition(sessionController);

        primUpDef.setName(new StringBuffer().append(userManagerBean.getUserName()).append("-Primary Profile").toString());
        primUpDef.setDescription(new StringBuffer().append(userManagerBean.getUserName()).append("-Primary Profile").toString());
        primUpDef.setDirectoryUserObject(userObject);
        primUpDef.setHomeFolder(homeFolder);
        primUpDef.setTmpFolder(tmpFolder);
        primUpDef.setDefaultAcl(sessionController.getAclByName("Published"));
        primUpDef.setOwner(userObject);

        return (PrimaryUserProfileObjectClientBean) sessionController.createGlobalObject(primUpDef);
    }

    /**
     * Used by create with the new user and by the bulk repair with an existing user; the profile
     * name comes from the bean's user name, and given name, family name and language are copied
     * even when null.
     */
    private void createInfoUserProfile(UserManagerBean userManagerBean, DirectoryUserObjectClientBean du) throws Exception {
        InfoUserProfileObjectClientBeanDefinition infoUpDef = new InfoUserProfileObjectClientBeanDefinition(sessionController);

        infoUpDef.setName(new StringBuffer().append(userManagerBean.getUserName()).append("-Info Profile").toString());
        infoUpDef.setDescription(new StringBuffer().append(userManagerBean.getUserName()).append("-Info Profile").toString());
        infoUpDef.setDirectoryUserObject(du);
        infoUpDef.setGivenName(userManagerBean.getGivenName());
        infoUpDef.setFamilyName(userManagerBean.getFamilyName());
        infoUpDef.setLanguage(userManagerBean.getLanguage());
        infoUpDef.setOwner(du);

        sessionController.createGlobalObject(infoUpDef);
    }

    /**
     * Flags given to the mail folders, the mail filter folder and the recycling folder; the two
     * constants are combined by addition.
     */
    private long getSystemFlagsForHomeFolders() {
        return GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME + GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY;
    }

    /**
     * If the folder does not exist it will be created <br>
     * If the folder exist it only will be changed
     * 
     * @param folder
     * @param user
     * @param pup
     * @throws Exception
     */
    private void createOrUpdatePrivateFolders(FolderObjectClientBean folder, DirectoryUserObjectClientBean user,
            PrimaryUserProfileObjectClientBean pup) throws Exception {
        // Ensures the fixed private tree under folder: MyFiles and MyCalendarFeedbacks with the
        // "Private" ACL, a tmp folder when pup is given and has none, and Mail with inbox, outbox
        // and sentbox, plus MyMailFilter and MyRecycling. It uses createOrUpdateFolder throughout,
        // so running it again on an existing tree updates folders rather than duplicating them.
        FolderObjectClientBean focb = null;
        AccessControlListObjectClientBean acl = sessionController.getAclByName("Private");

        String description = new StringBuffer().append("MyFilesFolder from user ").append(user.getName()).toString();

        createOrUpdateFolder(folder, "MyFiles", "MyFiles", description, acl, user);

        description = new StringBuffer().append("MyCalendarFeedbacks from user ").append(user.getName()).toString();

        createOrUpdateFolder(folder, "MyCalendarFeedbacks", "CalendarFeedbacks", description, acl, user);

        System.err.println(new StringBuffer().append("PrimaryUserProfileObjectClientBean = ").append(pup).toString());

        if (pup != null) {
            if (pup.getTmpFolder() == null) {
                description = "tmp folder";
                focb = createOrUpdateFolder(folder, "tmp", null, description, acl, user);
                // The new tmp folder is recorded on the user's primary profile, so the next run
                // finds it and skips this branch.
                user.getPrimrayUserProfile().setAttribute(PrimaryUserProfileObjectClientBean.TMPFOLDER_ATTRIBUTE,
                        AttributeValue.newAttributeValueObject(focb));
            }
        }

        // ----------Mail--------------

        long systemflags = getSystemFlagsForHomeFolders();

        // The mail folder is the parent of the three mailbox folders, so it has to exist before
        // they are created.
        focb = getMyMailFolder(folder, user, acl);

        description = new StringBuffer().append("inbox from user ").append(user.getName()).toString();
        // The inbox text key is the one that triggers the EventAssistance profile in
        // createOrUpdateFolder; outbox and sentbox get the same flags without that extra step.
        createOrUpdateFolder(focb, "inbox", null, description, acl, user, "valdator.roi.objects.mail.Inbox", systemflags);

        description = new StringBuffer().append("outbox from user ").append(user.getName()).toString();
        createOrUpdateFolder(focb, "outbox", null, description, acl, user, "valdator.roi.objects.mail.Outbox", systemflags);

        description = new StringBuffer().append("sentbox from user ").append(user.getName()).toString();
        createOrUpdateFolder(focb, "sentbox", null, description, acl, user, "valdator.roi.objects.mail.Sentbox", systemflags);

        getMyMailFilterFolder(folder, user, acl);

        getMyRecyclingFolder(folder, user, acl);
    }

    /**
     * Erzeugt oder aktualisiert den Mail-Folder des Users.
     * 
     * @param home
     * @param user
     * @param acl
     * @return FolderObjectClientBean
     * @throws Exception
     */
    public FolderObjectClientBean getMyMailFolder(FolderObjectClientBean home, DirectoryUserObjectClientBean user,
            AccessControlListObjectClientBean acl) throws Exception {
        // Public so other callers can get, or create on demand, the user's Mail folder; it is
        // named "Mail" with area "Mail" and the home-folder flags.
        String description = new StringBuffer().append("MailFolder from user ").append(user.getName()).toString();
        return createOrUpdateFolder(home, "Mail", "Mail", description, acl, user, null, getSystemFlagsForHomeFolders());
    }

    /**
     * Erzeugt oder aktualisiert den MailFilter-Folder des Users.
     * 
     * @param home
     * @param user
     * @param acl
     * @return FolderObjectClientBean
     * @throws Exception
     */
    public FolderObjectClientBean getMyMailFilterFolder(FolderObjectClientBean home, DirectoryUserObjectClientBean user,
            AccessControlListObjectClientBean acl) throws Exception {
        // Same create-or-update pattern as the Mail folder, with its own text key.
        String description = new StringBuffer().append("MyMailFilter from user ").append(user.getName()).toString();
        return createOrUpdateFolder(home, "MyMailFilter", "MyMailFilter", description, acl, user, "valdator.roi.objects.mailfilter.MyMailFilter",
                getSystemFlagsForHomeFolders());
    }

    /**
     * Gets or creates the user's MyRecycling folder under home with the home-folder flags and the
     * recycling text key.
     */
    public FolderObjectClientBean getMyRecyclingFolder(FolderObjectClientBean home, DirectoryUserObjectClientBean user,
            AccessControlListObjectClientBean acl) throws Exception {
        String description = new StringBuffer().append("MyRecycling from user ").append(user.getName()).toString();
        return createOrUpdateFolder(home, "MyRecycling", "MyRecycling", description, acl, user, "valdator.roi.objects.myrecycling.MyRecycling",
                getSystemFlagsForHomeFolders());
    }

    /**
     * Builds a bean from an existing user, in the form update and the sync side expect. The user
     * must have a default role, a primary profile and an info profile, since each is dereferenced
     * without a null check.
     */
    public UserManagerBean getUserManagerBeanFromUserObject(DirectoryUserObjectClientBean user) throws Exception {
        UserManagerBean umb = new UserManagerBean();
        umb.setDirectoryUserName(user.getName());
        umb.setUserName(user.getName());

        umb.setDescription(user.getDescription());
        umb.setAdminEnabled(new Boolean(user.getAdminenabled()));
        umb.setCredentialManager(user.getCredentialManager());
        // The lock state is stored as its decimal string, matching the form that createUser and
        // updateUser parse.
        umb.setLockstate(new StringBuffer().append("").append(user.getLockState()).toString());
        String anyFolderPath = user.getAnyFolderPath();
        // The destination folder is the user's path minus "/" and the name; for "/Users/jdoe" with
        // name "jdoe" that is 11 - 4 - 1 = 6 characters, giving "/Users".
        umb.setDestinationFolder(anyFolderPath.substring(0, anyFolderPath.length() - user.getName().length() - 1));
        umb.setDefaultRoleName(user.getDefaultRole().getName());
        umb.setIsRole(new Boolean(user.getIsRole()).toString());
        if (user.getAssociatedRoles() != null) {
            umb.setAssoiciatedRolesName(user.getAssociatedRoles().getName());
            umb.setIsAssoiciatedRolesNameSet(true);
        } else {
            umb.setIsAssoiciatedRolesNameSet(false);
        }

        String[] aliases = getAliases(user.getName());

        // Null or empty aliases leave the aliases marked unset, so changeAliases would not touch
        // them.
        if ((aliases != null) && (aliases.length > 0)) {
            umb.setAliases(aliases);
            umb.setAliasesset(true);
        } else {
            umb.setAliasesset(false);
        }

        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("roi", "valdator.roi.MandatorIdentifier");

        if (aupocb != null) {
            umb.setMandatorIdentifier(aupocb.getAppValue());
        }

        EmailUserProfileObjectClientBean[] emailUserProfiles = user.getEmailUserProfiles();

        // One address per mail profile, in the order the user returns them; with no profiles the
        // bean's addresses stay unset.
        if ((emailUserProfiles != null) && (emailUserProfiles.length > 0)) {
            int len = emailUserProfiles.length;
            String[] emailAddresses = new String[len];

            for (int i = 0; i < len; i++) {
                emailAddresses[i] = emailUserProfiles[i].getEmailAddress();
            }

            umb.setEmailAddresses(emailAddresses);
        }

        PrimaryUserProfileObjectClientBean primrayUserProfile = user.getPrimrayUserProfile();
        // The password placed in the bean is the encoded value returned by
        // getEncodedSystemPassword, or null if that failed.
        umb.setPassWord(getEncodedSystemPassword(user, primrayUserProfile.getHomeFolder()));

        InfoUserProfileObjectClientBean infoUserProfile = user.getInfoUserProfile();
        umb.setGivenName(infoUserProfile.getGivenName());
        umb.setFamilyName(infoUserProfile.getFamilyName());
        umb.setLanguage(infoUserProfile.getLanguage());

        return umb;
    }

    /**
     * 
     * @param user
     * @param homeFolder Am besten ein primaryUserProfile.getHomeFolder()
     * @return String
     */
    private String getEncodedSystemPassword(DirectoryUserObjectClientBean user, FolderObjectClientBean homeFolder) {
        // Fetches the encoded NT password for the user's credential and passes it through
        // EncoderHandler, which is built from the user id and the home folder id as decimal
        // strings. Any failure is printed and yields null.
        String password = null;

        try {
            CredentialObject credential = new CredentialObject();
            credential.setUserName(user.getName());
            String encodedPassword = sessionController.getSystemSessionRemote().getEncodedNTPassword(sessionController, credential);
            EncoderHandler eh = new EncoderHandler(new StringBuffer().append("").append(user.getId()).toString(), new StringBuffer().append("")
                    .append(homeFolder.getId()).toString());
            password = eh.getPassword(encodedPassword);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }

        return password;
    }
}
