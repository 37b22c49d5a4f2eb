/*
 * Form bean that carries the list of iframe names the portal main page renders.
 */
package valdator.roiwebui.portal.actionforms;

import valdator.roiwebui.actionforms.ValdatorActionForm;

public class PortalMainActionForm extends ValdatorActionForm {

	private java.util.ArrayList iframes = null;

	public java.util.ArrayList getIframes() {
		return iframes;
	}
	public void setIframes(java.util.ArrayList newIFrames) {
		iframes = newIFrames;
	}
	
}
