package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the sub objects of an address: data, person, emails, phones and links through relations
 * (the container on the left), the info object through the D4WADDRESSINFO attribute and notes
 * through note relations. The address it belongs to is kept in the D4WADDRESS attribute.
 * <br>
 * getMy... return the entries of this container only; getAll... add, for each type the container
 * has no entry of, those of the organisation or department it belongs to (and so on upwards),
 * marked read only; links are taken from there only when the container has none.
 */
public class D4wAddressContainerClientBean extends GlobalObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSCONTAINER";

  public static final String D4WADDRESS_ATTRIBUTE = "D4WADDRESS";
  public static final String D4WADDRESSINFO_ATTRIBUTE = "D4WADDRESSINFO";

  /**
   * Relation from the container to its notes.
   */
  public static final String NOTERELATION_CLASS_NAME = "D4WADDRESSNOTERELATION";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressContainerClientBeanDefinition(sessionController);
  }

  public D4wAddressClientBean getD4wAddress() throws Exception {
    return (D4wAddressClientBean) getAttribute(D4WADDRESS_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
  }

  public void setD4wAddress(D4wAddressClientBean value) throws Exception {
    setAttribute(D4WADDRESS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public D4wAddressInfoClientBean getD4wAddressInfo() throws Exception {
    return (D4wAddressInfoClientBean) getAttribute(D4WADDRESSINFO_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
  }

  public D4wAddressPersonClientBean getD4wAddressPerson() throws Exception {
    return (D4wAddressPersonClientBean) getFirst(getRightwardRelationObjects(D4wAddressPersonRelationClientBean.CLASS_NAME));
  }

  public D4wAddressDataClientBean getMyD4wAddressData() throws Exception {
    return (D4wAddressDataClientBean) getFirst(getRightwardRelationObjects(D4wAddressDataRelationClientBean.CLASS_NAME));
  }

  /**
   * The own address data or, when there is none, the data of the organisation or department the
   * container belongs to (read only). null when neither has data.
   */
  public D4wAddressDataClientBean getD4wAddressData() throws Exception {
    D4wAddressDataClientBean data = getMyD4wAddressData();
    if (data == null) {
      D4wAddressClientBean parent = getParentAddress();
      if (parent != null) {
        data = parent.getD4wAddressData();
        if (data != null) {
          data.setReadOnly(true);
        }
      }
    }
    return data;
  }

  /**
   * Emails of this container; type null means every type, defaultOnly keeps only the default
   * addresses. null when there are none (as for the phones and links).
   */
  public D4wAddressEmailClientBean[] getMyD4wAddressEmail(String type, boolean defaultOnly) throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(D4wAddressEmailRelationClientBean.CLASS_NAME);
    Vector v = new Vector();
    if (objects != null) {
      for (int i = 0; i < objects.length; i++) {
        D4wAddressEmailClientBean email = (D4wAddressEmailClientBean) objects[i];
        if ((type == null || type.equals(email.getType())) && (!defaultOnly || email.getDefaultMailAddress())) {
          v.addElement(email);
        }
      }
    }
    if (v.isEmpty()) {
      return null;
    }
    D4wAddressEmailClientBean[] ret = new D4wAddressEmailClientBean[v.size()];
    v.copyInto(ret);
    return ret;
  }

  public D4wAddressEmailClientBean[] getAllD4wAddressEmail(String type, boolean defaultOnly) throws Exception {
    Vector v = toVector(getMyD4wAddressEmail(type, defaultOnly));
    D4wAddressClientBean parent = getParentAddress();
    if (parent != null) {
      D4wAddressEmailClientBean[] inherited = parent.getAllD4wAddressEmail(type, defaultOnly);
      Vector ownTypes = new Vector();
      for (int i = 0; i < v.size(); i++) {
        ownTypes.addElement(((D4wAddressEmailClientBean) v.elementAt(i)).getType());
      }
      for (int i = 0; inherited != null && i < inherited.length; i++) {
        if (!ownTypes.contains(inherited[i].getType())) {
          inherited[i].setReadOnly(true);
          v.addElement(inherited[i]);
        }
      }
    }
    if (v.isEmpty()) {
      return null;
    }
    D4wAddressEmailClientBean[] ret = new D4wAddressEmailClientBean[v.size()];
    v.copyInto(ret);
    return ret;
  }

  /**
   * Phones of this container; type null means every type, defaultOnly keeps only the default
   * numbers.
   */
  public D4wAddressPhoneClientBean[] getMyD4wAddressPhone(String type, boolean defaultOnly) throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(D4wAddressPhoneRelationClientBean.CLASS_NAME);
    Vector v = new Vector();
    if (objects != null) {
      for (int i = 0; i < objects.length; i++) {
        D4wAddressPhoneClientBean phone = (D4wAddressPhoneClientBean) objects[i];
        if ((type == null || type.equals(phone.getType())) && (!defaultOnly || phone.getDefaultNumber())) {
          v.addElement(phone);
        }
      }
    }
    if (v.isEmpty()) {
      return null;
    }
    D4wAddressPhoneClientBean[] ret = new D4wAddressPhoneClientBean[v.size()];
    v.copyInto(ret);
    return ret;
  }

  public D4wAddressPhoneClientBean[] getAllD4wAddressPhone(String type, boolean defaultOnly) throws Exception {
    Vector v = toVector(getMyD4wAddressPhone(type, defaultOnly));
    D4wAddressClientBean parent = getParentAddress();
    if (parent != null) {
      D4wAddressPhoneClientBean[] inherited = parent.getAllD4wAddressPhone(type, defaultOnly);
      Vector ownTypes = new Vector();
      for (int i = 0; i < v.size(); i++) {
        ownTypes.addElement(((D4wAddressPhoneClientBean) v.elementAt(i)).getType());
      }
      for (int i = 0; inherited != null && i < inherited.length; i++) {
        if (!ownTypes.contains(inherited[i].getType())) {
          inherited[i].setReadOnly(true);
          v.addElement(inherited[i]);
        }
      }
    }
    if (v.isEmpty()) {
      return null;
    }
    D4wAddressPhoneClientBean[] ret = new D4wAddressPhoneClientBean[v.size()];
    v.copyInto(ret);
    return ret;
  }

  /**
   * Links of this container; defaultOnly keeps only the default links.
   */
  public D4wAddressLinkClientBean[] getMyD4wAddressLink(boolean defaultOnly) throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(D4wAddressLinkRelationClientBean.CLASS_NAME);
    Vector v = new Vector();
    if (objects != null) {
      for (int i = 0; i < objects.length; i++) {
        D4wAddressLinkClientBean link = (D4wAddressLinkClientBean) objects[i];
        if (!defaultOnly || link.getDefaultLink()) {
          v.addElement(link);
        }
      }
    }
    if (v.isEmpty()) {
      return null;
    }
    D4wAddressLinkClientBean[] ret = new D4wAddressLinkClientBean[v.size()];
    v.copyInto(ret);
    return ret;
  }

  public D4wAddressLinkClientBean[] getAllD4wAddressLink(boolean defaultOnly) throws Exception {
    Vector v = toVector(getMyD4wAddressLink(defaultOnly));
    D4wAddressClientBean parent = (v.isEmpty() ? getParentAddress() : null);
    if (parent != null) {
      D4wAddressLinkClientBean[] inherited = parent.getAllD4wAddressLink(defaultOnly);
      for (int i = 0; inherited != null && i < inherited.length; i++) {
        inherited[i].setReadOnly(true);
        v.addElement(inherited[i]);
      }
    }
    if (v.isEmpty()) {
      return null;
    }
    D4wAddressLinkClientBean[] ret = new D4wAddressLinkClientBean[v.size()];
    v.copyInto(ret);
    return ret;
  }

  public D4wAddressNoteClientBean[] getMyD4wAddressNote() throws Exception {
    GlobalObjectClientBean[] objects = getRightwardRelationObjects(NOTERELATION_CLASS_NAME);
    if (objects == null) {
      return null;
    }
    D4wAddressNoteClientBean[] ret = new D4wAddressNoteClientBean[objects.length];
    System.arraycopy(objects, 0, ret, 0, objects.length);
    return ret;
  }

  public void setD4wAddressNote(D4wAddressNoteClientBean note) throws Exception {
    addRelationship(note, new RelationObjectClientBeanDefinition(sessionController, NOTERELATION_CLASS_NAME));
  }

  /**
   * The first department among the folders the container lies in, or null.
   */
  public D4wAddressDepartmentClientBean getDepartment() throws Exception {
    FolderObjectClientBean[] parents = getParents();
    if (parents != null) {
      for (int i = 0; i < parents.length; i++) {
        if (parents[i] instanceof D4wAddressDepartmentClientBean) {
          return (D4wAddressDepartmentClientBean) parents[i];
        }
      }
    }
    return null;
  }

  /**
   * The first organisation among the folders the container lies in or, when it lies in a
   * department, the organisation that department lies in; else null.
   */
  public D4wAddressOrganisationClientBean getOrganisation() throws Exception {
    FolderObjectClientBean[] parents = getParents();
    if (parents != null) {
      for (int i = 0; i < parents.length; i++) {
        if (parents[i] instanceof D4wAddressOrganisationClientBean) {
          return (D4wAddressOrganisationClientBean) parents[i];
        }
      }
    }
    D4wAddressDepartmentClientBean department = getDepartment();
    if (department != null) {
      parents = department.getParents();
      if (parents != null) {
        for (int i = 0; i < parents.length; i++) {
          if (parents[i] instanceof D4wAddressOrganisationClientBean) {
            return (D4wAddressOrganisationClientBean) parents[i];
          }
        }
      }
    }
    return null;
  }

  /**
   * The organisation or department whose entries this container shares: for the container of an
   * address the organisation or department that address lies in, else the one the container
   * itself lies in. null when there is none.
   */
  D4wAddressClientBean getParentAddress() throws Exception {
    GlobalObjectClientBean child = getD4wAddress();
    if (child == null) {
      child = this;
    }
    FolderObjectClientBean[] parents = child.getParents();
    if (parents != null) {
      for (int i = 0; i < parents.length; i++) {
        if ((parents[i] instanceof D4wAddressOrganisationClientBean) || (parents[i] instanceof D4wAddressDepartmentClientBean)) {
          return (D4wAddressClientBean) parents[i];
        }
      }
    }
    return null;
  }

  private static GlobalObjectClientBean getFirst(GlobalObjectClientBean[] objects) {
    if (objects == null || objects.length == 0) {
      return null;
    }
    return objects[0];
  }

  private static Vector toVector(Object[] objects) {
    Vector v = new Vector();
    for (int i = 0; objects != null && i < objects.length; i++) {
      v.addElement(objects[i]);
    }
    return v;
  }
}
