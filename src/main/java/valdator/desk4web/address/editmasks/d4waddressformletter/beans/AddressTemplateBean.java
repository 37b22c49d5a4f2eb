package valdator.desk4web.address.editmasks.d4waddressformletter.beans;

/**
 * A template a form letter can be made from.
 */
public class AddressTemplateBean {

  private String templateId = null;
  private String templateName = null;

  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }
}
