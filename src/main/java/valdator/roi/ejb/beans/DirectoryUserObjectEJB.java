/*
 * Reads and replaces the profile objects attached to a directory user. Each typed getter runs
 * getUserProfiles, which builds one SearchClass query joining the global-object, user-profile and
 * requested profile classes, filtered on the user and optionally on application and keyword, and
 * sorted by ID. The getter then converts the generic result into the typed array and, for
 * single-profile getters, takes the first element. setEmailAddresses uses getEmailUserProfiles to
 * delete the current email profiles, creates one new profile per address through the session
 * controller, and then pushes the user to the backend credential manager.
 */
package valdator.roi.ejb.beans;

import valdator.commons.string.StringUtils;
import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.ExtendedUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.UserProfileObjectClientBean;
import valdator.roi.ejb.common.BaseCredentialManager;
import valdator.roi.ejb.common.CredentialConfig;
import valdator.roi.ejb.common.CredentialManager;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;

/**
 * Die Klasse ist Kapselt Funktionalitäten, die auf verschiedene Objekt-Klassen zugreifen.
 * 
 */
public class DirectoryUserObjectEJB extends DirectoryObjectEJB implements SessionBean {
	
	/**
	 * Führt eine Suche durch die empfohlenen EMail Adressen eines Benutzers
	 * durch. Dabei wird nur die erste Adresse-beliebig! - zurückgeliefert.
	 * 
	 * @see getEmailUserProfiles
	 * 
	 * @param sessionController Session
	 * @param clientBean Benutzer dessen Profile durchsucht werden
	 * @return erstes Email-Profil falls vorhanden, ansonsten null
	 * @throws RemoteException
	 * @throws Exception
	 */
	public EmailUserProfileObjectClientBean getDefaultEmailUserProfile(SessionController sessionController, DirectoryUserObjectClientBean clientBean) throws RemoteException, Exception {
		EmailUserProfileObjectClientBean eupocb = null;
		EmailUserProfileObjectClientBean[] eArr = getEmailUserProfiles(sessionController, clientBean);
		// Returns the first profile of the ID-sorted search, or null when the search found none or
		// the conversion failed.
		if(eArr != null && eArr.length > 0) eupocb = eArr[0];
		return eupocb;
	}
	
	
	/**
	 * Führt eine Suche durch die empfohlenen EMail Adressen eines Benutzers
	 * durch.
	 * 
	 * @param sessionController	Session
	 * @param clientBean Benutzer dessen Profile durchsucht werden
	 * @return alle Email-Profile falls vorhanden, ansonsten null
	 * @throws RemoteException
	 * @throws Exception
	 */
	public EmailUserProfileObjectClientBean[] getEmailUserProfiles(SessionController sessionController, DirectoryUserObjectClientBean clientBean) throws RemoteException, Exception {
		EmailUserProfileObjectClientBean[] eupcb = null;	
		
		GlobalObjectClientBean[] goArr = getUserProfiles(sessionController, clientBean, EmailUserProfileObjectClientBean.CLASS_NAME);
		if(goArr != null) {
			try {
				JavaUtil ju = new JavaUtil();
				// A failed conversion is caught and leaves eupcb null, so callers cannot tell that
				// case apart from a user with no email profiles.
				eupcb = (EmailUserProfileObjectClientBean[]) ju.convertArray(goArr, EmailUserProfileObjectClientBean.class.getName());	
			}
			catch(Exception ce) {
			}
		}
		return eupcb;
	}
	
	
	public PrimaryUserProfileObjectClientBean getPrimrayUserProfile(SessionController sessionController, DirectoryUserObjectClientBean clientBean) throws RemoteException, Exception {
		PrimaryUserProfileObjectClientBean pupcb = null;
		
		GlobalObjectClientBean[] goArr = getUserProfiles(sessionController, clientBean, PrimaryUserProfileObjectClientBean.CLASS_NAME);
		if(goArr != null) {
			try {
				JavaUtil ju = new JavaUtil();
				PrimaryUserProfileObjectClientBean[] pupcbArr = (PrimaryUserProfileObjectClientBean[]) ju.convertArray(goArr, PrimaryUserProfileObjectClientBean.class.getName());
				// Indexing throws when the converted array is empty; that exception, like a failed
				// conversion, is caught and the method returns null. When several primary profiles
				// exist, only the first in ID order is returned.
				pupcb = pupcbArr[0];
			}
			catch(Exception ce) {
			}
		}		
		return pupcb;
	}
	
	
	public InfoUserProfileObjectClientBean getInfoUserProfile(SessionController sessionController, DirectoryUserObjectClientBean clientBean) throws RemoteException, Exception {
		InfoUserProfileObjectClientBean iupcb = null;
		
		GlobalObjectClientBean[] goArr = getUserProfiles(sessionController, clientBean, InfoUserProfileObjectClientBean.CLASS_NAME);
		if(goArr != null) {
			try {
				JavaUtil ju = new JavaUtil();
				InfoUserProfileObjectClientBean[] iupcbArr = (InfoUserProfileObjectClientBean[]) ju.convertArray(goArr, InfoUserProfileObjectClientBean.class.getName());
				// Same first-element rule as getPrimrayUserProfile: any exception during
				// conversion or indexing yields null.
				iupcb = iupcbArr[0];
			}
			catch(Exception ce) {
			}
		}		
		return iupcb;
	}
	
	
	public AppUserProfileObjectClientBean[] getApplicationUserProfiles(SessionController sessionController, DirectoryUserObjectClientBean clientBean, String application, String keyword) throws RemoteException, Exception {
		AppUserProfileObjectClientBean[] aupocb = null;
		
		// Passes application and keyword through, so each non-null one adds an equality filter in
		// getUserProfiles.
		GlobalObjectClientBean[] goArr = getUserProfiles(sessionController, clientBean, AppUserProfileObjectClientBean.CLASS_NAME, application, keyword);
		if(goArr != null) {
			try {
				JavaUtil ju = new JavaUtil();
				aupocb = (AppUserProfileObjectClientBean[]) ju.convertArray(goArr, AppUserProfileObjectClientBean.class.getName());
			}
			catch(Exception ce) {
			}
		}
		return aupocb;
	}
	
	
	public GlobalObjectClientBean[] getUserProfiles(SessionController sessionController, DirectoryUserObjectClientBean clientBean, String profileName) throws RemoteException, Exception { 
		// Passes null for application and keyword, so neither filter is added.
		return getUserProfiles(sessionController, clientBean, profileName, null, null);
	}
	
	
	/**
	 * Main Suche durch einige Profiltypen. Es wird die richtige Search Klasse ermittelt und alle Profile des übergebenen
	 * Filters dieses Benutzers werden zurückgemeldet.
	 * 
	 * 
	 * @param sessionController	Session
	 * @param clientBean Benutzer dessen Profile durchsucht werden
	 * @return GlobalObjectClientBean falls vorhanden, ansonsten null
	 * @throws RemoteException
	 * @throws Exception
	 */	
	public GlobalObjectClientBean[] getUserProfiles(SessionController sessionController, DirectoryUserObjectClientBean clientBean, String profileName, String application, String keyword) throws RemoteException, Exception {	
		GlobalObjectClientBean[] goRet = null;
		
		SearchClass sc = new SearchClass(sessionController);		
		sc.setBindOn();
		// profileName must not be null, since equalsIgnoreCase is called on it. Application
		// profiles also bring the extended-profile class into the query, because the application
		// filter below is on that class.
		if(!profileName.equalsIgnoreCase(AppUserProfileObjectClientBean.CLASS_NAME)) {
			sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.CLASS_NAME, profileName});
			sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, UserProfileObjectClientBean.CLASS_NAME, null);
		}
		else {
			sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.CLASS_NAME, ExtendedUserProfileObjectClientBean.CLASS_NAME, profileName});
			sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, ExtendedUserProfileObjectClientBean.CLASS_NAME, null);
			sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, UserProfileObjectClientBean.CLASS_NAME, null);
			sc.setSearchClauseAND();			
		}
		
		// The requested profile class is joined in every case; each setSearchClauseAND afterwards
		// links the next condition with AND.
		sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, profileName, null);			
		sc.setSearchClauseAND();
		// Restricts hits to profiles whose directory-user attribute equals clientBean.
		sc.setAttributeEQUAL(UserProfileObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, clientBean, false);
		sc.setSearchClauseAND();
		
		if(application!=null) {
			sc.setAttributeEQUAL(ExtendedUserProfileObjectClientBean.CLASS_NAME, ExtendedUserProfileObjectClientBean.APPLICATION_ATTRIBUTE, application, false);
			sc.setSearchClauseAND();
		}
		if(keyword!=null) {
			// The keyword filter is on the APPKEYWORD attribute of the application-profile class.
			sc.setAttributeEQUAL(AppUserProfileObjectClientBean.CLASS_NAME, "APPKEYWORD", keyword, false);
			sc.setSearchClauseAND();
		}		
		
		// Sorts on the requested profile class's ID column; the first-element getters and
		// getDefaultEmailUserProfile rely on this order.
		sc.setSortSpezification(new String[]{profileName}, new String[]{"ID"}, new int[]{2});
		// The search must be opened before getItems, and it is closed once the items have been
		// read.
		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
		goRet = sc.getItems();
		sc.closeSearch();
	
		return goRet;
	}
	
	
	/**
	 * Setzt eine Liste von Email Adressen für ein DirectoryUser Objekt.
	 * Vorhandene Adressen werden gelöscht.
	 * 
	 * @param clientBean Benutzer für den die Eigenschaft gesetzt werden soll
	 * @param addresses neue Adressen
	 * @param sessionController Session
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void setEmailAddresses(SessionController sessionController, DirectoryUserObjectClientBean clientBean, String[] addresses) throws RemoteException, java.lang.Exception {
	
		// All current email profiles are deleted first, so afterwards only the given addresses
		// remain as profiles; a null or empty array leaves the user with none.
		EmailUserProfileObjectClientBean[] eArr = getEmailUserProfiles(sessionController, clientBean);
		if(eArr!=null) {
			int len = eArr.length;
			for(int i = 0; i < len; i++) eArr[i].delete();
		}
		
		StringUtils su = new StringUtils();

		// Null entries are skipped, and repeated addresses are not collapsed, so each non-null
		// entry creates its own profile.
		if(addresses != null) {
			int len = addresses.length;
			for(int i = 0; i < len; i++) {
				if(addresses[i] != null) {
					EmailUserProfileObjectClientBeanDefinition def = new EmailUserProfileObjectClientBeanDefinition(sessionController);
					// Each address is lowercased and then passed through strTrim before it is
					// stored.
					def.setEmailAddress(su.strTrim(addresses[i].toLowerCase()));
					def.setDirectoryUserObject(clientBean);
					// The user owns each new profile, and the profile gets the user's ACL, so its
					// access follows that of the user object.
					def.setOwner(clientBean);
					def.setAcl(clientBean.getAcl());
					sessionController.createGlobalObject(def);
				}
			}
		}
		// update at backend directories...
		CredentialConfig config = BaseCredentialManager.getCredentialConfig(clientBean.getCredentialManager());
		CredentialManager cm = BaseCredentialManager.getCredentialManager(config);
		cm.updateUser(clientBean);
	}
}
