/*
 * Session facade for address notes that sets up the inherited note facade with address-specific
 * definitions for the note and its attached files, media and links, while the relations between
 * them use the generic roi definitions and class names. A container, given by id or as a bean,
 * ties new notes to an address container. create() then copies the container's ACL and main object
 * onto the note's attributes, lets the superclass create the note, and sets the new note on the
 * container, all within one transaction. Call a setter before create() for that linkage; with no
 * container the note is created plainly.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteFileClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteLinkClientBeanDefinition;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteMediaClientBeanDefinition;
import valdator.roi.ejb.client.beans.FileRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FileRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.LinkRelationObjectClientBean;
import valdator.roi.ejb.client.beans.LinkRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MediaRelationObjectClientBean;
import valdator.roi.ejb.client.beans.MediaRelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.NoteObjectSessionFacade;

public class D4wAddressNoteSessionFacade
    extends
      NoteObjectSessionFacade
{
    
    /**
     * Container used by each later create(); null makes create() skip the ACL, main-object and
     * back-link steps, and it stays set across calls until replaced.
     */
    private D4wAddressContainerClientBean container = null;

    /**
     * Constructor for D4wAddressNoteSessionFacade.
     * @param sessionController
     */
    public D4wAddressNoteSessionFacade (
            SessionController sessionController)
            throws java.lang.Exception
    {
        super(sessionController);

        gosfc
                .setGlobalObjectClientBeanDefinition(new D4wAddressNoteClientBeanDefinition(
                        sessionController));

        // Relation objects use the generic roi definitions, while the related file, media and link
        // objects below use the address-specific ones.
        setFileRelationDefinition(new FileRelationObjectClientBeanDefinition(
                sessionController));
        setMediaRelationDefinition(new MediaRelationObjectClientBeanDefinition(
                sessionController));
        setLinkRelationDefinition(new LinkRelationObjectClientBeanDefinition(
                sessionController));

        setFileDefinition(new D4wAddressNoteFileClientBeanDefinition(
                sessionController));
        setMediaDefinition(new D4wAddressNoteMediaClientBeanDefinition(
                sessionController));
        setLinkDefinition(new D4wAddressNoteLinkClientBeanDefinition(
                sessionController));

        // Class names for the three relation kinds, matching the generic relation definitions set
        // above.
        setLinkRelationClassName(LinkRelationObjectClientBean.CLASS_NAME);
        setFileRelationClassName(FileRelationObjectClientBean.CLASS_NAME);
        setMediaRelationClassName(MediaRelationObjectClientBean.CLASS_NAME);
    }

    public void setD4wAddressContainer(Long containerId)
    throws Exception {
        try {
            // The looked-up object is cast to a container, so an id naming any other kind of
            // object raises ClassCastException, which goes to ExceptionUtils like a lookup
            // failure.
            container = (D4wAddressContainerClientBean) sessionController.getGlobalObjectById(containerId);            
        }
        catch (Exception e) {
        	ExceptionUtils.handleException(e);
        }
    }
    public void setD4wAddressContainer(D4wAddressContainerClientBean container) {
        this.container = container;
    }

    public GlobalObjectClientBean create()
    throws Exception {

        D4wAddressNoteClientBean nocb = null;
        RoiTransactionHandler rth = null;

        try {
			rth = getRoiTransactionHandler();

			beginTransaction(rth);

			if (container != null) {
				// Set before super.create() so both values are already on the facade when the note
				// is created.
				setAttributeInternal(GlobalObjectClientBean.ACL_ATTRIBUTE, container.getAcl());
				setAttributeInternal(GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE, container.getMainObject());
			}
			
			// The cast relies on the note definition installed in the constructor producing
			// D4wAddressNoteClientBean objects.
			nocb = (D4wAddressNoteClientBean) super.create();
			
			if (container != null) {
				// The back-link happens inside the same transaction as the creation.
				container.setD4wAddressNote(nocb);
			}
			
			// rth takes the value returned by completeTransaction, and abortTransaction in finally
			// receives it on every path, including after an exception went to ExceptionUtils.
			rth = completeTransaction(rth);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			rth = abortTransaction(rth);
		}

		// nocb is still null here if the failure came before super.create() returned.
		return nocb;
    }
}
