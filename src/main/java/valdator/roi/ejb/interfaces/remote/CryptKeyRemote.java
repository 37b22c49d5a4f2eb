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
	public byte[] getPublicKey(String userName, SessionController sessionController) throws java.rmi.RemoteException, Exception;

	/**
	 * withXMLFile is a bare boolean; the call site alone does not show what it selects.
	 */
	public void createCryptKeyPair(String password, CryptKeyAuthInterface cryptKeyAuth, boolean withXMLFile, SessionController sessionController) throws java.rmi.RemoteException, Exception;

	public void deleteCryptKeyPair(String userName, CryptKeyAuthInterface cryptAuth, SessionController sessionController) throws java.rmi.RemoteException, Exception;

	/**
	 * registerClass and unregisterClass take identical parameters; className, classAttributeName
	 * and tableName are all String, so order errors compile.
	 */
	public void registerClass(String className, String classAttributeName, String tableName, CryptKeyAuthInterface cryptKeyAuth, SessionController sessionController)
			throws java.rmi.RemoteException, Exception;
        
	public void unregisterClass(String className, String classAttributeName, String tableName, CryptKeyAuthInterface cryptKeyAuth, SessionController sessionController)
			throws java.rmi.RemoteException, Exception;

	/**
	 * Both this and encrypt take a String named hex; the second String is propertyName here but
	 * keyName in encrypt.
	 */
	public String unencrypt(String hex, String propertyName, CryptKeyAuthInterface cryptKeyAuth, SessionController sessionController) throws java.rmi.RemoteException, Exception;
        public String encrypt(String hex, String keyName, SessionController sessionController) throws java.rmi.RemoteException, Exception;
}
