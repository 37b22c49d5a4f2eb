package valdator.desk4web.address.editmasks.d4waddresslink.beans;

public class AddressLinkBean {
}
