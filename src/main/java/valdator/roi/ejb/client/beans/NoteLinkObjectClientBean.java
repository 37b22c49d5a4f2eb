/*
 * Link bean subtype identified by the class name NOTELINKOBJECT; it adds no state or behaviour
 * beyond handing out its matching definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class NoteLinkObjectClientBean extends LinkObjectClientBean implements Serializable
{
	/***************************************************************************
	 * Class Constants
	 **************************************************************************/

	/**
	 * Declaration of the Classname for setting up a ClassIObject
	 */
	public static String CLASS_NAME = "NOTELINKOBJECT";

	/***************************************************************************
	 * Define Methods
	 **************************************************************************/

	@Override
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception 
	{
        // Each call builds a fresh definition, whose one-argument constructor passes
        // NOTELINKOBJECT to its superclass.
        return new NoteLinkObjectClientBeanDefinition(sessionController);
    }
}
