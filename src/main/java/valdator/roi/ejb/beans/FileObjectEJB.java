/*
 * Session bean for file objects that reruns ContentUtils' content task whenever the content size
 * attribute is written. This happens for a single setAttribute call or for an update whose
 * definition carries that attribute, always after the inherited GlobalObjectEJB handling has
 * finished.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ContentUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;

public class FileObjectEJB extends GlobalObjectEJB implements SessionBean
{
	
	/**
	 * ##callbackFlag(type=EjbCallBackCreate)
	 *
	 */
	public void setAttribute( SessionController sessionController, SuperObjectClientBean clientBean, Long id, String attribute, AttributeValue value, SuperObjectEntityRemote entityRemote ) throws RemoteException, Exception
	{	
		// The inherited write runs first; if it throws, the content task is not started.
		super.setAttribute( sessionController, clientBean, id, attribute, value, entityRemote);
		
		if ( attribute.equals( FileObjectClientBean.CONTENTSIZE_ATTRIBUTE ))
		{
			// clientBean must implement ContentInterface, or the cast throws ClassCastException.
			ContentUtils contentUtils = new ContentUtils( sessionController, (ContentInterface) clientBean );
			contentUtils.performContentTask();		
		}
	}
	
	
	/**
	 * ##callbackFlag(type=EjbCallBackUpdate)
	 *
	 */
	
	 public void update(SessionController sessionController, SuperObjectClientBean clientBean, SuperObjectClientBeanDefinition definition, SuperObjectEntityRemote entityRemote ) throws RemoteException, Exception
    {
		super.update( sessionController, clientBean, definition, entityRemote);

		// A non-null value means the update definition carried the content size; other updates
		// skip the content task.
		AttributeValue av = definition.getAttribute( FileObjectClientBean.CONTENTSIZE_ATTRIBUTE );
		if ( av != null )
		{
			ContentUtils contentUtils = new ContentUtils( sessionController, (ContentInterface) clientBean );
			contentUtils.performContentTask();
		}	
    } 



}
