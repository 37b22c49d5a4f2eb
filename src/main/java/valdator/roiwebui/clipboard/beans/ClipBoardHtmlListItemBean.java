package valdator.roiwebui.clipboard.beans;

import java.io.Serializable;

/**
 * One clipboard entry pasted into an HTML list.
 */
public class ClipBoardHtmlListItemBean implements Serializable {

	private String id = null;
	private String name = null;

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
