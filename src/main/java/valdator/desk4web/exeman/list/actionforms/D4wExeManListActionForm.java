/*
 * Session-held list form for the ExeMan lists, adding to the base list form the path navigation
 * built by the load actions and a parent folder id.
 */
package valdator.desk4web.exeman.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;

import java.util.ArrayList;

public class D4wExeManListActionForm extends BaseListActionForm {

	/**
	 * Set by each load action from PathHelper.generatePathNavigation; null until the first load.
	 */
	private ArrayList pathNavigation = null;
	private String parentFolderId=null;
	
	
	public D4wExeManListActionForm() {
	}


	public String getParentFolderId() {
		return this.parentFolderId;
	}

	public void setParentFolderId(String parentFolderId) {
		this.parentFolderId = parentFolderId;
	}

	public ArrayList getPathNavigation() {
		return this.pathNavigation;
	}


	public void setPathNavigation(ArrayList pathNavigation) {
		this.pathNavigation = pathNavigation;
	}

}
