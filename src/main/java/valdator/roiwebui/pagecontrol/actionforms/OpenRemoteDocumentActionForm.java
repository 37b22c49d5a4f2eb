package valdator.roiwebui.pagecontrol.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Holds the request values for opening a document; the names suggest each field accepts either a
 * name/path or an id.
 */
public class OpenRemoteDocumentActionForm extends ActionForm {

	/**
	 * Null until the request supplies it; no field here is checked or given a default.
	 */
	private String nameOrId = null;

	private String pathOrId = null;

	private String remoteServer = null;

	private String showAs = null;

	/**
	 * @return Returns the nameOrId.
	 */
	public String getNameOrId() {
		return nameOrId;
	}

	/**
	 * @param nameOrId
	 *            The nameOrId to set.
	 */
	public void setNameOrId(String nameOrId) {
		this.nameOrId = nameOrId;
	}

	/**
	 * @return Returns the pathOrId.
	 */
	public String getPathOrId() {
		return pathOrId;
	}

	/**
	 * @param pathOrId
	 *            The pathOrId to set.
	 */
	public void setPathOrId(String pathOrId) {
		this.pathOrId = pathOrId;
	}

	/**
	 * @return Returns the remoteServer.
	 */
	public String getRemoteServer() {
		return remoteServer;
	}

	/**
	 * @param remoteServer
	 *            The remoteServer to set.
	 */
	public void setRemoteServer(String remoteServer) {
		this.remoteServer = remoteServer;
	}

	/**
	 * @return Returns the showAs.
	 */
	public String getShowAs() {
		return showAs;
	}

	/**
	 * @param showAs
	 *            The showAs to set.
	 */
	public void setShowAs(String showAs) {
		this.showAs = showAs;
	}

}
