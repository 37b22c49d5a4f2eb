package valdator.roiwebui.helpsystem.actionforms;

import valdator.roiwebui.helpsystem.beans.HelpSystemItemBean;
import valdator.roiwebui.helpsystem.beans.HelpSystemNavigationBean;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

public class HelpSystemActionForm extends ActionForm {

	private String helpSystemPath = null;

	private HelpSystemItemBean itemToDisplay = null;

	private ArrayList items = null;

	private HelpSystemNavigationBean navigationBean = null;

	public String getHelpSystemPath() {
		return helpSystemPath;
	}

	public void setHelpSystemPath(String helpSystemPath) {
		this.helpSystemPath = helpSystemPath;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList list) {
		items = list;
	}

	public HelpSystemNavigationBean getNavigationBean() {
		return navigationBean;
	}

	public void setNavigationBean(HelpSystemNavigationBean bean) {
		navigationBean = bean;
	}

	public HelpSystemItemBean getItemToDisplay() {
		int actualPos = getNavigationBean().getStartPosition();
		return (HelpSystemItemBean) getItems().get(actualPos);
	}
}
