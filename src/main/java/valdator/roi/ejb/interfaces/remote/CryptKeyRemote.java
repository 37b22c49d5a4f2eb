package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.common.CryptKeyAuthInterface;
import valdator.roi.ejb.common.SessionController;

import javax.ejb.EJBObject;

/**
 * Unlike the other remote interfaces here, the SessionController comes last in every method.
 */
public interface CryptKeyRemote extends EJBObject {

	/**
	 * The returned byte array is a copy sent over the remote call.
	 */
	public byte[] getPublicKey(String ownerIdent, SessionController sessionController) throws java.rmi.RemoteException, Exception;

	/**
	 * overwriteExistingKeys is a bare boolean; the call site alone does not show what it selects.
	 */
	public void createCryptKeyPair(String ownerIdent, CryptKeyAuthInterface caller, boolean overwriteExistingKeys, SessionController sessionController) throws java.rmi.RemoteException, Exception;

	public void deleteCryptKeyPair(String ownerIdent, CryptKeyAuthInterface caller, SessionController sessionController) throws java.rmi.RemoteException, Exception;

	/**
	 * registerClass and unregisterClass take identical parameters; the owner ident and class name to
	 * (un)register and the caller's owner ident are all String, so order errors compile.
	 */
	public void registerClass(String ownerIdentToRegister, String classNameToRegister, String ownerIdent, CryptKeyAuthInterface caller, SessionController sessionController)
			throws java.rmi.RemoteException, Exception;
        
	public void unregisterClass(String ownerIdentToUnregister, String classNameToUnregister, String ownerIdent, CryptKeyAuthInterface caller, SessionController sessionController)
			throws java.rmi.RemoteException, Exception;

	/**
	 * Takes the encrypted string first, where encrypt takes the plain one; in both the second String
	 * is the owner ident of the key.
	 */
	public String unencrypt(String encryptedStr, String ownerIdent, CryptKeyAuthInterface caller, SessionController sessionController) throws java.rmi.RemoteException, Exception;
        public String encrypt(String unencryptedStr, String ownerIdent, SessionController sessionController) throws java.rmi.RemoteException, Exception;
}
