/*
 * Link definition whose one-argument constructor passes the note link bean's CLASS_NAME to its
 * superclass.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class NoteLinkObjectClientBeanDefinition extends LinkObjectClientBeanDefinition implements Serializable 
{
	public NoteLinkObjectClientBeanDefinition(SessionController sessionController) throws Exception 
	{
		super(sessionController, NoteLinkObjectClientBean.CLASS_NAME);
	}
	
	/**
	 * Lets a subclass pass its own class name up instead.
	 */
	public NoteLinkObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception 
	{
		super(sessionController, className);
	}
}
