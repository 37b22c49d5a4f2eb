/*
 * Extends the file list holder with an item index, a move direction and two flags, reloadTree and
 * hasBeenReloaded, which start at 0, null, false and false. The inherited copyValues copies none
 * of them, and PortalMenuListHolderActionForm declares the same four fields.
 */
package valdator.roiwebui.list.actionforms;

public class MailFilterListHolderActionForm extends DefaultFileListHolderActionForm
{
	private int itemIndex = 0;
	private String moveDirection = null;
	private boolean reloadTree = false;
    private boolean hasBeenReloaded = false;
	
	public int getItemIndex()
	{
		return itemIndex;
	}
	public void setItemIndex( int newItemIndex )
	{
		itemIndex = newItemIndex;
	}
	
	public String getMoveDirection()
	{
		return moveDirection;
	}
	public void setMoveDirection( String newMoveDirection)
	{
		moveDirection = newMoveDirection;
	}
	
	/**
	 * The boolean getters use the get prefix rather than is, and JavaBeans introspection accepts
	 * either for a boolean property.
	 */
	public boolean getReloadTree()
	{
		return reloadTree;
	}
	public void setReloadTree( boolean newReloadTree)
	{
		reloadTree = newReloadTree;
	}

    public boolean getHasBeenReloaded()
    {
        return hasBeenReloaded;
    }
    
    public void setHasBeenReloaded( boolean newHasBeenReloaded)
    {
        hasBeenReloaded = newHasBeenReloaded;
    }
    
}
