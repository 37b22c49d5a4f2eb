/*
 * Form bean for a portal window request, holding the page to show, the tab number and the window
 * description.
 */
package valdator.roiwebui.portal.actionforms;

import valdator.roiwebui.actionforms.ValdatorActionForm;

public class PortalWindowActionForm extends ValdatorActionForm {

	private String showPage = null;
	/**
	 * The tab number is kept as a string and starts at "0".
	 */
	private String tabNumber = "0";
	private String windowDescription = null;
	
	public String getShowPage() {
		return showPage;
	}
	public void setShowPage(String newShowPage) {
		this.showPage = newShowPage;
	}
	
	public String getTabNumber() {
		return tabNumber;
	}
	public void setTabNumber(String tabNumber) {
		this.tabNumber = tabNumber;
	}
	
	public String getWindowDescription() {
		return windowDescription;
	}
	public void setWindowDescription(String windowDescription) {
		this.windowDescription = windowDescription;
	}
	
}
