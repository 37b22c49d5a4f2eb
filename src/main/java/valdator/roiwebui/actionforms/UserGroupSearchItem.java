package valdator.roiwebui.actionforms;

import java.io.Serializable;

/**
 * One user or group found by the user and group search.
 */
public class UserGroupSearchItem implements Serializable {

	private Long id = null;
	private String name = null;
	private boolean isGroup = false;

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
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

	/**
	 * @return Returns the isGroup.
	 */
	public boolean getIsGroup() {
		return isGroup;
	}

	/**
	 * @param isGroup The isGroup to set.
	 */
	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
}
