package valdator.desk4web.address.editmasks.d4waddressformletter.beans;

public class AddressTemplateBean {
}
