/*
 * Extends OpenListInfoBean with a SessionController and a ListControllerHelper, both null until
 * set. BaseOpenListArrayList reads the helper to pick its entry and display controllers, and
 * EventAssistanceListArrayList uses the session controller to load objects. Both therefore need to
 * be set before entries are built.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.common.SessionController;
import valdator.webcomponents.filelist.common.ListControllerHelper;
import valdator.webcomponents.filelist.common.OpenListInfoBean;

public class BaseOpenListInfoBean extends OpenListInfoBean
{
    private SessionController sessionController = null;
    private ListControllerHelper controllerHelper = null;

    public BaseOpenListInfoBean(String displayIdentifier)
    {
		super(displayIdentifier);
    }

	public SessionController getSessionController()
	{
		return sessionController;
	}

	public void setSessionController(SessionController sessionController)
	{
		this.sessionController = sessionController;
	}

	public ListControllerHelper getControllerHelper()
	{
		return controllerHelper;
	}

	public void setControllerHelper(ListControllerHelper controllerHelper)
	{
		this.controllerHelper = controllerHelper;
	}
}
