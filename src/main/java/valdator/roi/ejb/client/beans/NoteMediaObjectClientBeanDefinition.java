/*
 * Object-media definition whose one-argument constructor passes the note media bean's CLASS_NAME
 * to its superclass.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class NoteMediaObjectClientBeanDefinition extends ObjectMediaObjectClientBeanDefinition implements Serializable 
{
	public NoteMediaObjectClientBeanDefinition(SessionController sessionController) throws Exception 
	{
		super(sessionController, NoteMediaObjectClientBean.CLASS_NAME);
	}
	
	/**
	 * Lets a subclass pass its own class name up instead.
	 */
	public NoteMediaObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception 
	{
		super(sessionController, className);
	}
}
