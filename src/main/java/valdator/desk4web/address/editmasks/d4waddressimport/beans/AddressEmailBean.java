package valdator.desk4web.address.editmasks.d4waddressimport.beans;

public class AddressEmailBean {
}
