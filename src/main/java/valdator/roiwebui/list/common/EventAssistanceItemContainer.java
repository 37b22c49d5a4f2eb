/*
 * Item container for event-assistance rows. The wrapped object is an EventAssistanceBean, and its
 * class name is read from the global object attached to it. The area is always "EventAssistance",
 * and no parent name is reported.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class EventAssistanceItemContainer implements ListItemContainer
{
	private Object obj = null;
	private Object parentObj = null;
	private String displayIdentifier = null;

	public EventAssistanceItemContainer(Object obj, Object parentObj, String displayIdentifier)
	{
		this.displayIdentifier = displayIdentifier;
		this.obj = obj;
		this.parentObj = parentObj;
	}

	public Object getObject()
	{
		return obj;
	}

	/**
	 * Relies on EventAssistanceListArrayList having called setGlobalObject first. If that global
	 * object is missing or obj is another type, the stack trace is printed and null is returned.
	 */
	public String getObjectName()
	{
        try
        {
			EventAssistanceBean eventBean = (EventAssistanceBean)obj;
            GlobalObjectClientBean go = eventBean.getGlobalObject();
            return (go.getClassName());
        }
        catch( Exception e)
        {
            e.printStackTrace( System.err );
        }
        return( null );
	}

	public String getParentObjectName()
	{
		// in this case there is no parent object
		return( null );
	}

	public String getAreaName()
	{
		// fixed area name for event assistance entries
		return( "EventAssistance");
	}

	public String getDisplayIdentifier()
	{
		return displayIdentifier;
	}

	public void setDisplayIdentifier(String displayIdentifier)
	{
		this.displayIdentifier = displayIdentifier;
	}
}
