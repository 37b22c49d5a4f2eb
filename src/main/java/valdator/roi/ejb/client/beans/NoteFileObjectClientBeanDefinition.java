/*
 * Object-file definition whose one-argument constructor passes the note file bean's CLASS_NAME to
 * its superclass.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class NoteFileObjectClientBeanDefinition extends ObjectFileObjectClientBeanDefinition implements Serializable
{
	public NoteFileObjectClientBeanDefinition(SessionController sessionController) throws Exception 
	{
		super(sessionController, NoteFileObjectClientBean.CLASS_NAME);
	}
	
	/**
	 * Lets a subclass pass its own class name up instead.
	 */
	public NoteFileObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception 
	{
		super(sessionController, className);
	}
}
