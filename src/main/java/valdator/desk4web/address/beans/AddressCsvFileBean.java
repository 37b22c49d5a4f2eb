package valdator.desk4web.address.beans;

public class AddressCsvFileBean {
}
