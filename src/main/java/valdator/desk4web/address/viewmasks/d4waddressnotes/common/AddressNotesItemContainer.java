/*
 * Wraps a listed object, its parent and a display label for the file-list component; it reports
 * the fixed area name "AddressNotesView" and no parent name, and only the display label can change
 * after construction.
 */
package valdator.desk4web.address.viewmasks.d4waddressnotes.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class AddressNotesItemContainer implements ListItemContainer
{
	private Object obj = null;
	private Object parentObj = null;
	private String displayIdentifier = null;
	
	public AddressNotesItemContainer(Object obj,Object parentObj,String displayIdentifier)
	{
		super();
		this.displayIdentifier = displayIdentifier;
		this.obj = obj;
		this.parentObj = parentObj;
	}
	
	public Object getObject()
	{
		return obj;
	}
	
	/**
	 * Reads the class name by casting the object to GlobalObjectClientBean; if the cast or the
	 * call throws, the stack trace goes to standard error and null is returned.
	 */
	public String getObjectName()
	{
		try
		{
			GlobalObjectClientBean go = (GlobalObjectClientBean)obj;
			return go.getClassName();
		}
		catch (Exception e)
		{
            e.printStackTrace(System.err);
        }
        
        return null;
	}
	
	public String getParentObjectName()
	{
		return null;
	}
	
	public String getAreaName()
	{
		return "AddressNotesView";
	}
	
	public String getDisplayIdentifier()
	{
		return this.displayIdentifier;
	}
	
	public void setDisplayIdentifier(String displayIdentifier)
	{
		this.displayIdentifier = displayIdentifier;
	}
}
