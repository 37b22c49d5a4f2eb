/*
 * Holds the data for one login attempt or credential change. The userName field stores the user
 * name and an optional role joined by the delimiter from RoiProperties; getUserName and
 * getRoleName split it, and setUserName keeps an existing role. DES encryption is on by default,
 * and the credential manager name falls back to "roi".
 */
package valdator.roi.ejb.common;

public class CredentialObject implements java.io.Serializable
{
  // user name, optionally followed by the role delimiter and a role
  private String userName=null;
  /**
   * Not read or written by any member shown here; the role is taken from userName instead.
   */
  private String roleName=null;
  private String passWord=null;
  private boolean useDesEncryption=true;
  private boolean ownDesEncryption=false;
  private boolean notSetNtPassword=false;
  // optional modul infos.
  private String modulInfo=null;
  // optional client infos.
  private String clientInfo=null;
  private String ip=null;
  private String mac=null;
  // the aliases of this user.
  private String[] aliases=null;
  // the credentialManager which will be used, "roi" if not set.
  private String credentialManager=null;
  private CheckCredentialInterface checkCredentialInterface=null;
  private ClassBasedAuthInterface authInterface=null;

  // the old password.
  private String oldPassword=null;

  public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String newPassWord) {
		this.passWord = newPassWord;
	}
	
	
	
	public String getUserName() {
		return getRoleOrUserName("user");
	}
	public String getRoleName() {
		return getRoleOrUserName("role");
	}
	

	private String getRoleOrUserName(String type)
	{
		// The delimiter is read from RoiProperties on every call.
		RoiProperties rp=new RoiProperties();
		String delim=rp.getRoleDelimiter();
		
		if(this.userName==null) return null;
		// The split is made at the first delimiter, and only a position above 0 counts, so a
		// delimiter at the very start means no role; if the delimiter were "/", the value
		// "user1/admin" would give the user "user1" and the role "admin".
		int roleDelimiterPos=this.userName.indexOf(delim);
		if(type.equals("user"))
		{
			if(roleDelimiterPos > 0) return this.userName.substring(0,roleDelimiterPos);
			else return this.userName;
		}
		if(type.equals("role"))
		{
			if(roleDelimiterPos > 0) return this.userName.substring(roleDelimiterPos+1);
			else return null;
		}
		// Any type other than "user" or "role" gives null.
		return null;
	}
	public void setUserName(String newUserName) {
		String role=null;
		RoiProperties rp=new RoiProperties();
		String delim=rp.getRoleDelimiter();
		if(this.userName!=null)
		{
			// An existing role is carried over, so with "/" as the delimiter, "user1/admin"
			// followed by setUserName("user2") gives "user2/admin"; this setter cannot remove a
			// role once one is stored.
			role=this.getRoleOrUserName("role");
		}
		if(role!=null)
		{
			this.userName=newUserName+delim+role;
		}else this.userName = newUserName;
	}

  public boolean getUseDesEncryption()
  {
    return useDesEncryption;
  }

  public void setUseDesEncryption(boolean useDesEncryption)
  {
    this.useDesEncryption = useDesEncryption;
  }

  public boolean isOwnDesEncryption()
  {
    return ownDesEncryption;
  }

  public void setOwnDesEncryption(boolean ownDesEncryption)
  {
    this.ownDesEncryption = ownDesEncryption;
  }

  public String getModulInfo()
  {
    return modulInfo;
  }

  public void setModulInfo(String modulInfo)
  {
    this.modulInfo = modulInfo;
  }

  public String getClientInfo()
  {
    return clientInfo;
  }

  public void setClientInfo(String clientInfo)
  {
    this.clientInfo = clientInfo;
  }

  public boolean getNotSetNtPassword()
  {
    return notSetNtPassword;
  }

  public void setNotSetNtPassword(boolean notSetNtPassword)
  {
    this.notSetNtPassword = notSetNtPassword;
  }

  public String getIp()
  {
    return ip;
  }

  public void setIp(String ip)
  {
    this.ip = ip;
  }

  public String getMac()
  {
    return mac;
  }

  public void setMac(String mac)
  {
    this.mac = mac;
  }

  public String[] getAliases()
  {
    return aliases;
  }

  public void setAliases(String[] aliases)
  {
    this.aliases = aliases;
  }

  public String getCredentialManager()
  {
	  return (credentialManager==null) ? "roi" : credentialManager;
  }

  public void setCredentialManager(String credentialManager)
  {
    this.credentialManager = credentialManager;
  }

  public CheckCredentialInterface getCheckCredentialInterface()
  {
    return checkCredentialInterface;
  }

  public void setCheckCredentialInterface(CheckCredentialInterface checkCredentialInterface)
  {
    this.checkCredentialInterface = checkCredentialInterface;
  }

  public ClassBasedAuthInterface getAuthInterface()
  {
    return authInterface;
  }

  public void setAuthInterface(ClassBasedAuthInterface authInterface)
  {
    this.authInterface = authInterface;
  }

  public String getOldPassword()
  {
    return oldPassword;
  }

  public void setOldPassword(String oldPassword)
  {
    this.oldPassword = oldPassword;
  }


}
