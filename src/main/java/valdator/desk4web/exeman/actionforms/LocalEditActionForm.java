/*
 * Struts form bean that carries a local-edit request into StartLocalEditAction and carries its
 * results back out. The action reads the object ids and then writes a single id, the command
 * string and any error key back into this form for the forwarded view.
 */
package valdator.desk4web.exeman.actionforms;

import org.apache.struts.action.ActionForm;

public class LocalEditActionForm extends ActionForm
{
  /**
   * May hold a comma-separated list of ids; StartLocalEditAction overwrites it with the first
   * token only.
   */
  private String objectIds = null;
  private String folderId = null;
  private String folderIds = null;
  /**
   * Stays -1 until a value is set.
   */
  private int portalTabNumber = -1;
  /**
   * Defaults to true when the request does not set it.
   */
  private boolean ask = true;
  /**
   * Set by StartLocalEditAction from the matching extension entry, with every backslash doubled.
   */
  private String command = null;
  /**
   * Message key naming the first check that failed; stays null when the start succeeds.
   */
  private String errorKey = null;

  public String getObjectIds()
  {
    return objectIds;
  }
  
  public void setObjectIds( String newObjectIds )
  {
    this.objectIds = newObjectIds;
  }
  
  public String getFolderId()
  {
    return folderId;
  }
  
  public void setFolderId( String newFolderId )
  {
    this.folderId = newFolderId;
  }
  
  public int getPortalTabNumber()
  {
    return portalTabNumber;
  }
  
  public void setPortalTabNumber( int portalTabNumber )
  {
    this.portalTabNumber = portalTabNumber;
  }
  
  public boolean isAsk()
  {
    return ask;
  }
  
  public void setAsk( boolean ask )
  {
    this.ask = ask;
  }

  public String getFolderIds()
  {
    return folderIds;
  }
  
  public void setFolderIds( String folderIds )
  {
    this.folderIds = folderIds;
  }
  
  public String getCommand()
  {
    return command;
  }

  public void setCommand( String command )
  {
    this.command = command;
  }

  public String getErrorKey()
  {
    return errorKey;
  }

  public void setErrorKey( String errorKey )
  {
    this.errorKey = errorKey;
  }
}
