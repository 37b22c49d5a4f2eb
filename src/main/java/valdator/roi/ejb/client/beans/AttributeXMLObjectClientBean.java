package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * AttributeXMLObjectClientBean
 * 
 */
public class AttributeXMLObjectClientBean extends FileObjectClientBean implements Serializable {

     static public String CLASS_NAME="ATTRIBUTEXMLOBJECT";

	static public final String DTDOBJECT_ATTRIBUTE = "DTDOBJECT";

    public AttributeXMLObjectClientBean(){
    }

    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception{
        return new AttributeXMLObjectClientBeanDefinition(sessionController);
    }
    
    /**
	 * set the DTD object
	 * 
	 * @param value
	 *            the DTD object
	 * @exception
	 *                Exception thrown in case of an exception
	 */
	public void setDTDObject(GlobalObjectClientBean value) throws Exception {
		setAttribute(DTDOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
	}

	/**
	 * get the DTD object
	 * 
	 * @return the DTD object
	 * @exception
	 *                Exception thrown in case of an exception
	 */
	public GlobalObjectClientBean getDTDObject() throws Exception {
		return getAttribute(DTDOBJECT_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
	}

}
