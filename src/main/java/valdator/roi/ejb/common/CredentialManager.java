/*
 * Contract for a credential backend, covering the check, creation, deletion and cleanup of
 * credentials, password changes, renaming, aliases, stored info and paths. Apart from
 * checkCredential and updateUser, every method takes the caller's SessionController, and most name
 * the credential by a string. The calls that change passwords or names also take a
 * CredentialCallerBean.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;

public interface CredentialManager
{
  /**
   * Takes only the credential object and no session, and answers with a boolean instead of
   * throwing.
   */
  public boolean checkCredential(CredentialObject credentialObject);
  public void createCredential(SessionController sessionController,CredentialObject credentialObject,CredentialCallerBean caller) throws Exception;
  public String getNtPassword(SessionController sessionController,String credentialName) throws Exception;
  public void updatePasswords(SessionController sessionController,String credentialName,String password,CredentialCallerBean callerBean) throws Exception;
  public void deleteCredential(SessionController sessionController,String credentialName) throws Exception ;
  /**
   * Unlike getNtPassword, it takes a new password and returns a string computed from it.
   */
  public String getEncodedNTPassword(SessionController sessionController,String credentialName,String newPassword) throws Exception;
  public void changePassword(SessionController sessionController,String credentialName,String newPassword,CredentialCallerBean callerBean) throws Exception;
  public void changePasswordToDes(SessionController sessionController,String credentialName) throws Exception;
  public void changeDistinguisheName(SessionController sessionController,String oldCredentialName,String newCredentialName,CredentialCallerBean callerBean) throws Exception;
  public void changeAliases(SessionController sessionController,String credentialName,String[] aliases) throws Exception;
  public String[] getAliases(SessionController sessionController,String credentialName) throws Exception;
  public CredentialInfoBean getCredentialInfo(SessionController sessionController,String credentialName) throws Exception;
  public void setCredentialInfo(SessionController sessionController,CredentialInfoBean credentialInfoBean) throws Exception;
  public void updatePaths(SessionController sessionController,String path) throws Exception;
  public void cleanUpCredential(SessionController sessionController,String credentialName) throws Exception;

  /**
   * Takes a directory user object and no session or credential name.
   */
  public void updateUser(DirectoryUserObjectClientBean directoryUserObject) throws Exception;
}
