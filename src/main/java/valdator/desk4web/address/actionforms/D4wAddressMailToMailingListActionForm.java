package valdator.desk4web.address.actionforms;

import org.apache.struts.action.ActionForm;

public class D4wAddressMailToMailingListActionForm extends ActionForm {
}
