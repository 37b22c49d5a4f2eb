/*
 * Carries a total objects count and writes it onto a TrashCanListActionForm when it is non-null,
 * before the base holder copies the shared list fields.
 */
package valdator.roiwebui.list.actionforms;

public class TrashCanListHolderActionForm extends BaseListHolderActionForm
{
	private String totalObjectsCount = null;

	
	public void copyValues(BaseListActionForm actionForm)
	{
		// Any other kind of BaseListActionForm makes this cast throw ClassCastException.
		TrashCanListActionForm trashCanListActionForm = (TrashCanListActionForm)actionForm;
		if( null != getTotalObjectsCount() )
		{
			trashCanListActionForm.setTotalObjectsCount(getTotalObjectsCount());
		}
		super.copyValues(trashCanListActionForm);
	}

	public String getTotalObjectsCount() {
		return totalObjectsCount;
	}

	public void setTotalObjectsCount(String totalObjectsCount) {
		this.totalObjectsCount = totalObjectsCount;
	}
}
