/*
 * Struts form bean holding a portal tab number, -1 until a setter runs, and an ask flag that
 * defaults to true.
 */
package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * EventAssistanceReadAllActionForm
 */

public class EventAssistanceReadAllActionForm extends ActionForm {

	private int portalTabNumber = -1;
	private boolean ask = true;

	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}

	public boolean getAsk() {
		return ask;
	}

	public void setAsk(boolean ask) {
		this.ask = ask;
	}

}
