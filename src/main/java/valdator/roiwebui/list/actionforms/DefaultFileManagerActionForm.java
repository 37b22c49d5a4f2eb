/*
 * Holds the bean properties of a file manager view: folder and start folder ids, a list load
 * action, a tab number, an object id, a chain id and two display identifier strings. It extends
 * ListActionForm directly rather than BaseListActionForm, so the holder forms' copyValues cannot
 * take it as a target.
 */
package valdator.roiwebui.list.actionforms;

import valdator.webcomponents.filelist.actionforms.ListActionForm;

public class DefaultFileManagerActionForm extends ListActionForm
{
	private String folderId = null;
	/**
	 * Starts as the string "0" instead of null, unlike chainId on BaseListActionForm.
	 */
	private String chainId = "0";
	private String startFolderId = null;
	private String listLoadAction = null;
	/**
	 * Also a String that starts as "0", so a reader gets a value even if the setter was never
	 * called.
	 */
	private String tabNumber = "0";
	private String objectId = null;
	private String displayIdentifier = null;
	private String displayIdentifierString = null;

	public String getFolderId()
	{
		return folderId;
	}

	public void setFolderId(String folderId)
	{
		this.folderId = folderId;
	}

	public String getStartFolderId()
	{
		return startFolderId;
	}

	public void setStartFolderId(String startFolderId)
	{
		this.startFolderId = startFolderId;
	}

	public String getListLoadAction()
	{
		return listLoadAction;
	}

	public void setListLoadAction(String listLoadAction)
	{
		this.listLoadAction = listLoadAction;
	}

	public String getTabNumber()
	{
		return tabNumber;
	}

	public void setTabNumber(String tabNumber)
	{
		this.tabNumber = tabNumber;
	}

	public String getObjectId()
	{
		return objectId;
	}

	public void setObjectId(String objectId)
	{
		this.objectId = objectId;
	}

	public String getDisplayIdentifier()
	{
		return displayIdentifier;
	}

	public void setDisplayIdentifier(String displayIdentifier)
	{
		this.displayIdentifier = displayIdentifier;
	}

	public String getDisplayIdentifierString()
	{
		return displayIdentifierString;
	}

	public void setDisplayIdentifierString(String displayIdentifierString)
	{
		this.displayIdentifierString = displayIdentifierString;
	}

	public String getChainId()
	{
		return chainId;
	}

	public void setChainId(String chainId)
	{
		this.chainId = chainId;
	}
}
