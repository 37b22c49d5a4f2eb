package valdator.desk4web.address.beans;

/**
 * A CSV file made by an address export, with the URL it is fetched from.
 */
public class AddressCsvFileBean {

  private String name = null;
  private String url = null;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
