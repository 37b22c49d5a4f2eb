/*
 * Holds three password forms for one credential, an LM hash, an NTLM hash and a further password
 * string, through plain getters and setters with no checks.
 */
package valdator.roi.ejb.common;

public class CredentialPasswordBean
{
  private String lmHash=null;
  private String ntlmHash=null;
  private String ngosPassword=null;

  public String getLmHash()
  {
    return lmHash;
  }

  public void setLmHash(String lmHash)
  {
    this.lmHash = lmHash;
  }

  public String getNtlmHash()
  {
    return ntlmHash;
  }

  public void setNtlmHash(String ntlmHash)
  {
    this.ntlmHash = ntlmHash;
  }

  public String getNgosPassword()
  {
    return ngosPassword;
  }

  public void setNgosPassword(String ngosPassword)
  {
    this.ngosPassword = ngosPassword;
  }
}
