package valdator.desk4web.address.editmasks.d4waddressemail.beans;

public class AddressEmailBean {
}
