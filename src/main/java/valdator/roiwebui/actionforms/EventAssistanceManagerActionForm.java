/*
 * Struts form bean holding two alert flags that both start false and change only through their
 * setters.
 */
package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * EventAssistanceManagerActionForm
 * 
 */
public class EventAssistanceManagerActionForm extends ActionForm {

	private boolean shouldAlert = false;
	/**
	 * Kept apart from shouldAlert; the code does not tie the two, so sound may be true while
	 * shouldAlert is false.
	 */
	private boolean shouldAlertWithSound = false;

	/**
	 * @return should alert?
	 */
	public boolean isShouldAlert() {
		return shouldAlert;
	}

	/**
	 * @param shouldAlert 
	 */
	public void setShouldAlert(boolean shouldAlert) {
		this.shouldAlert = shouldAlert;
	}

	/**
	 * @return should alert with sound?
	 */
	public boolean getShouldAlertWithSound() {
		return shouldAlertWithSound;
	}

	/**
	 * @param shouldAlertWithSound
	 */
	public void setShouldAlertWithSound(boolean shouldAlertWithSound) {
		this.shouldAlertWithSound = shouldAlertWithSound;
	}

}
