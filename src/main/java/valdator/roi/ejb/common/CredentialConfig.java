/*
 * Holds one named credential configuration: a class name, a parameter table and a config file
 * path. Setting the path records the file's modification time, so a caller can compare
 * getLastFileTime with getActualFileTime to notice that the file has changed.
 */
package valdator.roi.ejb.common;

public class CredentialConfig
{
  private String credentialClass=null;
  private java.util.Hashtable parameters=null;
  private String configFile=null;
  /**
   * Stays 0 if the file did not exist when the path was set.
   */
  private long lastFileTime=0;

  private String name=null;

  public String getCredentialClass()
  {
    return credentialClass;
  }

  public void setCredentialClass(String credentialClass)
  {
    this.credentialClass = credentialClass;
  }

  public java.util.Hashtable getParameters()
  {
    return parameters;
  }

  public void setParameters(java.util.Hashtable parameters)
  {
    this.parameters = parameters;
  }

  public String getConfigFile()
  {
    return configFile;
  }

  public void setConfigFile(String configFile)
  {
    this.configFile = configFile;
    java.io.File file=new java.io.File(configFile);
    if(file.exists())
    {
      lastFileTime=file.lastModified();
    }
  }

  public long getLastFileTime()
  {
    return lastFileTime;
  }

  public long getActualFileTime()
  {
    // Returns 0 for a missing file; a null configFile makes the File constructor throw
    // NullPointerException.
    java.io.File file=new java.io.File(configFile);
    if(file.exists())
    {
      return file.lastModified();
    }
    return 0;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
