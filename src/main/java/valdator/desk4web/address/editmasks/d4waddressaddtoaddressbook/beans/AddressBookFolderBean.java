package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.beans;

public class AddressBookFolderBean {
}
