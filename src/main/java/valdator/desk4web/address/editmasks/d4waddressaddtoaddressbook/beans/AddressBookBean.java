package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.beans;

/**
 * An address book offered in the "add to address book" mask.
 */
public class AddressBookBean {

  private Long id = null;
  private String name = null;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
