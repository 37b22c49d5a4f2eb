package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

/**
 * The person of a container: a file object named D4WADDRESSPERSON_<id>.
 */
public class D4wAddressPersonClientBean extends FileObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSPERSON";

  public static final String DATEOFBIRTH_ATTRIBUTE = "DATEOFBIRTH";
  public static final String FAMILYNAME_ATTRIBUTE = "FAMILYNAME";
  public static final String FAMILYSTATUS_ATTRIBUTE = "FAMILYSTATUS";
  public static final String GIVENNAME_ATTRIBUTE = "GIVENNAME";
  public static final String MAIDENNAME_ATTRIBUTE = "MAIDENNAME";
  public static final String PLACEOFBIRTH_ATTRIBUTE = "PLACEOFBIRTH";
  public static final String SALUTATION_ATTRIBUTE = "SALUTATION";
  public static final String SEX_ATTRIBUTE = "SEX";
  public static final String TITLE_ATTRIBUTE = "TITLE";
  public static final String WELCOMEMESSAGE_ATTRIBUTE = "WELCOMEMESSAGE";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressPersonClientBeanDefinition(sessionController);
  }

  public String getGivenName() throws Exception {
    return getAttribute(GIVENNAME_ATTRIBUTE).getString();
  }

  public void setGivenName(String value) throws Exception {
    setAttribute(GIVENNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public String getFamilyName() throws Exception {
    return getAttribute(FAMILYNAME_ATTRIBUTE).getString();
  }

  public void setFamilyName(String value) throws Exception {
    setAttribute(FAMILYNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public String getMaidenName() throws Exception {
    return getAttribute(MAIDENNAME_ATTRIBUTE).getString();
  }

  public String getTitle() throws Exception {
    return getAttribute(TITLE_ATTRIBUTE).getString();
  }

  public String getSalutation() throws Exception {
    return getAttribute(SALUTATION_ATTRIBUTE).getString();
  }

  public String getWelcomeMessage() throws Exception {
    return getAttribute(WELCOMEMESSAGE_ATTRIBUTE).getString();
  }

  public String getSex() throws Exception {
    return getAttribute(SEX_ATTRIBUTE).getString();
  }

  public String getFamilyStatus() throws Exception {
    return getAttribute(FAMILYSTATUS_ATTRIBUTE).getString();
  }

  public Date getDateOfBirth() throws Exception {
    return getAttribute(DATEOFBIRTH_ATTRIBUTE).getDate();
  }

  public String getPlaceOfBirth() throws Exception {
    return getAttribute(PLACEOFBIRTH_ATTRIBUTE).getString();
  }

  public String getFullName() throws Exception {
    String givenName = getGivenName();
    String familyName = getFamilyName();
    return (givenName == null ? "" : givenName) + " " + (familyName == null ? "" : familyName);
  }

  /**
   * The containers that hold this person (a person can belong to several addresses), or null.
   */
  public D4wAddressContainerClientBean[] getMyContainers() throws Exception {
    GlobalObjectClientBean[] objects = getLeftwardRelationObjects(D4wAddressPersonRelationClientBean.CLASS_NAME);
    if (objects == null) {
      return null;
    }
    D4wAddressContainerClientBean[] containers = new D4wAddressContainerClientBean[objects.length];
    System.arraycopy(objects, 0, containers, 0, objects.length);
    return containers;
  }

  /**
   * Links the person to the system user it was made from, replacing an earlier link.
   */
  public void setDirectoryUser(DirectoryUserObjectClientBean user) throws Exception {
    RelationObjectClientBean[] relations = getRightwardRelations(D4wAddressUserRelationClientBean.CLASS_NAME);
    if (relations != null && relations.length > 0) {
      removeRelationship(relations);
    }
    if (user != null) {
      addRelationship(user, new D4wAddressUserRelationClientBeanDefinition(sessionController));
    }
  }
}
