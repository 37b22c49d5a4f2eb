/*
 * Extends the base list form with a path navigation list, a parent folder id and a wsSessionId
 * string.
 */
package valdator.roiwebui.list.actionforms;

import java.util.ArrayList;

public class DefaultFileListActionForm extends BaseListActionForm
{
	private ArrayList pathNavigation = null;
	private String parentFolderId = null;
	private String wsSessionId = null;

	public String getParentFolderId()
	{
		return parentFolderId;
	}

	public void setParentFolderId(String parentFolderId)
	{
		this.parentFolderId = parentFolderId;
	}

	public ArrayList getPathNavigation()
	{
		return pathNavigation;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through the
	 * getter.
	 */
	public void setPathNavigation(ArrayList pathNavigation)
	{
		this.pathNavigation = pathNavigation;
	}

	public String getWsSessionId()
	{
		return wsSessionId;
	}

	public void setWsSessionId(String wsSessionId) {
		this.wsSessionId = wsSessionId;
	}

}
