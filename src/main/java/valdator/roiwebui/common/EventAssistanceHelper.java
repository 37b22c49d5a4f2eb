/*
 * Keeps a user's application profile entries in step for event assistance: an id can be registered
 * under one application while its entry under another is deleted, removed outright, or looked up,
 * and the user id can be published to a messaging topic. Both constructors hold a session
 * controller and a user that every method then reads; the first takes the user from the
 * controller's login.
 */
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;

public class EventAssistanceHelper {
	
	private SessionController sessionController = null;
	
	private DirectoryUserObjectClientBean user = null;

	/***************************************************************************
	 * <init> EventAssistanceHelper
	 * 
	 * @param sessionController
	 */
	public EventAssistanceHelper(SessionController sessionController) {
		// Any failure here, including a failing login lookup, is only printed, which leaves user
		// null.
		try {
			this.sessionController = sessionController;
			this.user = sessionController.getLoginUser();
		} catch(Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/***************************************************************************
	 * <init> EventAssistanceHelper
	 * 
	 * @param sessionController
	 * @param user
	 */
	public EventAssistanceHelper(SessionController sessionController, DirectoryUserObjectClientBean user) {
		try {
			this.sessionController = sessionController;
			this.user = user;
			
		} catch(Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/***************************************************************************
	 * storeToAppUserProfile
	 * 
	 * @param storeToApplication
	 * @param id
	 * @param checkApplication
	 * @throws Exception
	 */
	public void storeToAppUserProfile(String storeToApplication, String id, String checkApplication) throws Exception {
		// An entry is created only when none exists for this application and id, so a repeated
		// call does not add a second one; it gets the id as keyword and an empty value, and the
		// facade runs it with a transaction.
		AppUserProfileObjectClientBean appUserProfile = user.getApplicationUserProfile(storeToApplication, id);
		if(appUserProfile == null) {
			AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
			auposf.setWithTransaction(true);
			auposf.setDirectoryUserObject(user);
			auposf.setKeyword(id);
			auposf.setApplication(storeToApplication);
			auposf.setValue("");
			auposf.create();
		}				
		// The entry with the same id under checkApplication is then removed, so the id moves from
		// that application to storeToApplication.
		appUserProfile = user.getApplicationUserProfile(checkApplication, id);
		if(appUserProfile != null) {
			// delete appuserprofileobject
			RoiTransactionHandler rth = new RoiTransactionHandler();
			try {
				rth.begin();
				appUserProfile.delete();
				rth.end();
				rth = null;	
			} catch(Exception e) {
				if(rth != null) rth.abort();
			}
		}				
	}

	/***************************************************************************
	 * removeFromAppUserProfile
	 * 
	 * @param removeFromApplication
	 * @param id
	 * @throws Exception
	 */
	public void removeFromAppUserProfile(String removeFromApplication, String id) throws Exception {
		AppUserProfileObjectClientBean appUserProfile = user.getApplicationUserProfile(removeFromApplication, id);
		if(appUserProfile != null) {
			// delete appuserprofileobject
			RoiTransactionHandler rth = new RoiTransactionHandler();
			try {
				rth.begin();
				appUserProfile.delete();
				rth.end();
				rth = null;	
			} catch(Exception e) {
				if(rth != null) rth.abort();
			}
		}
	}

	/***************************************************************************
	 * checkForAppUserProfile
	 * 
	 * @param application
	 * @param id
	 * @throws Exception
	 */
	public boolean checkForAppUserProfile(String application, String id) throws Exception {
		// Each entry's keyword text is compared with id and the first match returns at once; a
		// null id, a null array or no match yields false.
		AppUserProfileObjectClientBean[] appUserProfiles = user.getApplicationUserProfiles(application);
		if(appUserProfiles != null) {
			int len = appUserProfiles.length;
			for (int i = 0; i < len; i++) {
				String appKeyWord = appUserProfiles[i].getAppKeyWord().toString();
				if(appKeyWord.equals(id)) {
					return true;
				}
			}				
		}
		return false;
	}

	/***************************************************************************
	 * updateEAService
	 * 
	 * @throws Exception
	 */
	public void updateEAService() throws Exception {
		// inform eventassistance-servive
		MessageUtils mu = new MessageUtils();
		// The message carries the user id as value, a fixed event type and an empty className, and
		// goes to the topic that has the same name as the event type.
		MessageBean mb = new MessageBean();
		mb.setObjectProperty("value", user.getId());
		mb.setObjectProperty("eventType", "eventAssistanceSettingsListener");
		mb.setObjectProperty("className", "");
		mu.publishToTopic("eventAssistanceSettingsListener", mb, true);
	}
	
}
