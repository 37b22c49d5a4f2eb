package valdator.desk4web.address.viewmasks.beans;

public class AddressLinkBean {
}
