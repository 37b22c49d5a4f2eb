/*
 * Works out which folder the file list shows and turns its contents into list items.
 * getFolderObject picks the folder from the form and falls back to the start folder.
 * handleParentFolder sets the form's parent-folder id, which is used for moving up a level.
 * getItemContainerFromFolder wraps each folder item. getFolderObject may rewrite the shared form,
 * so it should run before handleParentFolder.
 */
package valdator.desk4web.exeman.list.loadhelper;

import valdator.desk4web.exeman.list.actionforms.D4wExeManListActionForm;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.common.DefaultFileListItemContainer;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.webcomponents.common.WebContext;

import javax.servlet.http.HttpServletRequest;

/**
 * Lädt alle notwendigen Objekte für die FileList.
 */
public class D4wExeManListLoadHelper extends BaseListLoadHelper
{
	private int menuId = 1;

	public D4wExeManListLoadHelper(WebContext webContext, HttpServletRequest request)
	{
		super(webContext, request);
	}

	public FolderObjectClientBean getFolderObject(SessionController sessionController, D4wExeManListActionForm fileListForm) throws Exception
	{
		String folderId = fileListForm.getFolderId();

		// Haben Zuweisung geklappt?
		FolderObjectClientBean folder = null;
		try
		{
			// A missing, non-numeric or non-folder id throws here and the exception is dropped,
			// leaving folder null so the start folder is used instead.
			folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(folderId));
		}
		catch (Exception e)
		{
		}

		if (folder == null)
		{
			// NewId auf StartId setzen
			folderId = fileListForm.getStartFolderId();
			// Writes the start id back into the form so later steps use the folder actually shown;
			// the lookup below is not guarded, so its errors reach the caller.
			fileListForm.setFolderId(folderId);
			folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(folderId));
		}

		return folder;
	}

	public void handleParentFolder(SessionController sessionController, D4wExeManListActionForm fileListForm, FolderObjectClientBean folder) throws Exception
	{
		FolderObjectClientBean[] parentFolder = folder.getParents();
		// Cleared first so a value from an earlier request does not survive when no parent
		// applies.
		fileListForm.setParentFolderId(null);
		if (parentFolder != null)
		{
			// The start folder gets no parent id, which keeps navigation from going above it; any
			// other folder takes its first parent, so folder 12 under folder 5 gives parent id
			// "5".
			if (folder.getId().longValue() != new Long(fileListForm.getStartFolderId()).longValue())
			{
				fileListForm.setParentFolderId(parentFolder[0].getId().toString());
			}
		}
	}

	/**
	 * @see valdator.roiwebui.list.loadhelper.BaseListLoadHelper#getItemContainerFromFolder(valdator.roi.ejb.common.SessionController,
	 *      valdator.roi.ejb.client.beans.FolderObjectClientBean, java.lang.String)
	 */
	public DefaultFileListItemContainer[] getItemContainerFromFolder(SessionController sessionController, FolderObjectClientBean folder, String displayIdentifier)
			throws Exception
	{
		// Unterobjekt holen
		GlobalObjectClientBean[] subItems = folder.getItems();

		DefaultFileListItemContainer[] itemContainer = null;
		// A null item array gives a null result rather than an empty one; otherwise there is one
		// container per item, in the same order, each also holding the folder and the display
		// identifier.
		if (subItems != null)
		{
			int len = subItems.length;
			itemContainer = new DefaultFileListItemContainer[len];
			for (int i = 0; i < len; i++)
			{
				itemContainer[i] = new DefaultFileListItemContainer(subItems[i], folder, displayIdentifier);
			}
		}

		return itemContainer;
	}
}
