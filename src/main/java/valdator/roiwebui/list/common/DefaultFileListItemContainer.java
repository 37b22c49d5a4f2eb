/*
 * Wraps a list object, its parent and a display identifier, and derives the names
 * BaseOpenListArrayList uses to choose entry controllers. Class names come from casting the object
 * or the parent to GlobalObjectClientBean, and the area name from the parent read as a
 * FolderObjectClientBean.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class DefaultFileListItemContainer implements ListItemContainer
{
	private Object obj = null;
	private Object parentObj = null;
	private String displayIdentifier = null;

	public DefaultFileListItemContainer(Object obj, Object parentObj, String displayIdentifier)
	{
		this.displayIdentifier = displayIdentifier;
		this.obj = obj;
		this.parentObj = parentObj;
	}

	public Object getObject()
	{
		return obj;
	}

	public Object getParentObject()
	{
		return parentObj;
	}

	/**
	 * A null object or one that is not a GlobalObjectClientBean throws inside the try; the stack
	 * trace is printed and null is returned.
	 */
	public String getObjectName()
	{
        try
        {
			GlobalObjectClientBean go = (GlobalObjectClientBean)obj;
            return(go.getClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }

        return null;
	}

	/**
	 * Same as getObjectName but for the parent, so a null parent also yields null after a printed
	 * stack trace.
	 */
	public String getParentObjectName()
	{
        try
        {
			GlobalObjectClientBean go = (GlobalObjectClientBean)parentObj;
            return(go.getClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }

        return null;
	}

	/**
	 * Falls back to "DEFAULT" whenever the parent cannot be read as a folder. A null parent passes
	 * the cast but fails on the call, and another type fails the cast; both reach the fallback
	 * without printing.
	 */
	public String getAreaName()
	{
        try
        {
			FolderObjectClientBean folder = (FolderObjectClientBean)parentObj;
            return folder.getAreaName();
        }
        catch (Exception e)
        {
            // Der AreaName ist zwar erst mal falsch, wird aber erst spaeter vom
            // Controller abgefragt, deswegen ist es ok.
		}
		return( "DEFAULT" );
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
