package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.beans;

/**
 * A folder of an address book offered in the "add to address book" mask.
 */
public class AddressBookFolderBean {

  private String displayName = null;
  private Long id = null;

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }
}
