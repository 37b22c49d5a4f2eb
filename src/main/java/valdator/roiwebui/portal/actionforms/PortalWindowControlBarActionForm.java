/*
 * Form bean for a portal window control bar. The load action splits the incoming description into
 * the description itself and a hint text.
 */
package valdator.roiwebui.portal.actionforms;

import valdator.roiwebui.actionforms.ValdatorActionForm;

public class PortalWindowControlBarActionForm extends ValdatorActionForm {

	private String windowDescription = null;
	private String hintText = null;
	
	public String getWindowDescription() {
		return windowDescription;
	}
	public void setWindowDescription(String windowDescription) {
		this.windowDescription = windowDescription;
	}
	
	public String getHintText() {
		return hintText;
	}
	public void setHintText(String hintText) {
		this.hintText = hintText;
	}
}
