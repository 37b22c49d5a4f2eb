package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * IsConnectedActionForm
 */

public class IsConnectedActionForm extends ActionForm {
}
