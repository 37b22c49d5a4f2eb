/*
 * Its copyValues only delegates to the base holder and adds no fields of its own.
 */
package valdator.roiwebui.list.actionforms;

public class EventAssistanceListHolderActionForm extends BaseListHolderActionForm
{
	public void copyValues(BaseListActionForm actionForm)
	{
		super.copyValues(actionForm);
	}
}
