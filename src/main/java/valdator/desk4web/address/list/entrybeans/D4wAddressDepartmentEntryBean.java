package valdator.desk4web.address.list.entrybeans;

/**
 * Row of a department in a list, with its main address, phone, mail and web address: an
 * organisation's row and the job title.
 */
public class D4wAddressDepartmentEntryBean extends D4wAddressOrganisationEntryBean {

  private String jobtitle = null;

  public D4wAddressDepartmentEntryBean(Object object) {
    super(object);
  }

  public String getJobtitle() {
    return jobtitle;
  }

  public void setJobtitle(String jobtitle) {
    this.jobtitle = jobtitle;
  }
}
