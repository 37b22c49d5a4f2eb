package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="MailDocumentObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/MailDocumentObjectSessionFacade"
 *	description="facade to an valdator mail document object"
 *	type="Stateful"
 *	view-type="both"
 */
public class MailDocumentObjectSessionFacade extends FileObjectSessionFacade{
    
    /**
     * Replaces the definition set by the parent constructor, so create and update produce mail
     * document objects.
     */
    public MailDocumentObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	setGlobalObjectClientBeanDefinition(new MailDocumentObjectClientBeanDefinition(sessionController));
    }

    /**
     *  create a new global valdator mail document object
     *
     * @return mail document object or null if exception 
     *         getException() of SessionFacade for details
     *
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public GlobalObjectClientBean create() throws Exception{
        FileObjectClientBean focb = null;
	RoiTransactionHandler rth = null;
	try {
	    // The transaction handler is wrapped around super.create. completeTransaction returns the
	    // handler, which is then passed to abortTransaction in finally on both the success and the
	    // failure path.
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    // The cast requires the parent to return a MailDocumentObjectClientBean. A different type
	    // throws ClassCastException, which the catch passes to handleException.
	    focb = (MailDocumentObjectClientBean) super.create();
	    rth = completeTransaction(rth);	    
	} catch (Exception e){
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    rth = abortTransaction(rth);
	}
	// Stays null when the cast fails or handleException returns without rethrowing.
	return((GlobalObjectClientBean) focb);
    }
    
    /**
     *  update an existing global valdator mail document object
     *
     * @return mail document object or null if exception
     *                    getException() for details != null
     *
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public GlobalObjectClientBean update() throws Exception{
        FileObjectClientBean focb = null;
	RoiTransactionHandler rth = null;
	try {
	    // Same transaction pattern as create: the handler returned by completeTransaction is
	    // passed to abortTransaction in finally.
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    focb = (MailDocumentObjectClientBean) super.update();
	    rth = completeTransaction(rth);
	} catch (Exception e){
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    rth = abortTransaction(rth);
	}
	return((GlobalObjectClientBean) focb);
    }
}
