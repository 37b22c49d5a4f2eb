/*
 * Configures AllocationFileObjectSessionFacade for note objects: the definition the note itself
 * uses, plus the definitions and relation class names that tie a note to its file, media and link
 * children. create and update each run the inherited operation inside a transaction that is
 * opened, completed and then aborted in finally through inherited helpers.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.FileRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FileRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.LinkRelationObjectClientBean;
import valdator.roi.ejb.client.beans.LinkRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MediaRelationObjectClientBean;
import valdator.roi.ejb.client.beans.MediaRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.NoteFileObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.NoteLinkObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.NoteMediaObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.NoteObjectClientBean;
import valdator.roi.ejb.client.beans.NoteObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/**
 *
 * @ejb.bean name="NoteObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/NoteObjectSessionFacade"
 *	description="facade to an valdator note object"
 *	type="Stateful"
 *	view-type="both"
 */
public class NoteObjectSessionFacade extends AllocationFileObjectSessionFacade{
    
    public NoteObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	setGlobalObjectClientBeanDefinition(new NoteObjectClientBeanDefinition(sessionController));
	// Each child kind (file, media and link) gets a relation definition, a child object definition
	// and a relation class name. The child definitions are the note variants that NoteFile,
	// NoteMedia and NoteLink facades also use.
	setFileRelationDefinition(new FileRelationObjectClientBeanDefinition(sessionController)); 
	setMediaRelationDefinition(new MediaRelationObjectClientBeanDefinition(sessionController)); 
	setLinkRelationDefinition(new LinkRelationObjectClientBeanDefinition(sessionController));
	setFileDefinition(new NoteFileObjectClientBeanDefinition(sessionController));
	setMediaDefinition(new NoteMediaObjectClientBeanDefinition(sessionController)); 
	setLinkDefinition(new NoteLinkObjectClientBeanDefinition(sessionController));
	setLinkRelationClassName(LinkRelationObjectClientBean.CLASS_NAME);
	setFileRelationClassName(FileRelationObjectClientBean.CLASS_NAME);
	setMediaRelationClassName(MediaRelationObjectClientBean.CLASS_NAME);
    }
    /**
     * 
     * @return NoteObjectClientBean or null if exception occured
     * 
     * @throws Exception
     *  @ejb.interface-method
     *  @ejb.permission role-name="valdator"
     *  @ejb.transaction type="Required"
     */
    public GlobalObjectClientBean create() throws Exception{
        // Stays null unless super.create returns and the cast succeeds; this variable is what the
        // method returns.
        NoteObjectClientBean nocb = null;
	RoiTransactionHandler rth = null;
	try {
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    // A result that is not a NoteObjectClientBean throws ClassCastException, which the catch
	    // below treats like any other failure.
	    nocb = (NoteObjectClientBean) super.create();
	    // rth is replaced by the result of completeTransaction, so the finally block passes that
	    // result to abortTransaction, not the original handler.
	    rth = completeTransaction(rth);
	} catch (Exception e){
	    // The exception goes to handleException instead of propagating from here; if that call
	    // returns normally, the method returns null.
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    // Runs after success and after failure alike.
	    rth = abortTransaction(rth);
	}
	return((GlobalObjectClientBean) nocb);
    }
    
     
    /**
     * 
     * @return NoteObjectClientBean or null if exception occured
     * 
     * @throws Exception
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public GlobalObjectClientBean update() throws Exception{
        // Same transaction pattern as create, wrapping the inherited update instead.
        NoteObjectClientBean nocb = null;
	RoiTransactionHandler rth = null;
	try {
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    // If the inherited update or the cast fails and handleException returns normally, null is
	    // returned.
	    nocb = (NoteObjectClientBean) super.update();
	    rth = completeTransaction(rth);
	} catch (Exception e){
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    rth = abortTransaction(rth);
	}
	return((GlobalObjectClientBean) nocb);
    }
}
