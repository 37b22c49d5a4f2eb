package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataRelationClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailRelationClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkRelationClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonRelationClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneRelationClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

import java.util.Vector;

/**
 * D4wAddressContainerSessionFacade <br>
 * This class creates / updates / deletes the ClientBean of type D4wAddressContainer.
 * Sub objects of the ClientBean are created /updated /deleted with the help of SessionFacades to type of
 * the sub objects.<br>
 *
 */
public class D4wAddressContainerSessionFacade extends GlobalObjectSessionFacade {


  /**
   * Session facade for d4wAddressData
   */
  private D4wAddressDataSessionFacade d4wAddressDataSessionFacade = null;

  /**
   * Session facade for d4wAddressInfo
   */
  private D4wAddressInfoSessionFacade d4wAddressInfoSessionFacade = null;

  /**
   * Session facade for d4wAddressPerson
   */
  private D4wAddressPersonSessionFacade d4wAddressPersonSessionFacade = null;

  /**
   * List of session facades for d4wAddressEmail facade
   */
  private Vector vEmail = new Vector();

  /**
   * List of session facades for d4wAddressPhone facade
   */
  private Vector vPhone = new Vector();

  /**
   * List of session facades for d4wAddressLink facade
   */
  private Vector vLink = new Vector();


  /**
   * Client beans created or updated by the sub object session facades.
   * Necessary to let the container link to the created sub objects
   * or to delete sub objects which are no longer contained.
   */
  private D4wAddressDataClientBean d4wAddressDataClientBean = null;

  /**
   * The three single sub-object beans stay null unless that sub object was created or updated in
   * this run.
   */
  private D4wAddressInfoClientBean d4wAddressInfoClientBean = null;

  private D4wAddressPersonClientBean d4wAddressPersonClientBean = null;

  /**
   * The three bean lists run in parallel with the matching created-flag lists: index i in each
   * refers to the same sub object.
   */
  private Vector vEmailClientBeans = new Vector();

  private Vector vPhoneClientBeans = new Vector();

  private Vector vLinkClientBeans = new Vector();


  /**
   * Informs that the corresponding d4wAddress* object was created
   */
  private boolean d4wAddressDataCreated = false;

  /**
   * Only created sub objects get a new relationship. Updated ones are already linked to the
   * container.
   */
  private boolean d4wAddressInfoCreated = false;

  private boolean d4wAddressPersonCreated = false;

  private Vector vEmailCreated = new Vector();

  private Vector vPhoneCreated = new Vector();

  private Vector vLinkCreated = new Vector();

  /**
   * Sub objects currently stored at the container object.
   * Used to delete those d4wAddress* objects which are no more available.
   */
  private D4wAddressDataClientBean containerD4wAddressDataClientBean = null;

  /**
   * These hold whatever the container had before the change. They stay null when no container
   * object is loaded yet, as in create().
   */
  private D4wAddressInfoClientBean containerD4wAddressInfoClientBean = null;

  private D4wAddressPersonClientBean containerD4wAddressPersonClientBean = null;

  private D4wAddressEmailClientBean[] containerD4wAddressEmailClientBean = null;

  private D4wAddressPhoneClientBean[] containerD4wAddressPhoneClientBean = null;

  private D4wAddressLinkClientBean[] containerD4wAddressLinkClientBean = null;


  /**
   * Creates a new instance.
   */
  public D4wAddressContainerSessionFacade(SessionController sessionController) throws Exception {
    // The superclass creates gosfc, so the container definition must be set after this call and
    // not before it.
    super(sessionController);

    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressContainerClientBeanDefinition(sessionController));
  }


  /**
   * Creates a new D4wAddressContainer object and the sub objects. Link the
   * sub objects with the container
   *
   * @return D4wAddressContainer
   */
  public GlobalObjectClientBean create() throws Exception {
    // The new container is returned as null if the exception handler returns instead of throwing.
    GlobalObjectClientBean gocb = null;

    RoiTransactionHandler rth = null;

    try {

      // create an object with all sub objects - create a new transaction
      rth = getRoiTransactionHandler();
      // Sub objects, the container and the relationships all share one transaction, so a failure
      // in any step rolls back the whole set.
      beginTransaction(rth);

      // create sub objects without adding relationships
      createOrUpdateSubObjects();

      // create container access the super method create
      gocb = super.create();

      // now it is possible to add the relationships
      createOrUpdateSubObjectsRelations(gocb);

      // commit
      rth = completeTransaction(rth);
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      // This runs on every path. Once completeTransaction has handed back its result, only a
      // failed run still has an open transaction to abort.
      rth = abortTransaction(rth);
    }

    // we are finished, send back the new object created
    return gocb;
  }


  /**
   * Updates an existing D4wAddressContainer and its sub objects
   *
   * @return D4wAddressContainer
   */
  public GlobalObjectClientBean update() throws Exception {
    // This is returned as null if handleException swallows an error.
    GlobalObjectClientBean poRet = null;

    RoiTransactionHandler rth = null;

    try {

      rth = getRoiTransactionHandler();
      // Same order as in create(). Sub objects come first, then the container, then relations, all
      // within one transaction.
      beginTransaction(rth);

      // update sub objects
      createOrUpdateSubObjects();

      // update container
      poRet = super.update();

      // update relations of sub objects
      createOrUpdateSubObjectsRelations(poRet);

      // commit
      rth = completeTransaction(rth);
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      rth = abortTransaction(rth);
    }

    return poRet;
  }

  /**
   * Stores the existing sub object ClientBeans into the member variables
   * containerD4wAddressXXXClientBean. These sub objects are compared to the TO BE
   * updated objects for deletion of not more needed objects.
   */
  private void fillContainerSubObjects() throws Exception {
    // There is no loaded object during create(), so all container snapshots stay null and nothing
    // is treated as removed.
    if (getGlobalObject() != null) {
      D4wAddressContainerClientBean container = (D4wAddressContainerClientBean) getGlobalObject();

      containerD4wAddressDataClientBean = container.getMyD4wAddressData();

      containerD4wAddressInfoClientBean = container.getD4wAddressInfo();

      containerD4wAddressPersonClientBean = container.getD4wAddressPerson();


      // Null and false are passed exactly as the container API expects. Any result of null is
      // handled later as "no existing entries".
      containerD4wAddressEmailClientBean = container.getMyD4wAddressEmail(null, false);

      containerD4wAddressPhoneClientBean = container.getMyD4wAddressPhone(null, false);

      containerD4wAddressLinkClientBean = container.getMyD4wAddressLink(false);
    }
  }

  /**
   * Creates / updates the sub objects of the container. Does not add the
   * relations to the container. Is used for create() and update()
   */
  private void createOrUpdateSubObjects() throws Exception {
    // The snapshot must be taken before any sub object changes, so that existing objects can be
    // matched by id.
    fillContainerSubObjects();

    // create or update d4wAddressData
    if (d4wAddressDataSessionFacade != null) {
      // A facade with no loaded object means "create". That is only allowed while the container
      // has no data object yet.
      if (d4wAddressDataSessionFacade.getGlobalObject() == null) {
        if (containerD4wAddressDataClientBean == null) {
          d4wAddressDataClientBean = (D4wAddressDataClientBean) d4wAddressDataSessionFacade.create();
          d4wAddressDataCreated = true;
        } else
          ExceptionUtils.handleException("D4wAddressContainer already has a D4wAddressData object, do not create a new D4wAddressData object.", "valdator.desk4web.address.remote.exception.ContainerHasDataObject", 10002);
      } else if (containerD4wAddressDataClientBean != null) {
          // An update may only target the data object already attached to this container. Ids are
          // compared as long values.
          if (d4wAddressDataSessionFacade.getGlobalObject().getId().longValue() == containerD4wAddressDataClientBean.getId().longValue()) {
            d4wAddressDataClientBean = (D4wAddressDataClientBean) d4wAddressDataSessionFacade.update();
          } else
            ExceptionUtils.handleException("Only updates of an D4wAddresData object at an D4wAddressContainer are allowed", "valdator.desk4web.address.remote.exception.OnlyUpdateContainerObject", 10000);
      } else {
          ExceptionUtils.handleException("The D4wAddressContainer has no D4wAddressData object", "valdator.desk4web.address.remote.exception.ContainerHasNoDataObject", 10001);
      }
    }
    else if (containerD4wAddressDataClientBean != null) {
        // Leaving the data facade unset on an existing container deletes its data object.
        containerD4wAddressDataClientBean.delete();
    }
    // create or update d4wAddressPerson
    if (d4wAddressPersonSessionFacade != null) {
      if (d4wAddressPersonSessionFacade.getGlobalObject() == null) {
        if (containerD4wAddressPersonClientBean == null) {
          d4wAddressPersonClientBean = (D4wAddressPersonClientBean) d4wAddressPersonSessionFacade.create();
          d4wAddressPersonCreated = true;
        } else
          ExceptionUtils.handleException("D4wAddressContainer has a D4wAddressPerson object, do not create a new D4wAddressPerson object", "valdator.desk4web.address.remote.exception.ContainerHasPersonObject", 10005);
      } else if (containerD4wAddressPersonClientBean != null) {
          if (d4wAddressPersonSessionFacade.getGlobalObject().getId().longValue() == containerD4wAddressPersonClientBean.getId().longValue()) {
            d4wAddressPersonClientBean = (D4wAddressPersonClientBean) d4wAddressPersonSessionFacade.update();
          } else
            ExceptionUtils.handleException("Only updates of an D4wAddressPerson object at an D4wAddressContainer are allowed", "valdator.desk4web.address.remote.exception.OnlyUpdatePersonObject", 10003);
      } else {
          ExceptionUtils.handleException("The D4wAddressContainer has no D4wAddressPerson object", "valdator.desk4web.address.remote.exception.ContainerHasNoPersonObject", 10004);
      }
    } // person cannot be deleted
      else if (containerD4wAddressPersonClientBean != null) {
          ExceptionUtils.handleException("D4wAddressPerson object cannot be deleted. Delete the D4wAddressContainer instead.", "valdator.desk4web.address.remote.exception.PersonCannotBeDeleted", 10009);
      }
    // create or update d4wAddressInfo
    if (d4wAddressInfoSessionFacade != null) {
      if (d4wAddressInfoSessionFacade.getGlobalObject() == null) {
        if (containerD4wAddressInfoClientBean == null) {
          d4wAddressInfoClientBean = (D4wAddressInfoClientBean) d4wAddressInfoSessionFacade.create();
          // Info is linked through a container attribute and not through a relationship, so it is
          // absent from the relation step.
          setAttributeInternal("D4WADDRESSINFO", d4wAddressInfoClientBean);
          d4wAddressInfoCreated = true;
        } else
          ExceptionUtils.handleException("D4wAddressContainer has a D4wAddressInfo object, do not create a new D4wAddressInfo object", "valdator.desk4web.address.remote.exception.ContainerHasInfoObject", 10008);
      } else if (containerD4wAddressInfoClientBean != null) {
          if (d4wAddressInfoSessionFacade.getGlobalObject().getId().longValue() == containerD4wAddressInfoClientBean.getId().longValue()) {
            d4wAddressInfoClientBean = (D4wAddressInfoClientBean) d4wAddressInfoSessionFacade.update();
          } else
            ExceptionUtils.handleException("Only updates of an D4wAddressInfo object at an D4wAddressContainer are allowed", "valdator.desk4web.address.remote.exception.OnlyUpdateInfoObject", 10006);
      } else {
          ExceptionUtils.handleException("The D4wAddressContainer has no D4wAddressInfo object.", "valdator.desk4web.address.remote.exception.ContainerHasNoInfoObject", 10007);
      }
    }
    else if (containerD4wAddressInfoClientBean != null) {
        containerD4wAddressInfoClientBean.delete();
        // Zero resets the info attribute once the info object has been deleted.
        setAttributeInternal("D4WADDRESSINFO", new Long(0L));
    }
    // update or add D4wAddressEmail
    int len = vEmail.size();
    // Each facade with a loaded object is updated, and each without one is created. The created
    // flag at the same index records which case applied.
    for (int i = 0; i < len; i++) {
      D4wAddressEmailSessionFacade emailFacade = (D4wAddressEmailSessionFacade) vEmail.elementAt(i);
      if (emailFacade.getGlobalObject() != null) {
        vEmailClientBeans.addElement(emailFacade.update());
        vEmailCreated.addElement(new Boolean(false));
      } else {
        vEmailClientBeans.addElement(emailFacade.create());
        vEmailCreated.addElement(new Boolean(true));
      }
    }
    // update or add D4wAddressPhone
    len = vPhone.size();
    for (int i = 0; i < len; i++) {
      D4wAddressPhoneSessionFacade phoneFacade = (D4wAddressPhoneSessionFacade) vPhone.elementAt(i);
      if (phoneFacade.getGlobalObject() != null) {
        vPhoneClientBeans.addElement(phoneFacade.update());
        vPhoneCreated.addElement(new Boolean(false));
      } else {
        vPhoneClientBeans.addElement(phoneFacade.create());
        vPhoneCreated.addElement(new Boolean(true));
      }
    }
    // update or add D4wAddressLink
    len = vLink.size();
    for (int i = 0; i < len; i++) {
      D4wAddressLinkSessionFacade linkFacade = (D4wAddressLinkSessionFacade) vLink.elementAt(i);
      if (linkFacade.getGlobalObject() != null) {
        vLinkClientBeans.addElement(linkFacade.update());
        vLinkCreated.addElement(new Boolean(false));
      } else {
        vLinkClientBeans.addElement(linkFacade.create());
        vLinkCreated.addElement(new Boolean(true));
      }
    }
  }


  /**
   * Adds the relations of newly created sub objects to the container and deletes
   * email, phone and link sub objects which are no longer contained.
   * Is used for create() and update()
   */
  private void createOrUpdateSubObjectsRelations(GlobalObjectClientBean clientBean) throws Exception {
    // create or update the relations

    // d4wAddressData
    if (d4wAddressDataClientBean != null && d4wAddressDataCreated) {
      clientBean.addRelationship(d4wAddressDataClientBean, new D4wAddressDataRelationClientBeanDefinition(sessionController));
    }
    if (d4wAddressPersonClientBean != null && d4wAddressPersonCreated) {
      clientBean.addRelationship(d4wAddressPersonClientBean, new D4wAddressPersonRelationClientBeanDefinition(sessionController));
    }

    // len still holds the email count when the deletion loop below runs. Reassigning it earlier
    // would break the comparison.
    int len = vEmailClientBeans.size();
    // D4wAddressEmail
    for (int i = 0; i < len; i++) {
      if (((Boolean) vEmailCreated.elementAt(i)).booleanValue())
        clientBean.addRelationship(((GlobalObjectClientBean) vEmailClientBeans.elementAt(i)), new D4wAddressEmailRelationClientBeanDefinition(sessionController));
    }
    // remove D4wAddressEmail if it not was found in vEmailClientBeans
    if (containerD4wAddressEmailClientBean != null) {
      // Any email the container had that is not among the beans handled in this run gets deleted.
      // An empty facade list therefore deletes every email. Example: the container has ids 5 and
      // 7, the run handled 7, so 5 is deleted.
      int lenContainer = containerD4wAddressEmailClientBean.length;
      for (int i = 0; i < lenContainer; i++) {
        boolean found = false;
        for (int k = 0; k < len; k++) {
          if (containerD4wAddressEmailClientBean[i].getId().longValue() == ((GlobalObjectClientBean) vEmailClientBeans.elementAt(k)).getId().longValue()) {
            found = true;
            break;
          }
        }
        if (!found) {
          containerD4wAddressEmailClientBean[i].delete();
        }
      }
    }
    // D4wAddressPhone
    len = vPhoneClientBeans.size();
    for (int i = 0; i < len; i++) {
      if (((Boolean) vPhoneCreated.elementAt(i)).booleanValue())
        clientBean.addRelationship(((GlobalObjectClientBean) vPhoneClientBeans.elementAt(i)), new D4wAddressPhoneRelationClientBeanDefinition(sessionController));
    }
    // remove D4wAddressPhone if it not was found in vPhoneClientBeans
    if (containerD4wAddressPhoneClientBean != null) {
      // Same rule as for email: phone entries not handled in this run are deleted.
      int lenContainer = containerD4wAddressPhoneClientBean.length;
      for (int i = 0; i < lenContainer; i++) {
        boolean found = false;
        for (int k = 0; k < len; k++) {
          if (containerD4wAddressPhoneClientBean[i].getId().longValue() == ((GlobalObjectClientBean) vPhoneClientBeans.elementAt(k)).getId().longValue()) {
            found = true;
            break;
          }
        }
        if (!found) {
          containerD4wAddressPhoneClientBean[i].delete();
        }
      }
    }
    // D4wAddressLink
    len = vLinkClientBeans.size();
    for (int i = 0; i < len; i++) {
      if (((Boolean) vLinkCreated.elementAt(i)).booleanValue())
        clientBean.addRelationship(((GlobalObjectClientBean) vLinkClientBeans.elementAt(i)), new D4wAddressLinkRelationClientBeanDefinition(sessionController));
    }
    // remove D4wAddressLink if it not was found in vLinkClientBeans
    if (containerD4wAddressLinkClientBean != null) {
      // Same rule as for email: link entries not handled in this run are deleted.
      int lenContainer = containerD4wAddressLinkClientBean.length;
      for (int i = 0; i < lenContainer; i++) {
        boolean found = false;
        for (int k = 0; k < len; k++) {
          if (containerD4wAddressLinkClientBean[i].getId().longValue() == ((GlobalObjectClientBean) vLinkClientBeans.elementAt(k)).getId().longValue()) {
            found = true;
            break;
          }
        }
        if (!found) {
          containerD4wAddressLinkClientBean[i].delete();
        }
      }
    }
  }



  /**
   * Sets the SessionFacade object for D4wAddressDataSessionFacade.
   */
  public void setD4wAddressDataSessionFacade(D4wAddressDataSessionFacade d4wAddressDataSessionFacade) {
    this.d4wAddressDataSessionFacade = d4wAddressDataSessionFacade;
  }

  /**
   * Sets the SessionFacade object for D4wAddressInfoSessionFacade.
   */
  public void setD4wAddressInfoSessionFacade(D4wAddressInfoSessionFacade d4wAddressInfoSessionFacade) {
    this.d4wAddressInfoSessionFacade = d4wAddressInfoSessionFacade;
  }

  /**
   * Adds the SessionFacade object for D4wAddressEmailSessionFacade.
   */
  public void addD4wAddressEmailSessionFacade(D4wAddressEmailSessionFacade d4wAddressEmailSessionFacade) {
    // Facades are only ever appended, and the facade lists and bean lists are never cleared.
    // Calling create() or update() a second time on the same instance reuses the earlier entries.
    vEmail.addElement(d4wAddressEmailSessionFacade);
  }

  /**
   * Adds the SessionFacade object for D4wAddressLinkSessionFacade.
   */
  public void addD4wAddressLinkSessionFacade(D4wAddressLinkSessionFacade d4wAddressLinkSessionFacade) {
    vLink.addElement(d4wAddressLinkSessionFacade);
  }

  /**
   * Adds the SessionFacade object for D4wAddressPhoneSessionFacade.
   */
  public void addD4wAddressPhoneSessionFacade(D4wAddressPhoneSessionFacade d4wAddressPhoneSessionFacade) {
    vPhone.addElement(d4wAddressPhoneSessionFacade);
  }

  /**
   * Sets the SessionFacade object for D4wAddressPersonSessionFacade.
   */
  public void setD4wAddressPersonSessionFacade(D4wAddressPersonSessionFacade d4wAddressPersonSessionFacade) {
    this.d4wAddressPersonSessionFacade = d4wAddressPersonSessionFacade;
  }


}
