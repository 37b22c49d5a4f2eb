package valdator.desk4web.address.list.beans;

public class AddressPhoneBean {
}
