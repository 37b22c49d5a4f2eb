/*
 * Session facade for addresses that, inside one transaction, first creates or updates an optional
 * address container through a separate container facade, then creates or updates the address
 * itself and sets the address on the container. The container facade comes from
 * setD4wAddressContainerSessionFacade. Without it, create() and update() run the folder-object
 * facade's versions wrapped in a transaction. The container reaches the address as the
 * D4WADDRESSCONTAINER attribute, which is set before the address is saved.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

public class D4wAddressSessionFacade
    extends
      FolderObjectSessionFacade
{

	// Member
	private D4wAddressContainerSessionFacade d4wAddressContainerSessionFacade = null;

    /**
     * Constructor for D4wAddressSessionFacade.
     * @param sessionController
     */
    public D4wAddressSessionFacade(
        SessionController sessionController)
        throws java.lang.Exception
    {
        super(sessionController);
        // Replaces nothing inherited but is overridden again by subclasses such as the
        // organisation facade, whose constructors set their own definition after this one.
        gosfc.setGlobalObjectClientBeanDefinition(
            new D4wAddressClientBeanDefinition(sessionController));
    }
    public GlobalObjectClientBean create() throws Exception {

        GlobalObjectClientBean gocb = null;
        RoiTransactionHandler rth = null;

        try {
            rth = getRoiTransactionHandler();

            beginTransaction(rth);

            // Runs first so the container exists and sits in the D4WADDRESSCONTAINER attribute
            // before super.create() is called.
            D4wAddressContainerClientBean container = createOrUpdateSubObjects();
            
            gocb = super.create();

            // link the container back to the created address
            if (container != null) {
            	// The cast expects the facade's definition to produce D4wAddressClientBean
            	// objects.
            	container.setD4wAddress((D4wAddressClientBean)gocb);
            }
            
            createOrUpdateSubObjectsRelations(gocb);

            rth = completeTransaction(rth);
        }
        catch (Exception e) {
        	ExceptionUtils.handleException(e);
        }
        finally {
            rth = abortTransaction(rth);
        }
        // gocb is still null if the failure came before super.create() returned.
        return gocb;
    }

    public GlobalObjectClientBean update() throws Exception {

        GlobalObjectClientBean poRet = null;
        RoiTransactionHandler rth = null;

        try {
            rth = getRoiTransactionHandler();

            beginTransaction(rth);
            
            // The same ordering as in create(): the container is settled and placed in the
            // attribute before super.update() runs.
            D4wAddressContainerClientBean container = createOrUpdateSubObjects();

            poRet = super.update();

            // link the container back to the updated address
            if (container != null) {
            	container.setD4wAddress((D4wAddressClientBean)poRet);
            }
            
            createOrUpdateSubObjectsRelations(poRet);

            rth = completeTransaction(rth);

        }
        catch (Exception e) {
        	ExceptionUtils.handleException(e);
        }
        finally {
            rth = abortTransaction(rth);
        }
        // poRet is still null if the failure came before super.update() returned.
        return poRet;
    }

    private void createOrUpdateSubObjectsRelations(GlobalObjectClientBean clientBean) throws Exception {
        
    }
    /**
     * Chooses by whether the container facade already holds an object: non-null means update, null
     * means create, and either result goes into the D4WADDRESSCONTAINER attribute. Returns null
     * when no container facade was set.
     */
    private D4wAddressContainerClientBean createOrUpdateSubObjects() throws Exception {
        
    	D4wAddressContainerClientBean container = null;

		// d4wAddressContainer
		if (d4wAddressContainerSessionFacade != null) {
			if (d4wAddressContainerSessionFacade.getGlobalObject() != null) {
				container = (D4wAddressContainerClientBean) d4wAddressContainerSessionFacade.update();
				setAttributeInternal("D4WADDRESSCONTAINER", container);
			} else {
				container = (D4wAddressContainerClientBean) d4wAddressContainerSessionFacade.create();
				setAttributeInternal("D4WADDRESSCONTAINER", container);
			}
		}
        
        return container;
    }
    /**
     * Must be called before create() or update() for any container to be created, updated or
     * linked.
     */
    public void setD4wAddressContainerSessionFacade(D4wAddressContainerSessionFacade d4wAddressContainerSessionFacade) {
        this.d4wAddressContainerSessionFacade = d4wAddressContainerSessionFacade;
    }
}
