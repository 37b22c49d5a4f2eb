package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Form of the page that shows a client execute error; it carries no values.
 */
public class ClientExecuteErrorActionForm extends ActionForm {
}
