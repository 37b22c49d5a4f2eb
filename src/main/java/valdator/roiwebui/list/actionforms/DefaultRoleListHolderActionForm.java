/*
 * Adds three things to the list holder: a move request made of an item id and a direction, five
 * int arrays named revoked, pbRead, pbWrite, pbProtected and pbAll, and a modified flag. It does
 * not override copyValues, and BaseListHolderActionForm.copyValues writes none of these onto the
 * list form.
 */
package valdator.roiwebui.list.actionforms;

public class DefaultRoleListHolderActionForm extends BaseListHolderActionForm
{
    private String moveItemId = null;
    private String moveDirection = null;
    /**
     * The arrays are stored and returned by reference, so editing a returned array changes this
     * form's state.
     */
    private int[] revoked = null;
    private int[] pbRead = null;
    private int[] pbWrite = null;
    private int[] pbProtected = null;
    private int[] pbAll = null;
    /**
     * Starts false and changes only through setModified.
     */
    private boolean modified = false;


	public void setMoveItemId(String newMoveItemId)
	{
		moveItemId = newMoveItemId;
	}

	public String getMoveItemId()
	{
		return moveItemId;
	}

	public void setMoveDirection(String newMoveDirection)
	{
		moveDirection = newMoveDirection;
	}

	public String getMoveDirection()
	{
		return moveDirection;
	}

	public void setRevoked(int[] revoked) {
		this.revoked = revoked;
	}

	public int[] getRevoked() {
		return revoked;
	}

	public void setPbRead(int[] pbRead) {
		this.pbRead = pbRead;
	}

	public int[] getPbRead() {
		return pbRead;
	}

	public void setPbWrite(int[] pbWrite) {
		this.pbWrite = pbWrite;
	}

	public int[] getPbWrite() {
		return pbWrite;
	}

	public void setPbProtected(int[] pbProtected) {
		this.pbProtected = pbProtected;
	}

	public int[] getPbProtected() {
		return pbProtected;
	}

	public void setPbAll(int[] pbAll) {
		this.pbAll = pbAll;
	}

	public int[] getPbAll() {
		return pbAll;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
    
    
}
