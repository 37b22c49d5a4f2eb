/*
 * Fills a directory-user row. After the shared base fill and the name and description fills, it
 * runs a chain of user fills: full name and home folder path, aliases, credential manager, admin
 * flag, email and sending addresses, language, mandator identifier, default and associated role,
 * and role flag. Most fills skip a field that is already non-null. On any exception they write
 * empty strings ("roi" for the credential), so one failed lookup does not stop the rest. The admin
 * and role flags are recomputed on every call.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.UserManager;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.list.entrybeans.DirectoryUserObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class DirectoryUserObjectDisplayController extends DefaultDisplayController {

	public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) throws Exception {
		// Must come first, because it stores the bean and web context that every following fill
		// reads.
		super.fillEntryBean(webContext, listEntryBean);
		this.fillName();
		this.fillDescription();
		this.fillFullname();
		this.fillAliases();
		this.fillCredential();
		this.fillAdminEnabled();
		this.fillEmailAddresses();
		this.fillSendingEmailAddresses();
		this.fillLanguage();
		this.fillMandatorIdentifier();
		this.fillDefaultRole();
		this.fillAssociatedRole();
		this.fillIsRole();
	}

	public synchronized void fillFullname() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		// A null full name means not yet loaded. The catch writes empty strings, which marks the
		// field as loaded.
		if (entryBean.getFullname() == null) {
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
				entryBean.setFullname(webUIHelper.getFullName(entryBean.getWebContext(), userObject));
				
				PathHelper pathHelper = new PathHelper();
				// Resolves the path of the user's first parent folder. An exception here also
				// resets the full name set just above to empty.
				PathInfoBean pathInfoBean = pathHelper.getPath(userObject.getParents()[0], configurator, webContext);
				// Parent id 17 becomes the string "17".
				entryBean.setUserFolderId(""+userObject.getParents()[0].getId());
				entryBean.setUserStartFolderId(pathInfoBean.getStartFolderId());
				entryBean.setUserChainId(pathInfoBean.getChainId());
			} catch (Exception e) {
				entryBean.setFullname("");
				entryBean.setUserFolderId("");
				entryBean.setUserStartFolderId("");
				entryBean.setUserChainId("");
			}
		}
	}
	
	public synchronized void fillAliases() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getAliases() == null) {
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				// Aliases are looked up by user name through a UserManager built on the user's own
				// session controller.
				UserManager um = new UserManager(userObject.getSessionController());
				String [] aliasesArr = um.getAliases(userObject.getName());
				String aliases = "";
				// Joins the aliases with "; ": ["a","b","c"] becomes "a; b; c". A null array gives
				// "".
				if (aliasesArr != null) {
					int len= aliasesArr.length;
					// The separator is empty before the first element, so the result has no
					// leading "; ".
					String sem = "";
					for (int i = 0; i < len; i++) {
						aliases = aliases + sem + aliasesArr[i];
						sem = "; ";
					}
				}
				entryBean.setAliases(aliases);
			} catch (Exception e) {
				entryBean.setAliases("");
			}
		}
	}
	
	public synchronized void fillCredential() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getCredential() == null) {
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				entryBean.setCredential(userObject.getCredentialManager());
			} catch (Exception e) {
				// On failure the credential falls back to "roi", not to an empty string.
				entryBean.setCredential("roi");
			}
		}
	}
	
	/**
	 * Stores a message key, not a boolean: "valdator.roiwebui.userlist." followed by the true or
	 * false value; errors give the false key.
	 */
	public synchronized void fillAdminEnabled() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		try {
			DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
			// There is no not-loaded check, so this is recomputed on every fill, unlike most
			// fields here.
			entryBean.setAdminEnabled("valdator.roiwebui.userlist." + userObject.getAdminenabled());
		} catch (Exception e) {
			entryBean.setAdminEnabled("valdator.roiwebui.userlist.false");
		}
	}
	
	public synchronized void fillEmailAddresses() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getEmailAddresses() == null) {
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				// Each profile contributes its address, joined with "; " in the same way as the
				// aliases. A null array gives "", and a null profile element throws and the catch
				// stores "".
				EmailUserProfileObjectClientBean[] emailUser = userObject.getEmailUserProfiles();
				String emailAddresses = "";
				if (emailUser != null) {
					int len= emailUser.length;
					String sem = "";
					for (int i = 0; i < len; i++) {
						emailAddresses = emailAddresses + sem + emailUser[i].getEmailAddress();
						sem = "; ";
					}
				}
				entryBean.setEmailAddresses(emailAddresses);
			} catch (Exception e) {
				entryBean.setEmailAddresses("");
			}
		}
	}

	public synchronized void fillSendingEmailAddresses() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getSendingEmailAddresses() == null) {
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				// Reads the application profile under the pair "roi" and
				// "valdator.roi.SendingEmailAddress". If no profile exists, the value is empty.
				AppUserProfileObjectClientBean aupocb = userObject.getApplicationUserProfile("roi", "valdator.roi.SendingEmailAddress");
				String sendingEmailAddress = "";
				if (aupocb != null) {
					sendingEmailAddress = aupocb.getAppValue();
				}
				entryBean.setSendingEmailAddresses(sendingEmailAddress);
			} catch (Exception e) {
				entryBean.setSendingEmailAddresses("");
			}
		}
	}

	public synchronized void fillLanguage() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getLanguage() == null) {
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				// A null info profile throws on getLanguage, and the catch stores an empty
				// language.
				InfoUserProfileObjectClientBean infoUser = userObject.getInfoUserProfile();
				entryBean.setLanguage(infoUser.getLanguage());
			} catch (Exception e) {
				entryBean.setLanguage("");
			}
		}
	}
	
	public synchronized void fillMandatorIdentifier() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getMandatorIdentifier() == null) {
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				// Same lookup pattern as the sending address, under the key
				// "valdator.roi.MandatorIdentifier".
				AppUserProfileObjectClientBean aupocb = userObject.getApplicationUserProfile("roi", "valdator.roi.MandatorIdentifier");
				String mandatorIdent = "";
				if (aupocb != null) {
					mandatorIdent = aupocb.getAppValue();
				}
				entryBean.setMandatorIdentifier(mandatorIdent);
			} catch (Exception e) {
				entryBean.setMandatorIdentifier("");
			}
		}
	}
	
	public synchronized void fillDefaultRole() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getDefaultRole() == null) {
			// All five values start empty and are written together. A user without a default role
			// gets five empty strings, which also stops later lookups because the field is no
			// longer null.
			String defaultRoleName = "";
			String defaultRoleId = "";
			String defaultRoleFolderId = "";
			String defaultRoleStartFolderId = "";
			String defaultRoleChainId = "";
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				
				// The role is cast to a user object. A role of any other type throws
				// ClassCastException, and the catch clears all five fields.
				DirectoryUserObjectClientBean defaultRole = (DirectoryUserObjectClientBean) userObject.getDefaultRole();
				if(defaultRole != null) {
					PathHelper pathHelper = new PathHelper();
					// Uses the first parent of the role itself, not of the user.
					PathInfoBean pathInfoBean = pathHelper.getPath(defaultRole.getParents()[0], configurator, webContext);
					defaultRoleName = defaultRole.getDisplayName();
					defaultRoleId = ""+defaultRole.getId();
					defaultRoleFolderId = ""+defaultRole.getParents()[0].getId();
					defaultRoleStartFolderId = pathInfoBean.getStartFolderId();
					defaultRoleChainId = pathInfoBean.getChainId();
				}
				entryBean.setDefaultRole(defaultRoleName);
				entryBean.setDefaultRoleId(defaultRoleId);
				entryBean.setDefaultRoleFolderId(defaultRoleFolderId);
				entryBean.setDefaultRoleStartFolderId(defaultRoleStartFolderId);
				entryBean.setDefaultRoleChainId(defaultRoleChainId);
			} catch (Exception e) {
				entryBean.setDefaultRole("");
				entryBean.setDefaultRoleId("");
				entryBean.setDefaultRoleFolderId("");
				entryBean.setDefaultRoleStartFolderId("");
				entryBean.setDefaultRoleChainId("");
			}
		}
	}

	public synchronized void fillAssociatedRole() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		if (entryBean.getAssociatedRole() == null) {
			String associatedRoleName = "";
			String associatedRoleId = "";
			try {
				DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
				
				// The result is cast to a single group. A result of another type goes to the catch
				// and gives empty name and id.
				DirectoryGroupObjectClientBean associatedRole = (DirectoryGroupObjectClientBean) userObject.getAssociatedRoles();
				if(associatedRole != null) {
					associatedRoleName = associatedRole.getDisplayName();
					associatedRoleId = ""+associatedRole.getId();
				}
				entryBean.setAssociatedRole(associatedRoleName);
				entryBean.setAssociatedRoleId(associatedRoleId);
			} catch (Exception e) {
				entryBean.setAssociatedRole("");
				entryBean.setAssociatedRoleId("");
			}
		}
	}
	
	public synchronized void fillIsRole() {
		DirectoryUserObjectEntryBean entryBean = (DirectoryUserObjectEntryBean) listEntryBean;
		try {
			DirectoryUserObjectClientBean userObject = (DirectoryUserObjectClientBean) entryBean.getObject();
			// Stores a message key in the same way as fillAdminEnabled, recomputed on every call,
			// with the false key on error.
			entryBean.setIsRole("valdator.roiwebui.userlist." + userObject.getIsRole());
		} catch (Exception e) {
			entryBean.setIsRole("valdator.roiwebui.userlist.false");
		}
	}
}
