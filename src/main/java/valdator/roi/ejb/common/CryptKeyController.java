/*
 * Wraps each call to the CryptKey EJB in its own RoiTransactionHandler transaction: begin,
 * delegate to the remote, end, and abort in finally if end was never reached. The remote interface
 * is created lazily on first use and cached per instance under a lock, so all methods share one
 * remote. getPublicKey and registerClass print failures and return normally, getPublicKey with a
 * null key. The other delegating methods print failures and rethrow them to the caller.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.interfaces.home.CryptKeyHome;
import valdator.roi.ejb.interfaces.remote.CryptKeyRemote;

import java.util.ArrayList;

/**
 * Hilfsklasse für CryptKey EJB
 */
public class CryptKeyController {

	/**
	 * Set once by getCryptKeyRemote and reused by every delegating method of this instance; it
	 * stays null after a failed creation, so the next call tries again.
	 */
	private CryptKeyRemote cryptKeyRemote = null;
	/**
	 * Serves only as the monitor for getCryptKeyRemote.
	 */
	private ArrayList syncVar = new ArrayList();
	
	/**
	 * Get the remote interface for CryptKey EJB
	 * @return the cached remote interface, or null if it could not be created
	 * @throws Exception
	 */
	public CryptKeyRemote getCryptKeyRemote() throws Exception {
		
		// The check and the creation run under one lock, so two concurrent callers cannot both see
		// null and each create a remote.
		synchronized (syncVar) {
			try {
				if (cryptKeyRemote == null) {
					// Any lookup or create failure lands in the catch below, which leaves the
					// cached field untouched.
					CryptKeyHome cryptKeyHome = (CryptKeyHome)EJBHomeHolder.getHome("ejb/CryptKey");
	                cryptKeyRemote = cryptKeyHome.create();
	            }
	            return cryptKeyRemote;
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
				ExceptionUtils.handleException(e);
				// A null return makes the delegating methods below fail inside their own try
				// block, so they either pass that failure on or end with a null or empty result.
				return null;
			}
		}
	}
	
	/**
	 * Failures, including a null remote, are printed and swallowed here, so callers get null
	 * instead of an exception.
	 */
	public byte[] getPublicKey(String ident, SessionController sessionController) throws Exception {
		
		byte[] publicKey = null;
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			publicKey = getCryptKeyRemote().getPublicKey(ident, sessionController);
			rth.end();
			// Clearing rth marks success; the finally block then aborts only when a step before
			// this line threw.
			rth = null;
		}
		catch (Exception err) {
			err.printStackTrace(System.err);
		}
		finally {
			// Errors from abort are ignored so that they cannot hide the outcome of the delegated
			// call.
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception err2) { }
		}
		return publicKey;
	}
	
	
	/**
	 * Uses the same transaction steps as getPublicKey, but failures are printed and then rethrown
	 * after the finally block aborts.
	 */
	public String unencrypt(String encryptedStr, String ident, CryptKeyAuthInterface caller, SessionController sessionController) throws Exception {
		
		String unencrypted = null;
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			unencrypted = getCryptKeyRemote().unencrypt(encryptedStr, ident, caller, sessionController);
			rth.end();
			rth = null;
			
		}
		catch (Exception err) {
			err.printStackTrace(System.err);
			// Rethrown unchanged, so callers see the remote's own exception type.
			throw err;
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception err2) { }
		}
		return unencrypted;
	}
	
	
	/**
	 * Same transaction and rethrow behaviour as unencrypt.
	 */
	public String encrypt(String unencryptedStr, String ident, SessionController sessionController) throws Exception {
		
		String encrypted = null;
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			encrypted = getCryptKeyRemote().encrypt(unencryptedStr, ident, sessionController);
			rth.end();
			rth = null;
		}
		catch (Exception err) {
			err.printStackTrace(System.err);
			throw err;
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception err2) { }
		}
		
		return encrypted;
		
	}
	
	
	public void createCryptKeyPair(String ident, CryptKeyAuthInterface caller, SessionController sessionController) throws Exception {
		
		// Passes false for overwriteKeys.
		createCryptKeyPair(ident, caller, false, sessionController);
		
	}
	
	
	/**
	 * Uses the same transaction pattern as getPublicKey. Failures are printed and passed on, so a
	 * normal return means the key pair exists.
	 */
	public void createCryptKeyPair(String ident, CryptKeyAuthInterface caller, boolean overwriteKeys, SessionController sessionController) throws Exception {
		
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			getCryptKeyRemote().createCryptKeyPair(ident, caller, overwriteKeys, sessionController);
			
			rth.end();
			rth = null;
			
		}
		catch (Exception err) {
			err.printStackTrace(System.err);
			throw err;
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception err2) { }
		}
	}
	
	
	public void deleteCryptKeyPair(String ident, CryptKeyAuthInterface caller, SessionController sessionController) throws Exception {
		
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			getCryptKeyRemote().deleteCryptKeyPair(ident, caller, sessionController);
			
			rth.end();
			rth = null;
			
		}
		catch (Exception err) {
			err.printStackTrace(System.err);
			throw err;
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception err2) { }
		}
		
		return;
		
	}
	
	
	/**
	 * Unlike unregisterClass, failures here are printed and swallowed, so a normal return does not
	 * prove the class was registered.
	 */
	public void registerClass(String registerIdent, String registerClassName, String ident, CryptKeyAuthInterface caller, SessionController sessionController) throws Exception {
		
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			getCryptKeyRemote().registerClass(registerIdent, registerClassName, ident, caller, sessionController);
			
			rth.end();
			rth = null;
			
		}
		catch (Exception err) {
			err.printStackTrace(System.err);
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception err2) { }
		}
		
		return;
		
	}
	
	
	/**
	 * Failures are printed and rethrown after the transaction is aborted.
	 */
	public void unregisterClass(String registerIdent, String registerClassName, String ident, CryptKeyAuthInterface caller, SessionController sessionController) throws Exception {
		
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			getCryptKeyRemote().unregisterClass(registerIdent, registerClassName, ident, caller, sessionController);
			
			rth.end();
			rth = null;
			
		}
		catch (Exception err) {
			err.printStackTrace(System.err);
			throw err;
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
				}
			}
			catch (Exception err2) { }
		}
		
		return;
		
	}
	
}
