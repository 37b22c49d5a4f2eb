package valdator.roiwebui.locking.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * the LockingActionForm is used to lock objects
 * 
 *
 */
public class LockingActionForm extends ActionForm
{
	/** IDs of objects which should be locked */
	private String objectIds = null;
	
	/** a single folder ID */
	private String folderId = null;
	
	/** folder IDs */
	private String folderIds = null;
	
	/** tabindex at the portal frame */
	private int portalTabNumber = -1;
	
	
	/**
	 * @return Returns the objectIds.
	 */
	public String getObjectIds()
	{
		return objectIds;
	}
	
	
	/**
	 * @param newObjectIds The object IDs to set.
	 */
	public void setObjectIds(String newObjectIds)
	{
		this.objectIds = newObjectIds;
	}
	
	
	/**
	 * @return Returns the folderId.
	 */
	public String getFolderId()
	{
		return folderId;
	}
	
	
	/**
	 * @param newFolderId The folderId to set.
	 */
	public void setFolderId(String newFolderId)
	{
		this.folderId = newFolderId;
	}


	public int getPortalTabNumber()
	{
		return portalTabNumber;
	}


	public void setPortalTabNumber(int portalTabNumber)
	{
		this.portalTabNumber = portalTabNumber;
	}


	/**
	 * @return Returns the folderIds.
	 */
	public String getFolderIds()
	{
		return folderIds;
	}


	/**
	 * @param folderIds The folderIds to set.
	 */
	public void setFolderIds(String folderIds)
	{
		this.folderIds = folderIds;
	}

}
