/*
 * Reuses the file facade's content handling, create and update for attribute XML objects by
 * replacing the file definition that the parent constructor installed with an
 * AttributeXMLObjectClientBeanDefinition.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.AttributeXMLObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class AttributeXMLObjectSessionFacade extends FileObjectSessionFacade
{
	public AttributeXMLObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		setGlobalObjectClientBeanDefinition(new AttributeXMLObjectClientBeanDefinition(sessionController));
	}
}
