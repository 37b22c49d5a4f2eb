/*
 * Keeps the configured shares plus a hidden IPC$ share in a table and resolves client paths to
 * them, substituting placeholders in each share's start path for the connected user. A ${USERNAME}
 * placeholder becomes the login name. A ${MetaDb:key} placeholder is resolved through the user's
 * groups to the first configured start folder that exists, and a share whose folder cannot be
 * found is treated as missing. Both lookup and listing rewrite the stored share entries in place.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smb.service.ShareInfo;
import valdator.roiprotocols.smb.service.SharePointManager;
import valdator.roiprotocols.smb.service.SmbConstants;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages the ROI-Sharepoints.
 */

public class RoiSharePointManager extends SharePointManager
{
	private Hashtable myShares = new Hashtable();
	
	/**
	 * Default constructor.
	 */
	public RoiSharePointManager()
	{
		myShares = SmbConstants.parseSharePoints();
		RoiShareInfo shareInfoIPC = new RoiShareInfo();
		shareInfoIPC.setName("IPC$");
		shareInfoIPC.setComment("IPC");
		shareInfoIPC.setIsVisible(false);
		shareInfoIPC.setStartPath("/");
		// IPC$ is keyed by its upper-cased name, and its start path "/" holds no placeholder.
		myShares.put(shareInfoIPC.getName().toUpperCase(), shareInfoIPC);
	}
	
	/* *************************************************************************
	 * 					Interface for Share information
	 * ************************************************************************/
	
	/**
	 * Returns the information about a share.
	 * 
	 * @param userConnection UserConnection
	 * @param path Path in a share. The name of the share has to be contained in that path to identify the
	 * share properly.
	 * @return ShareInfo Information about the share.
	 */
	public ShareInfo getShareInfoByPath (UserConnection userConnection, String path)
	throws Exception
	{
		Enumeration enumeration = myShares.keys();
		String shareName = null;
		while (enumeration.hasMoreElements())
		{
			shareName = enumeration.nextElement().toString();
			// A share matches when the path, ignoring case, either ends with a backslash plus the
			// share name or equals the name, so "\\host\docs" matches DOCS. The first match in
			// table order decides, and the search stops there.
			if (path.toUpperCase().endsWith("\\"+shareName.toUpperCase()) ||
				path.toUpperCase().equals(shareName.toUpperCase()))
			{
				RoiShareInfo shareInfo = (RoiShareInfo)myShares.get(shareName);
				boolean isValid = replacePath(userConnection, shareInfo);
				// IPC$ lookups are not logged and do not change the connection's case sensitivity.
				if (shareName != null && !shareName.equalsIgnoreCase("IPC$"))
				{
					if (isValid)
					{
						System.err.println(new StringBuffer().
								append("Smb-Connection (Share found): User=").
								append(userConnection.getUserName()).
								append(", Share=").
								append(shareName).
								append(", Path=").
								append(shareInfo.getStartPath()).toString());
						userConnection.setCaseSensitive(shareInfo.isCaseSensitive());
					}
					else
					{
						System.err.println(new StringBuffer().
								append("Smb-Connection (Share not found): User=").
								append(userConnection.getUserName()).
								append(", Share=").
								append(shareName).toString());
					}
				}
				if (isValid)
				{
					return shareInfo;
				}
				else
				{
					return null;
				}
			}
		}
		
		SmbLog.log(2, new StringBuffer().append("SharePoint not found: ").append(path).toString(), userConnection);
		return null;
	}
	
	/**
	 * Returns a list of all available shares.
	 * 
	 * @param userConnection UserConnection
	 * @return Vector A vector of shares.
	 */
	public Vector listSharePoints (UserConnection userConnection)
	throws Exception
	{
		Vector shareList = new Vector();
		
		Enumeration enumeration = myShares.keys();
		String shareName = null;
		while (enumeration.hasMoreElements())
		{
			shareName = enumeration.nextElement().toString();
			SmbLog.log(4, new StringBuffer().append("Listing share: ").append(shareName).toString(), userConnection);
			RoiShareInfo shareInfo = (RoiShareInfo)myShares.get(shareName);
			// Validity is ignored here, so a share whose MetaDb folder cannot be resolved is still
			// listed.
			replacePath(userConnection, shareInfo);				
			shareList.addElement(shareInfo);
		}
		
		return shareList;
	}

	/**
	 * Exchanges any place holder like ${USERNAME} for the current user and so on.
	 * @param userConnection UserConnection
	 * @param shareInfo Share information.
	 * @return false if a MetaDb place holder could not be resolved to an existing folder, otherwise true.
	 */
	private boolean replacePath(UserConnection userConnection, RoiShareInfo shareInfo)
	{
		boolean isValid = true;
		try
		{
			if (shareInfo.getStartPath().indexOf("${USERNAME}") != -1)
			{
				RoiSmbSession smbSession = (RoiSmbSession)userConnection.getSession();
				String userName = smbSession.getSessionController().getLoginUser().getName();
				StringUtils stringUtils = new StringUtils();
				// The substitution is stored back into the share entry held in the table, so later
				// calls read the already substituted start path.
				shareInfo.setStartPath(stringUtils.strReplace(shareInfo.getStartPath(), "${USERNAME}", userName));
			}
			else if (shareInfo.getStartPath().indexOf("${MetaDb:") != -1)
			{
				RoiSmbSession smbSession = (RoiSmbSession)userConnection.getSession();
				SessionController sessionController = smbSession.getSessionController();
				StringUtils stringUtils = new StringUtils();
				String startPath = shareInfo.getStartPath();
				// Strips the nine-character "${MetaDb:" prefix and the closing brace, so
				// "${MetaDb:Projects}" gives the key "Projects". This assumes the placeholder is
				// the whole start path.
				String mdbKey = startPath.substring(9,startPath.length() - 1);
				startPath = null;
				try
				{
					MetaDb metaDb = sessionController.getMetaDbInstance();
					Vector groups = metaDb.getAllGroupsOfUser();
					if (groups != null)
					{
						int len = groups.size();
						for (int i = 0; i < len; i++)
						{
							String group = (String)groups.elementAt(i);
							String mdbBaseGroup = new StringBuffer().
							append("MAIN_GROUP_MANAGEMENT/").
							append(group).toString();
							String[] startPaths = null;
							try
							{
								// Each group is looked up at
								// MAIN_GROUP_MANAGEMENT/<group>/SMBSHARES/<key>/StartFolder, and a
								// failing lookup just moves on to the next group.
								startPaths = metaDb.getSimplePropertyValue(
									new StringBuffer().
									append(mdbBaseGroup).
									append("/SMBSHARES/").
									append(mdbKey).append("/StartFolder").toString());
							}
							catch (Throwable t)
							{
							}
							if (startPaths != null && startPaths.length > 0)
							{
								startPath = startPaths[0];
								FolderObjectClientBean pathObject = null;
								try
								{
									// A missing object, a lookup error, or an object that is not a
									// folder (the cast fails inside the try) each leave pathObject
									// null and discard this candidate.
									pathObject = (FolderObjectClientBean)sessionController.
										findGlobalObjectByPath(startPath);
								}
								catch (Exception e)
								{
								}
								if (pathObject != null)
								{
									// A folder exists for that path.
									isValid = true;
									break;
								}
								else
								{
									startPath = null;
								}
							}
						}
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace(System.err);
				}
				// If no group yields an existing folder, or any error occurs during the search,
				// startPath stays null. The share is then marked invalid and its stored path is
				// left untouched.
				if (startPath == null)
				{
					isValid = false;
				}
				else
				{
					shareInfo.setStartPath(startPath);
				}
			}
		}
		catch (Exception e)
		{
		}
		// An exception outside the MetaDb search, such as a null start path, is swallowed, and the
		// result stays true.
		return isValid;
	}
}
