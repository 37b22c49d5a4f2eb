/*
 * Fills an access-control-entry list row from the entry object held in the row bean. Icon, id,
 * name, date and description come from the grantee directory object, and exactly one of four
 * permission flags may be set, based on the first permission bundle's name. The bean's loaded flag
 * gates all of this work, and it is set only at the end. For user grantees it also resolves the
 * full name and the folder path of the grantee's first parent. It overrides the whole fill and
 * does not call the parent's fill.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class AccessControlEntryObjectDisplayController extends DefaultDisplayController {


	/**
	 * Hides the inherited field of the same name. The setEntryBean override below writes only this
	 * field, typed as the access-control-entry bean.
	 */
	private AccessControlEntryObjectEntryBean listEntryBean = null;
	
    public void fillEntryBean(WebContext webContext, ListEntryBean _listEntryBean) throws Exception {
		// Casts and stores the row bean. A bean of another type throws ClassCastException, which
		// leaves the method.
		setEntryBean(_listEntryBean);
		// Once the bean is marked loaded, repeated fills of the same row do nothing.
		if (!listEntryBean.isLoaded()) {
			WebResourcesProperties wrp = WebResourcesProperties.getInstance();
			
			AccessControlEntryObjectClientBean aceObject = (AccessControlEntryObjectClientBean) listEntryBean.getObject();
			DirectoryObjectClientBean dirObject = aceObject.getGrantee();
	
			String smallIcon = wrp.getSmallIcon(dirObject);
			// The parameter and listEntryBean are the same object, so this sets the symbol on the
			// stored bean.
			_listEntryBean.setSymbol(smallIcon);
			// Revoked is the inverse of granted.
			listEntryBean.setRevoked(!aceObject.getGranted());
			// Only the first bundle's name is used. An empty bundle array throws here, and the
			// exception leaves the method.
			String pb = aceObject.getPermissionBundleObjects()[0].getName();
			// All four flags are cleared first, so at most one ends up true. A name matching none
			// of the four strings leaves all four false.
			listEntryBean.setPbRead(false);
			listEntryBean.setPbWrite(false);
			listEntryBean.setPbProtected(false);
			listEntryBean.setPbAll(false);
			if (pb.equals("AG_PB_READ")) {
				listEntryBean.setPbRead(true);
			} else if (pb.equals("AG_PB_WRITE")) {
				listEntryBean.setPbWrite(true);
			} else if (pb.equals("AG_PB_PROTECTED")) {
				listEntryBean.setPbProtected(true);
			} else if (pb.equals("AG_PB_ALL")) {
				listEntryBean.setPbAll(true);
			}
			
			// The id is stored through intValue().
			listEntryBean.setGuId(dirObject.getId().intValue());
			
			listEntryBean.setName(dirObject.getName());
			listEntryBean.setDate(dirObject.getLastModifyDate());
			if (dirObject instanceof DirectoryUserObjectClientBean) {
				RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
				listEntryBean.setFullname(webUIHelper.getFullName(webContext, (DirectoryUserObjectClientBean) dirObject));
				
				PathHelper pathHelper = new PathHelper();
				// Uses the grantee's first parent; this assumes the user has a parent.
				PathInfoBean pathInfoBean = pathHelper.getPath(dirObject.getParents()[0], configurator, webContext);
				// The folder id is built by string concatenation, so parent id 17 becomes "17".
				listEntryBean.setGuFolderId(""+dirObject.getParents()[0].getId());
				listEntryBean.setGuStartFolderId(pathInfoBean.getStartFolderId());
				listEntryBean.setGuChainId(pathInfoBean.getChainId());
			} else {
				// Any grantee that is not a directory user gets empty strings, so the row never
				// holds stale path data.
				listEntryBean.setFullname("");
				listEntryBean.setGuFolderId("");
				listEntryBean.setGuStartFolderId("");
				listEntryBean.setGuChainId("");
			}
			String description = dirObject.getDescription();
			if (description != null) {
				// A 100-character description becomes its first 40 characters plus "...", 43 in
				// all. One of exactly 40 characters is kept unchanged.
				if (description.length() > 40) {
					description = description.substring(0, 40) + "...";
				}
			} else {
				description = ""; 
			}
			listEntryBean.setDescription(description);
			
			// The flag is set last, so an exception partway through leaves it false and the next
			// fill retries from the start.
			listEntryBean.setLoaded(true);
		}
    }
    
    public void setEntryBean(ListEntryBean _listEntryBean) {
    	this.listEntryBean = (AccessControlEntryObjectEntryBean) _listEntryBean;
    }
    
}
