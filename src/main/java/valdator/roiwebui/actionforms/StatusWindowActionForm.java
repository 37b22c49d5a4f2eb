package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Form of the status window; it carries no values.
 */
public class StatusWindowActionForm extends ActionForm {
}
