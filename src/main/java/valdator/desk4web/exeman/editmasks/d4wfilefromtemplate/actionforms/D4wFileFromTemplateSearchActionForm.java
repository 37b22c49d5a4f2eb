package valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.actionforms;

import org.apache.struts.action.ActionForm;

public class D4wFileFromTemplateSearchActionForm extends ActionForm {
}
