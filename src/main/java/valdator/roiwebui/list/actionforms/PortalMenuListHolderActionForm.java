/*
 * Declares the same four fields as MailFilterListHolderActionForm: itemIndex, moveDirection,
 * reloadTree and hasBeenReloaded, which start at 0, null, false and false. copyValues is inherited
 * unchanged and does not pass these on.
 */
package valdator.roiwebui.list.actionforms;

public class PortalMenuListHolderActionForm extends DefaultFileListHolderActionForm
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
