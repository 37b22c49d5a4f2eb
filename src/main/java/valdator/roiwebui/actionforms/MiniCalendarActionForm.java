package valdator.roiwebui.actionforms;

import java.util.ArrayList;
import org.apache.struts.action.ActionForm;

/**
 * Localized month and weekday names of the mini calendar.
 */
public class MiniCalendarActionForm extends ActionForm {

	private ArrayList monthTextList = null;
	private ArrayList weekTextList = null;

	/**
	 * @return Returns the monthTextList.
	 */
	public ArrayList getMonthTextList() {
		return monthTextList;
	}

	/**
	 * @param monthTextList The monthTextList to set.
	 */
	public void setMonthTextList(ArrayList monthTextList) {
		this.monthTextList = monthTextList;
	}

	/**
	 * @return Returns the weekTextList.
	 */
	public ArrayList getWeekTextList() {
		return weekTextList;
	}

	/**
	 * @param weekTextList The weekTextList to set.
	 */
	public void setWeekTextList(ArrayList weekTextList) {
		this.weekTextList = weekTextList;
	}
}
