/*
 * Holds a tab number, which starts as the string "0", and a urlPart string. It extends
 * ListActionForm directly, outside the BaseListActionForm hierarchy.
 */
package valdator.roiwebui.list.actionforms;

import valdator.webcomponents.filelist.actionforms.ListActionForm;

public class ListWithViewerActionForm extends ListActionForm
{
	private String tabNumber = "0";
    private String urlPart = null;


	public String getTabNumber()
	{
		return tabNumber;
	}

	public void setTabNumber(String tabNumber)
	{
		this.tabNumber = tabNumber;
	}

    public String getUrlPart() {
        return urlPart;
    }

    public void setUrlPart(String urlPart) {
        this.urlPart = urlPart;
    }
}
