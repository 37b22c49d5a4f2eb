package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actionforms;

import valdator.roiwebui.editmasks.mailaddressbook.actionforms.MailAddressBookSearchActionForm;

/**
 * Form of the mail address book search that takes in the address books: the query in, the found
 * addresses out, as in the search of the system users.
 */
public class D4wAddressMailAddressBookSearchActionForm extends MailAddressBookSearchActionForm {
}
