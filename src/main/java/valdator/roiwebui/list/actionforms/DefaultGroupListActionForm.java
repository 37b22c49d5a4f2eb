/*
 * Adds a path navigation list and a parent folder id to the base list form, the same two fields
 * the file list form has but without its wsSessionId.
 */
package valdator.roiwebui.list.actionforms;

import java.util.ArrayList;

public class DefaultGroupListActionForm extends BaseListActionForm
{
    private ArrayList pathNavigation = null;
    private String parentFolderId = null;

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

    public void setPathNavigation(ArrayList pathNavigation)
    {
        this.pathNavigation = pathNavigation;
    }
}
