/*
 * Struts form bean passed to the finishLocking page after a locking request. It carries a reload
 * flag (false by default) and a portal tab number.
 */
package valdator.roiwebui.locking.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * the FinishLockingActionForm is used to finish locking operations
 * 
 *
 */
public class FinishLockingActionForm extends ActionForm
{
	private boolean reloadTab = false;
	/**
	 * Stays -1 unless set; the locking actions copy the value from their LockingActionForm.
	 */
	private int portalTabNumber = -1;
	
	
	public boolean isReloadTab()
	{
		return reloadTab;
	}
	
	
	public void setReloadTab(boolean reloadTab)
	{
		this.reloadTab = reloadTab;
	}
	
	
	public int getPortalTabNumber()
	{
		return portalTabNumber;
	}
	
	
	public void setPortalTabNumber(int portalTabNumber)
	{
		this.portalTabNumber = portalTabNumber;
	}
	
}
