package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="MailObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/MailObjectSessionFacade"
 *	description="facade to an valdator mail object"
 *	type="Stateful"
 *	view-type="both"
 */
public class MailObjectSessionFacade extends FolderDocumentObjectSessionFacade{
    
    /**
     * Overrides the definition left by FolderDocumentObjectSessionFacade, so create and update
     * handle mail objects.
     */
    public MailObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	setGlobalObjectClientBeanDefinition(new MailObjectClientBeanDefinition(sessionController));
    }

    /**
     *  create a new global valdator mail object
     *  
     * @return mail object, null if exception - getException() for details != null
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public GlobalObjectClientBean create() throws Exception{
        MailObjectClientBean focb = null;
	RoiTransactionHandler rth = null;
	try {
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    // The result must be a MailObjectClientBean. If the cast fails, the exception goes to
	    // handleException and focb remains null.
	    focb = (MailObjectClientBean) super.create();
	    rth = completeTransaction(rth);
	} catch (Exception e){
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    // Always runs. It receives whatever handler completeTransaction returned, or the original
	    // handler when an exception skipped that step.
	    rth = abortTransaction(rth);
	}
	return((GlobalObjectClientBean) focb);
    }
    
    /**
     * update an existing global valdator mail object
     * 
     * @return mail object, return null if exception - getException() for details != null
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public GlobalObjectClientBean update() throws Exception{
        MailObjectClientBean focb = null;
	RoiTransactionHandler rth = null;
	try {
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    // Same cast rule as create. A result of another type ends with a null return unless
	    // handleException rethrows.
	    focb = (MailObjectClientBean) super.update();
	    rth = completeTransaction(rth);
	} catch (Exception e){
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    rth = abortTransaction(rth);
	}
	return((GlobalObjectClientBean) focb);    
    }
}
