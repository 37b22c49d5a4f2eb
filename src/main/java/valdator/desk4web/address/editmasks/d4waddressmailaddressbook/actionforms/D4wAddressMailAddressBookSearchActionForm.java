package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actionforms;

import org.apache.struts.action.ActionForm;

public class D4wAddressMailAddressBookSearchActionForm extends ActionForm {
}
