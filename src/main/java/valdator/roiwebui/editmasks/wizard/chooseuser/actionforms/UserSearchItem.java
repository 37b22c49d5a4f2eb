package valdator.roiwebui.editmasks.wizard.chooseuser.actionforms;

import java.io.Serializable;

/**
 * One user found by the user search of the wizard.
 */
public class UserSearchItem implements Serializable {

	private Long id = null;
	private String name = null;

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
}
