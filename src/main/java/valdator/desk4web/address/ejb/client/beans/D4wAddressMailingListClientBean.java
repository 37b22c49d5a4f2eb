package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A mailing list: its entries (addresses and address containers) are the right objects of
 * mailing list relations, so an address can be on several lists without being moved.
 */
public class D4wAddressMailingListClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSMAILINGLIST";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressMailingListClientBeanDefinition(sessionController);
  }

  public GlobalObjectClientBean[] getListItems() throws Exception {
    return getRightwardRelationObjects(D4wAddressMailingListRelationClientBean.CLASS_NAME);
  }

  public void addListItem(GlobalObjectClientBean item) throws Exception {
    addListItem(item, false);
  }

  /**
   * @param useChilds true if the addresses below the item belong to the list too
   */
  public void addListItem(GlobalObjectClientBean item, boolean useChilds) throws Exception {
    D4wAddressMailingListRelationClientBeanDefinition def = new D4wAddressMailingListRelationClientBeanDefinition(sessionController);
    def.setUseChilds(useChilds);
    addRelationship(item, def);
  }

  public void addListItems(GlobalObjectClientBean[] items) throws Exception {
    if (items != null) {
      for (int i = 0; i < items.length; i++) {
        addListItem(items[i]);
      }
    }
  }

  /**
   * Removes every relation of this list to the item.
   */
  public void removeListItem(GlobalObjectClientBean item) throws Exception {
    RelationObjectClientBean[] relations = getRightwardRelations(D4wAddressMailingListRelationClientBean.CLASS_NAME);
    if (relations != null) {
      for (int i = 0; i < relations.length; i++) {
        if (relations[i].getRightObject().getId().longValue() == item.getId().longValue()) {
          removeRelationship(relations[i]);
        }
      }
    }
  }

  public void removeAllListItems() throws Exception {
    RelationObjectClientBean[] relations = getRightwardRelations(D4wAddressMailingListRelationClientBean.CLASS_NAME);
    if (relations != null && relations.length > 0) {
      removeRelationship(relations);
    }
  }
}
