/*
 * Session facade for application-specific user profile entries: the setters write the application,
 * keyword and value into the current definition as attributes, and setDirectoryUserObject binds
 * the entry to a directory user. create and update each open a transaction, call setAllAttributes
 * so that an entry with no explicitly bound user gets the logged-in user, and then delegate to the
 * inherited create or update. The setters therefore have to run before create or update for their
 * values to be part of the saved definition.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.ExtendedUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.UserProfileObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

public class AppUserProfileObjectSessionFacade extends GlobalObjectSessionFacade
{
	private String application = null;
	private String keyword = null;
	private String value = null;
	private boolean isDirectoryUserSet = false;

	public AppUserProfileObjectSessionFacade(
			SessionController sessionController) throws Exception
	{
		super(sessionController);
		// The parent constructor has already installed a definition; replacing it here makes the
		// attribute writes and the inherited create and update work against the application user
		// profile definition.
		gosfc.setGlobalObjectClientBeanDefinition(new AppUserProfileObjectClientBeanDefinition(sessionController));
	}

	public void setApplication(final String application) throws Exception
	{
		setAttributeInternal(ExtendedUserProfileObjectClientBean.APPLICATION_ATTRIBUTE, application);
	}

	public void setKeyword(final String keyword) throws Exception
	{
		setAttributeInternal("APPKEYWORD", keyword);
	}

	public void setValue(final String value) throws Exception
	{
		setAttributeInternal("APPVALUE", value);
	}

	public void setDirectoryUserObject(
			final DirectoryUserObjectClientBean du) throws Exception
	{
		// Non-admin callers may bind only themselves, and the ids are compared as long values, so
		// login user 42 may set user 42 but not user 43. For admins the condition short-circuits,
		// so du is not dereferenced here.
		if (!sessionController.isAdminEnabled()
				&& sessionController.getLoginUser().getId().longValue() != du.getId().longValue())
		{
			ExceptionUtils.handleException("You need admin access",
					"valdator.roi.remote.exception.AdminAccessNeeded",
					ExceptionUtils.ADMINACCESSNEEDED_CODE);
			// Skips the binding below if handleException returns instead of throwing.
			return;
		}
		setAttributeInternal(UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, du);
		// The same user also becomes the owner, and the flag stops setAllAttributes from replacing
		// this choice with the login user.
		setAttributeInternal(GlobalObjectClientBean.OWNER_ATTRIBUTE, du);
		isDirectoryUserSet = true;
	}

	public void setAllAttributes() throws Exception
	{
		if (!isDirectoryUserSet)
		{
			// Only the directory-user attribute falls back to the login user; this path does not
			// touch the owner attribute.
			setAttributeInternal(UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, sessionController.getLoginUser());
		}
	}

	@Override
	public GlobalObjectClientBean create() throws Exception
	{
		GlobalObjectClientBean poRet = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			// Runs inside the transaction and before super.create, so the fallback user is already
			// in the definition when the inherited create runs.
			setAllAttributes();

			poRet = super.create();

			// The finally block passes the handler returned by completeTransaction to
			// abortTransaction; if anything fails earlier, abortTransaction receives the handler
			// as it was when the transaction began.
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return poRet;
	}

	@Override
	public GlobalObjectClientBean update() throws Exception
	{
		GlobalObjectClientBean poRet = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			setAllAttributes();

			poRet = super.update();

			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return poRet;
	}

}
