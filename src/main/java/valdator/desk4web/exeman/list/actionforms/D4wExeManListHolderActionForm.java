/*
 * Request form for the ExeMan list actions; besides the base holder fields it carries
 * standardItemId, the entry the set-standard action stores as the user's default profile.
 */
package valdator.desk4web.exeman.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;

public class D4wExeManListHolderActionForm extends BaseListHolderActionForm{

	private String standardItemId = null;
	
	public D4wExeManListHolderActionForm() {
	}

	public String getStandardItemId ()
	{
		return standardItemId;
	}


	public void setStandardItemId (String standardItemId)
	{
		this.standardItemId = standardItemId;
	}

}
