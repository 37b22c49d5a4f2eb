package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="MetaDbPropertyEntryObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/MetaDbPropertyEntryObjectSessionFacade"
 *	description="facade to an valdator MetaDb property entry object"
 *	type="Stateful"
 *	view-type="both"
 */
public class MetaDbPropertyEntryObjectSessionFacade  extends FileObjectSessionFacade {
    
    /**
     * The parent constructor builds gosfc, and this line then swaps in the property entry
     * definition.
     */
    public MetaDbPropertyEntryObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	gosfc.setGlobalObjectClientBeanDefinition(new MetaDbPropertyEntryObjectClientBeanDefinition(sessionController));
    }
    
    /**
     * @ejb.interface-method 
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */    
    public void setEncryptedValue(String value) throws Exception{
	// The data type attribute is set before the value. The type is passed as a Long, and both
	// writes go through setAttribute.
	setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ENCRYPTED));
	setAttribute("STRINGVALUE", value);
    }
}
