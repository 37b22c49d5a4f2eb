package valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.beans;

/**
 * A template found by the "file from template" search.
 */
public class D4wFileFromTemplateSearchItem {

  private String id = null;
  private String name = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
