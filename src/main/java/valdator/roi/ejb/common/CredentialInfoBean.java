/*
 * Carries one user's credential data to and from a CredentialManager through getCredentialInfo and
 * setCredentialInfo: a user name, a password, three further password values and a path. All
 * members are plain getters and setters with no checks.
 */
package valdator.roi.ejb.common;

public class CredentialInfoBean
{
  private String userName=null;
  private String passWord=null;
  private String lmPassWord=null;
  private String ntPassWord=null;
  private String ngfsPassWord=null;
  private String path=null;

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName=userName;
  }

  public String getPassWord()
  {
    return passWord;
  }

  public void setPassWord(String passWord)
  {
    this.passWord=passWord;
  }

  public String getLmPassWord()
  {
    return lmPassWord;
  }

  public void setLmPassWord(String lmPassWord)
  {
    this.lmPassWord = lmPassWord;
  }

  public String getNtPassWord()
  {
    return ntPassWord;
  }

  public void setNtPassWord(String ntPassWord)
  {
    this.ntPassWord = ntPassWord;
  }

  public String getNgfsPassWord()
  {
    return ngfsPassWord;
  }

  public void setNgfsPassWord(String ngfsPassWord)
  {
    this.ngfsPassWord = ngfsPassWord;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }
}
