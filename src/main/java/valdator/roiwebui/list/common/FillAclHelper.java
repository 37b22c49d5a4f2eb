/*
 * Fills the ACL name, the ACL folder location and an access level on a DefaultEntryBean. fillAcl
 * does nothing when the bean already has an ACL name, so each bean is handled at most once. Custom
 * ACLs get their folder, start folder and chain ids through PathHelper using the stored
 * configurator and web context, while other ACLs get empty strings. Any exception resets the four
 * ACL text fields to empty strings.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Class to fill the ACL and access level of a document
 */
public class FillAclHelper
{
    private AreaNameControllerConfigurator configurator = null;
    private WebContext webContext = null;
    private ListEntryBean listEntryBean = null;

    public FillAclHelper(WebContext webContext,
		         ListEntryBean listEntryBean,
		         AreaNameControllerConfigurator configurator)
    {
		this.webContext = webContext;
		this.listEntryBean = listEntryBean;
		this.configurator = configurator;
    }

    public void fillAcl()
    {
		DefaultEntryBean entryBean = (DefaultEntryBean) listEntryBean;
		// An empty string counts as filled, so after a failure has set "" the lookup is not
		// repeated for this bean.
		if (entryBean.getAcl() == null )
		{
			try
			{
				GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean.getObject();
				AccessControlListObjectClientBean acl = globalObject.getAcl();
				entryBean.setAcl(acl.getName());
				long aclLevel;
				if( acl instanceof CustomAclObjectClientBean )
				{
					PathHelper pathHelper = new PathHelper();
					PathInfoBean pathInfoBean = pathHelper.getPath(acl,
                                                                   this.configurator,
                                                                   this.webContext);
					// The folder id is the ACL object's own id as a string, while the start folder
					// and chain ids come from the resolved path.
					entryBean.setAclFolderId("" + acl.getId());
					entryBean.setAclStartFolderId(pathInfoBean.getStartFolderId());
					entryBean.setAclChainId(pathInfoBean.getChainId());
				}
				else
				{
					entryBean.setAclFolderId("");
					entryBean.setAclStartFolderId("");
					entryBean.setAclChainId("");
				}
				DirectoryObjectClientBean cUser = globalObject.getSessionController().getCheckAccessUser();
				// -1 means there is no check user; 0 means a user exists but none of the four
				// flags below is granted.
				aclLevel = -1;
				if( cUser != null )
				{
					// Flags are tested from the one mapped to level 4 down to level 1, and the
					// first granted flag wins; a user granted both 2L and 4L gets level 3.
					aclLevel = 0;
					// access flags checked from highest to lowest level
					if( globalObject.checkEffectiveAccess(cUser, 16L) )
					{
						aclLevel = 4;
					}
					else if( globalObject.checkEffectiveAccess(cUser, 2L) )
					{
						aclLevel = 3;
					}
					else if( globalObject.checkEffectiveAccess(cUser, 16384L) )
					{
						aclLevel = 2;
					}
					else if( globalObject.checkEffectiveAccess(cUser, 4L) )
					{
						aclLevel = 1;
					}
				}
				entryBean.setAccessLevel(aclLevel);
			}
			catch (Exception e)
			{
				// On failure the access level is not set here and keeps whatever value the bean
				// already had.
				entryBean.setAcl("");
				entryBean.setAclFolderId("");
				entryBean.setAclStartFolderId("");
				entryBean.setAclChainId("");
			}
		}
	}
}
