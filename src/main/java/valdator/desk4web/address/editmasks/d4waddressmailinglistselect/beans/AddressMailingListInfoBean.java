package valdator.desk4web.address.editmasks.d4waddressmailinglistselect.beans;

public class AddressMailingListInfoBean {
}
