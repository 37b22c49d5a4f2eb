/*
 * Extends the base list form with a path navigation list and a parent folder id; neither is among
 * the fields BaseListHolderActionForm.copyValues writes.
 */
package valdator.roiwebui.list.actionforms;

import java.util.ArrayList;

public class DefaultRoleListActionForm extends BaseListActionForm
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
