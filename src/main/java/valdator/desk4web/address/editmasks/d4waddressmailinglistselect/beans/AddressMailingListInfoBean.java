package valdator.desk4web.address.editmasks.d4waddressmailinglistselect.beans;

/**
 * A mailing list an address can be put on; useChilds tells that the addresses below it are put
 * on too.
 */
public class AddressMailingListInfoBean {

  private Long id = null;
  private String name = null;
  private boolean useChilds = false;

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

  public boolean getUseChilds() {
    return useChilds;
  }

  public void setUseChilds(boolean useChilds) {
    this.useChilds = useChilds;
  }
}
