/*
 * Moves open handles from a copied object to its copy. Before the copy it closes every handle
 * whose file belongs to the source object; after the copy it rebinds each of those handles to a
 * new file view of the target object. The handle list is kept between the two calls, so
 * performCallbackBeforeCopy must run before performCallbackAfterCopy.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiprotocols.common.ReuseCopyCallback;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class RoiReuseCopyCallback implements ReuseCopyCallback
{
	private UserConnection userConnection = null;
	private Hashtable fileHandles = null;
	private ArrayList allHandles = null;
	private RoiSmbTree smbTree = null;
	
	public RoiReuseCopyCallback(UserConnection userConnection, Hashtable fileHandles, RoiSmbTree smbTree)
	{
		this.userConnection = userConnection;
		this.fileHandles = fileHandles;
		this.smbTree = smbTree;
	}

	public void performCallbackBeforeCopy(GlobalObjectClientBean copyObject)
	throws Exception
	{
		this.allHandles = getAllHandlesFromObject(copyObject);
		if (this.allHandles != null)
		{
			int len = this.allHandles.size();
			for (int i = 0; i < len; i++)
			{
				Integer handle = (Integer)allHandles.get(i);
				// Each handle is closed on the file the tree lists for it, while the handle number
				// itself is kept for the after-copy step.
				SmbFile smbFile = smbTree.getItemByHandle(userConnection, handle);
				smbFile.closeFile(userConnection, handle.intValue());
			}		
		}
	}

	public void performCallbackAfterCopy(GlobalObjectClientBean copyObjectFrom, GlobalObjectClientBean copyObjectTo)
	throws Exception
	{
		if (this.allHandles != null)
		{
			int len = this.allHandles.size();
			for (int i = 0; i < len; i++)
			{
				Integer handle = (Integer)allHandles.get(i);
				SmbFile orgFile = smbTree.getItemByHandle(userConnection, handle);
				RoiSmbFile copySmbFile = new RoiSmbFile(orgFile.getMyPath());
				copySmbFile.init(userConnection, copyObjectTo, false);
				// The new view is listed under the old handle number, so the client keeps using
				// the same handle, which now reaches the target object.
				smbTree.listFile(userConnection, handle, copySmbFile);
				copySmbFile.openFile(userConnection, -1, null, 0, handle.intValue());
			}		
		}
	}
	
	private ArrayList getAllHandlesFromObject(GlobalObjectClientBean globalObject)
	throws Exception
	{
		long fromId = globalObject.getId();
		Enumeration enumer = this.fileHandles.keys();
		ArrayList al = new ArrayList();
		while (enumer.hasMoreElements())
		{
			Integer handle = (Integer)enumer.nextElement();
			// Every value in the handle table must be a RoiSmbFile, or the cast throws.
			RoiSmbFile smbFile = (RoiSmbFile)this.fileHandles.get(handle);
			if (smbFile.getObjectId().longValue() == fromId)
			{
				al.add(handle);
			}
		}
		return al;
	}
}
