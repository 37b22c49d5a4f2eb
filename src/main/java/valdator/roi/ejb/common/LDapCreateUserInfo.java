/*
 * Carries the data for creating or renaming a user: the user name, a new name, a path, four
 * password values and a list of mail addresses. Every field starts null, and the setters store
 * values as given, without checks.
 */
package valdator.roi.ejb.common;

import java.util.ArrayList;

public class LDapCreateUserInfo
  {
    private String userName = null;
    private String newUserName = null;
    private String path = null;
    
    /**
     * The password fields are kept independently, so setting one does not fill any of the others.
     */
    private String passWord = null;
    private String lmPassWord = null;
    private String ntPassWord = null;
    private String ngfsPassWord = null;
    
    /**
     * A raw list with no element type. The getter returns the stored list itself, so any change a
     * caller makes to it shows up here.
     */
    private ArrayList mailAdresses = null;
    
    
    public String getUserName()
    { 
      return userName;
    }

    public void setUserName(String userName)
    { 
      this.userName = userName;
    }

    public String getPath()
    { 
      return path;
    }

    public void setPath(String path)
    { 
      this.path = path;
    }

    public String getPassWord()
    { 
      return passWord;
    }

    public void setPassWord(String passWord)
    { 
      this.passWord = passWord;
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

    public String getNewUserName()
    { 
      return newUserName;
    }

    public void setNewUserName(String newUserName)
    { 
      this.newUserName = newUserName;
    }

    public String getNgfsPassWord()
    { 
      return ngfsPassWord;
    }

    public void setNgfsPassWord(String ngfsPassWord)
    { 
      this.ngfsPassWord = ngfsPassWord;
    }

    public ArrayList getMailAdresses()
    {
      return mailAdresses;
    }

    public void setMailAdresses(ArrayList mailAdresses)
    {
      this.mailAdresses = mailAdresses;
    }

  }
