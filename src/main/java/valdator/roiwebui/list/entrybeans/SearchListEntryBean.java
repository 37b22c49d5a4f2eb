/*
 * A list entry for a search hit that is never a folder. It carries five optional string fields: a
 * main object id, a display path, a folder id, a start folder id and a path chain id. Each field
 * starts as null and changes only through its own getter and setter.
 */
package valdator.roiwebui.list.entrybeans;

public class SearchListEntryBean
		extends DefaultEntryBean {
	private String mainObjectId = null;
	/**
	 * Holds whatever path string a caller sets; this class neither shortens nor checks it.
	 */
	private String path = null;
	private String folderId = null;
	private String startFolderId = null;
	private String pathChainId = null;

	public SearchListEntryBean(Object directlyLinkedObject) {
		super(directlyLinkedObject);
		this.setIsFolder(false);
	}

	public String getMainObjectId() {
		return mainObjectId;
	}

	public void setMainObjectId(String mainObjectId) {
		this.mainObjectId = mainObjectId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getStartFolderId() {
		return startFolderId;
	}

	public void setStartFolderId(String startFolderId) {
		this.startFolderId = startFolderId;
	}

	public String getPathChainId() {
		return pathChainId;
	}

	public void setPathChainId(String pathChainId) {
		this.pathChainId = pathChainId;
	}
}
