/*
 * Session facade for directory users that collects user properties through plain setters and
 * passes them to UserManager rather than writing definition attributes. create, update and
 * addItemNotification each open a transaction, build a fresh UserManagerBean from the current
 * field values plus the destination folder path, and delegate to UserManager. update and
 * addItemNotification also pass along the user object currently loaded in the facade. check sends
 * the same kind of bean through UserManager validation without a transaction. The fields stay on
 * the facade, so a value set once applies to every later call.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;

/**
 * <p>
 * <strong>Session Facade for DirectoryUserObject.</strong>
 * </p>
 * 
 */

public class DirectoryUserObjectSessionFacade extends GlobalObjectSessionFacade
{
	/**
	 * Records that setAssociatedRoleName was called, so an explicitly set null is still passed to
	 * the bean, while a value that was never set is not.
	 */
	private boolean isAssociatedRoleNameSet = false;

	private String credentialManager = null;

	private String userName = null;

	private String[] aliases = null;

	private String passWord = null;

	/**
	 * Boxed so that null can mean "not specified", as distinct from true or false.
	 */
	private Boolean adminEnabled = null;

	private String description = null;

	private String[] emailAddresses = null;

	private String givenName = null;

	private String familyName = null;

	private String language = null;

	private String metaDbGroupPath = null;

	private String mandatorIdentifier = null;

	private String defaultRoleName = null;

	private String associatedRoleName = null;

	private String isRole = null;

	public DirectoryUserObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		this.gosfc.setGlobalObjectClientBeanDefinition(new DirectoryUserObjectClientBeanDefinition(sessionController));
	}

	public void check(
			final DirectoryUserObjectClientBean user) throws Exception
	{
		// Builds the bean the same way the write methods do, so validation sees exactly the values
		// that create or update would send.
		final UserManagerBean userManagerBean = getUserManagerBean();
		final UserManager userManager = new UserManager(sessionController);
		userManager.check(userManagerBean,
				user);
	}

	public GlobalObjectClientBean create() throws Exception
	{
		// Stays null if UserManager fails and handleException returns instead of throwing.
		GlobalObjectClientBean poRet = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			final UserManagerBean userManagerBean = getUserManagerBean();
			final UserManager userManager = new UserManager(sessionController);
			poRet = userManager.create(userManagerBean);
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			e.printStackTrace(System.err);
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return poRet;
	}

	public GlobalObjectClientBean update() throws Exception
	{
		// Starts from the loaded user; if the update fails and handleException returns, this
		// unchanged object is what the method returns.
		DirectoryUserObjectClientBean poRet = (DirectoryUserObjectClientBean) this.gosfc.getGlobalObject();
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			final UserManagerBean userManagerBean = getUserManagerBean();
			final UserManager userManager = new UserManager(sessionController);
			poRet = userManager.update(userManagerBean,
					poRet);
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return poRet;
	}

	public GlobalObjectClientBean addItemNotification() throws Exception
	{
		// Works like update, but delegates to UserManager.addItemNotification for the loaded user.
		DirectoryUserObjectClientBean poRet = (DirectoryUserObjectClientBean) this.gosfc.getGlobalObject();
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			final UserManagerBean userManagerBean = getUserManagerBean();
			final UserManager userManager = new UserManager(sessionController);
			poRet = userManager.addItemNotification(userManagerBean,
					poRet);
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return poRet;
	}

	private UserManagerBean getUserManagerBean() throws Exception
	{
		// A new bean is built on each call, so only the facade's own fields carry over from one
		// call to the next.
		final UserManagerBean userManagerBean = new UserManagerBean();
		userManagerBean.setUserName(userName);
		userManagerBean.setAdminEnabled(adminEnabled);
		userManagerBean.setDescription(description);
		userManagerBean.setEmailAddresses(emailAddresses);
		userManagerBean.setPassWord(passWord);
		userManagerBean.setGivenName(givenName);
		userManagerBean.setFamilyName(familyName);
		userManagerBean.setLanguage(language);
		userManagerBean.setMandatorIdentifier(mandatorIdentifier);
		userManagerBean.setDefaultRoleName(defaultRoleName);
		// Associated roles are forwarded only after setAssociatedRoleName has been called, and
		// aliases only when non-null; otherwise the bean's setter is never invoked.
		if (isAssociatedRoleNameSet)
		{
			userManagerBean.setAssoiciatedRolesName(associatedRoleName);
		}

		if (aliases != null)
		{
			userManagerBean.setAliases(aliases);
		}
		userManagerBean.setIsRole(isRole);
		userManagerBean.setMetaDbGroupPath(metaDbGroupPath);
		userManagerBean.setCredentialManager(credentialManager);
		String destinationFolder = null;
		// The folder is passed as a path string from getAnyFolderPath; with no destination folder,
		// the bean gets null.
		if (gosfc.getDestinationFolder() != null)
		{
			destinationFolder = gosfc.getDestinationFolder().getAnyFolderPath();
		}
		userManagerBean.setDestinationFolder(destinationFolder);
		return userManagerBean;
	}

	public String getUserName()
	{
		return this.userName;
	}

	public void setUserName(
			final String userName)
	{
		this.userName = userName;
	}

	public String[] getAliases()
	{
		// Returns the stored array itself, so any change the caller makes to it alters what later
		// bean builds send.
		return this.aliases;
	}

	public void setAliases(
			final String[] aliases)
	{
		this.aliases = aliases;
	}

	public String getPassWord()
	{
		return this.passWord;
	}

	public void setPassWord(
			final String passWord)
	{
		this.passWord = passWord;
	}

	public Boolean isAdminEnabled()
	{
		return this.adminEnabled;
	}

	public void setAdminEnabled(
			final boolean adminEnabled)
	{
		// Boxes the primitive so that both overloads store into the same nullable field.
		this.adminEnabled = new Boolean(adminEnabled);
	}

	public void setAdminEnabled(
			final Boolean adminEnabled)
	{
		this.adminEnabled = adminEnabled;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(
			final String description)
	{
		this.description = description;
	}

	public String[] getEmailAddresses()
	{
		return this.emailAddresses;
	}

	public void setEmailAddresses(
			final String[] emailAddresses)
	{
		this.emailAddresses = emailAddresses;
	}

	public String getGivenName()
	{
		return this.givenName;
	}

	public void setGivenName(
			final String givenName)
	{
		this.givenName = givenName;
	}

	public String getFamilyName()
	{
		return this.familyName;
	}

	public void setFamilyName(
			final String familyName)
	{
		this.familyName = familyName;
	}

	public String getLanguage()
	{
		return this.language;
	}

	public void setLanguage(
			final String language)
	{
		this.language = language;
	}

	public String getMandatorIdentifier()
	{
		return this.mandatorIdentifier;
	}

	public void setMandatorIdentifier(
			final String mandatorIdentifier)
	{
		this.mandatorIdentifier = mandatorIdentifier;
	}

	public String getMetaDbGroupPath()
	{
		return this.metaDbGroupPath;
	}

	public void setMetaDbGroupPath(
			final String metaDbGroupPath)
	{
		this.metaDbGroupPath = metaDbGroupPath;
	}

	public String getDefaultRoleName()
	{
		return defaultRoleName;
	}

	public void setDefaultRoleName(
			final String defaultRoleName)
	{
		this.defaultRoleName = defaultRoleName;
	}

	public String getAssociatedRoleName()
	{
		return associatedRoleName;
	}

	public void setAssociatedRoleName(
			final String associatedRoleName)
	{
		this.associatedRoleName = associatedRoleName;
		// Setting the flag here, even when the value is null, is what makes getUserManagerBean
		// forward the value.
		isAssociatedRoleNameSet = true;
	}

	public String getIsRole()
	{
		return isRole;
	}

	public void setIsRole(
			final String isRole)
	{
		this.isRole = isRole;

	}

	public String getCredentialManager()
	{
		return credentialManager;
	}

	public void setCredentialManager(
			final String credentialManager)
	{
		this.credentialManager = credentialManager;
	}
}
