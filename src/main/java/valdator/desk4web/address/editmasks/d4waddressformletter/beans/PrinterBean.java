package valdator.desk4web.address.editmasks.d4waddressformletter.beans;

/**
 * A printer the form letter can be printed on.
 */
public class PrinterBean {

  private String name = null;

  public PrinterBean(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
