/*
 * Finds the folder that a default file list should show, sets its parent folder and parent chain
 * ids on the form, and wraps its children in item containers. The folder lookup falls back from
 * the given folder id to the first id of a chain, and then to the form's start folder.
 * getFolderObject gives a folder that the other two methods take.
 */
package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.actionforms.DefaultFileListActionForm;
import valdator.roiwebui.list.common.DefaultFileListItemContainer;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DefaultFileListLoadHelper extends BaseListLoadHelper
{
  private int                           menuId               = 1;

  /**
   * Konstruktor.
   *
   * @param webContext des Containers
   * @param request Servletrequest
   */
  public DefaultFileListLoadHelper( WebContext webContext, HttpServletRequest request )
  {
    super( webContext, request );
  }

  public FolderObjectClientBean getFolderObject( SessionController sessionController,
      DefaultFileListActionForm fileListForm ) throws Exception
  {
    String folderId = fileListForm.getFolderId();

    // Wenn geöffnet in Liste und gelöscht dann startordner nutzen
    FolderObjectClientBean folder = null;

    try
    {
      // The folder id may be a chain id rather than a plain number. A parse or lookup failure is
      // ignored here and the fallbacks below are tried instead.
      folder = ( FolderObjectClientBean ) sessionController.getGlobalObjectById( new Long( folderId ) );
    }
    catch ( Exception e )
    {
    }

    if ( folder == null )
    {
      PathHolder pathHolder = PathHolder.getInstance( request );
      // Uses the first id of the chain as the folder to try next.
      Vector chainIds = pathHolder.getChainIdsFromChainId( folderId );
      if ( chainIds != null && chainIds.size() > 0 )
      {
        folderId = ( String ) chainIds.get( 0 );
        try
        {
          folder = ( FolderObjectClientBean ) sessionController.getGlobalObjectById( new Long( folderId ) );
        }
        catch ( Exception e )
        {
        }
      }
    }
    if ( folder == null )
    {
      // Last fallback: the form is switched to its start folder. Errors at this stage are not
      // caught and reach the caller.
      folderId = fileListForm.getStartFolderId();
      fileListForm.setFolderId( folderId );
      folder = ( FolderObjectClientBean ) sessionController.getGlobalObjectById( new Long( folderId ) );
    }
    return folder;
  }

  /**
   * "parentFolderId" wird auf null gesetzt und nur gesetzt, wenn der Ordner nicht der Startordner ist
   */
  public void handleParentFolder( SessionController sessionController, DefaultFileListActionForm fileListForm,
      FolderObjectClientBean folder ) throws Exception
  {
    FolderObjectClientBean[] parentFolder = folder.getParents();

    // Cleared first, so the start folder, or a folder without parents, always ends up with no
    // parent id.
    fileListForm.setParentFolderId( null );

    if ( parentFolder != null
        && folder.getId().longValue() != new Long( fileListForm.getStartFolderId() ).longValue() )
    {
      // Takes the first parent and then derives the matching parent chain id from the form's chain
      // id.
      fileListForm.setParentFolderId( parentFolder[0].getId().toString() );
      handleParentChainId( fileListForm );
    }
  }

  public DefaultFileListItemContainer[] getItemContainerFromFolder( SessionController sessionController,
      FolderObjectClientBean folder, String displayIdentifier ) throws Exception
  {
    GlobalObjectClientBean[] subItems = folder.getItems();

    DefaultFileListItemContainer[] itemContainer = null;

    // Returns null, not an empty array, when the folder has no child array.
    if ( subItems != null )
    {
      int len = subItems.length;
      itemContainer = new DefaultFileListItemContainer[len];

      for ( int i = 0; i < len; i++ )
      {
        // Each container keeps its child, the parent folder and the display identifier, in the
        // same order as the folder's items.
        itemContainer[i] = new DefaultFileListItemContainer( subItems[i], folder, displayIdentifier );
      }
    }

    return itemContainer;
  }
}
