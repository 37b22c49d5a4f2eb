/*
 * Carries the configured settings of one area: a name and text key, start and current folder paths
 * and ids, a parameter access identifier, a low priority flag, a window width and height, and four
 * lists of clipboard names for copy, cut, paste and paste as link. Each field has a getter and a
 * setter that read or assign it directly, with no checks or conversion. As a result, the bean
 * holds exactly what its loader passed in. Every field except the flag starts as null, so readers
 * must allow for settings the configuration never supplied.
 */
package valdator.roiwebui.pagecontrol.beans;

import java.util.ArrayList;

/**
 * This is the config file realted bean for area names.
 * 
 *
 */
public class AreaNameControlBean
{

  private String name = null;
  private String startFolderPath = null;
  private String folderPath = null;
  private String textKey = null;
  private String startFolderId = null;
  private String folderId = null;
  private String parameterAccessIdentifier = null;
  /**
   * Defaults to false when the configuration does not set it, unlike the object fields, which
   * default to null.
   */
  private boolean lowPriority = false;
  /**
   * The setters store the given list object itself, so later changes the caller makes to it are
   * seen through the getter. The lists are raw ArrayLists, so their element type is not checked
   * here.
   */
  private ArrayList copyClipBoardNames = null;
  private ArrayList cutClipBoardNames = null;
  private ArrayList pasteClipBoardNames = null;
  private ArrayList pasteAsLinkClipBoardNames = null;
  /**
   * Width and height are kept as text. Nothing here checks that they are numeric, so a reader that
   * parses them must handle bad or null values.
   */
  private String windowWidth = null;
  private String windowHeight = null;

  public String getName ()
  {
    return name;
  }

  public void setName (String name)
  {
    this.name = name;
  }

  public String getStartFolderPath ()
  {
    return startFolderPath;
  }

  public void setStartFolderPath (String startFolderPath)
  {
    this.startFolderPath = startFolderPath;
  }

  public String getFolderPath ()
  {
    return folderPath;
  }

  public void setFolderPath (String folderPath)
  {
    this.folderPath = folderPath;
  }

  public String getTextKey ()
  {
    return textKey;
  }

  public void setTextKey (String textKey)
  {
    this.textKey = textKey;
  }

  public String getStartFolderId ()
  {
    return startFolderId;
  }

  public void setStartFolderId (String startFolderId)
  {
    this.startFolderId = startFolderId;
  }

  public String getFolderId ()
  {
    return folderId;
  }

  public void setFolderId (String folderId)
  {
    this.folderId = folderId;
  }

  public String getParameterAccessIdentifier ()
  {
    return parameterAccessIdentifier;
  }

  public void setParameterAccessIdentifier (String parameterAccessIdentifier)
  {
    this.parameterAccessIdentifier = parameterAccessIdentifier;
  }

  public boolean isLowPriority ()
  {
    return lowPriority;
  }

  public void setLowPriority (boolean lowPriority)
  {
    this.lowPriority = lowPriority;
  }

  public ArrayList getCopyClipBoardNames ()
  {
    return copyClipBoardNames;
  }

  public void setCopyClipBoardNames (ArrayList copyClipBoardNames)
  {
    this.copyClipBoardNames = copyClipBoardNames;
  }

  public ArrayList getCutClipBoardNames ()
  {
    return cutClipBoardNames;
  }

  public void setCutClipBoardNames (ArrayList cutClipBoardNames)
  {
    this.cutClipBoardNames = cutClipBoardNames;
  }

  public ArrayList getPasteClipBoardNames ()
  {
    return pasteClipBoardNames;
  }

  public void setPasteClipBoardNames (ArrayList pasteClipBoardNames)
  {
    this.pasteClipBoardNames = pasteClipBoardNames;
  }

  public ArrayList getPasteAsLinkClipBoardNames ()
  {
    return pasteAsLinkClipBoardNames;
  }

  public void setPasteAsLinkClipBoardNames (ArrayList pasteAsLinkClipBoardNames)
  {
    this.pasteAsLinkClipBoardNames = pasteAsLinkClipBoardNames;
  }

  public String getWindowWidth ()
  {
    return windowWidth;
  }

  public void setWindowWidth (String windowWidth)
  {
    this.windowWidth = windowWidth;
  }

  public String getWindowHeight ()
  {
    return windowHeight;
  }

  public void setWindowHeight (String windowHeight)
  {
    this.windowHeight = windowHeight;
  }
}
