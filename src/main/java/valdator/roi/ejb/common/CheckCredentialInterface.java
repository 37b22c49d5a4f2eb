package valdator.roi.ejb.common;

/**
* All CredentialCheckClasses must support this interface
*/
public interface CheckCredentialInterface {
	/**
	 * Returns whether the given username and password pass this check.
	 */
	public boolean checkCredential(CredentialObject cObj, String username, String password, String principalClassName)
			throws Exception;
}
