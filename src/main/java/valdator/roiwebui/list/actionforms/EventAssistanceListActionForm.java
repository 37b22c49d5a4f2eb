/*
 * Extends the base list form with a wsSessionId, a filter text key and an
 * EventAssistanceFilterBean. None of the three is among the fields
 * BaseListHolderActionForm.copyValues writes, and EventAssistanceListHolderActionForm adds no
 * fields, so the holder's copy leaves them as they are.
 */
package valdator.roiwebui.list.actionforms;

import valdator.roiwebui.minieditmasks.eventassistancefilter.beans.EventAssistanceFilterBean;

public class EventAssistanceListActionForm extends BaseListActionForm
{
	private String wsSessionId = null;
    private String filterTextkey = null;
    private EventAssistanceFilterBean filterBean = null;

	public String getWsSessionId()
	{
		return wsSessionId;
	}

	public void setWsSessionId(String wsSessionId)
	{
		this.wsSessionId = wsSessionId;
	}

    public String getFilterTextkey() {
        return filterTextkey;
    }

    public void setFilterTextkey(String filterTextkey) {
        this.filterTextkey = filterTextkey;
    }

    public EventAssistanceFilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(EventAssistanceFilterBean filterBean) {
        this.filterBean = filterBean;
    }

}
