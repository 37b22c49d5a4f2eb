package valdator.roiwebui.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

public class TestActionForm extends ActionForm {

	/**
	 * The field is public, so it can also be changed without going through the setter.
	 */
	public ArrayList testList = null;

	/**
	 * @return Returns the testList.
	 */
	public ArrayList getTestList() {
		return testList;
	}
	/**
	 * @param testList The testList to set.
	 */
	public void setTestList(ArrayList testList) {
		this.testList = testList;
	}
}
