/*
 * Overrides copyValues only to delegate to BaseListHolderActionForm, so its behaviour is
 * unchanged.
 */
package valdator.roiwebui.list.actionforms;

public class DefaultUserListHolderActionForm extends BaseListHolderActionForm
{
	public void copyValues(BaseListActionForm actionForm)
	{
		super.copyValues(actionForm);
	}
}
