package valdator.roiwebui.helpsystem.actionforms;

import org.apache.struts.action.ActionForm;

public class HelpSystemInfoActionForm extends ActionForm {
}
